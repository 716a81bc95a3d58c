/*
 * Builds a stock details (F10) web page: onCreate reads the stock data from the launch intent,
 * picks a page type resource from the stock type and market, and hands a configured F10WebFragment
 * to switchWebViewForStack. onCreate and onDestroy bracket the activity's life by pointing a
 * static WebView configuration callback at the application WindowManager and then setting it to
 * null, using reflection that does nothing when those fields are absent.
 */
package com.fennovik.hq.geguzixun2_0;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebView;

import com.fennovik.common.android.base.Res;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.widget.KdsToast;
import com.fennovik.commons.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class F10WebActivity extends BaseSherlockFragmentActivity
{

	public Activity activity;

	private short stockType;

	private short marketId;

	private int type;

	private String initData;

	private String title;

	public String url;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		WindowManager wm = (WindowManager) getApplicationContext( ).getSystemService( Context.WINDOW_SERVICE );
		setConfigCallback( wm );

		setContentView( R.layout.fragment_f10_web );

		F10WebFragment tzzyFragment = new F10WebFragment( );
		getIntent( ).getStringExtra( "key_h5url" );
		initData = getIntent( ).getStringExtra( "initDatas" );
		stockType = getIntent( ).getShortExtra( "stockType", (short) 0 );
		marketId = getIntent( ).getShortExtra( "marketId", (short) 0 );

		// Three groups of stock type codes map to f10_gg, f10_sb and f10_jj; any other value,
		// including the default 0 when the extra is missing, gets f10_other.
		switch ( stockType )
		{
			case 0x0101:
			case 0x0205:
			case 0x0211:
				type = Res.getInteger( R.integer.f10_gg );
				break;

			case 0x200:
			case 0x201:
			case 0x202:
			case 0x203:
			case 0x204:
			case 0x20E:
			case 0x20F:
			case 0x210:
				type = Res.getInteger( R.integer.f10_sb );
				break;
			case 0x04:
			case 0x404:
			case 0x405:
				type = Res.getInteger( R.integer.f10_jj );
				break;
			default:
				type = Res.getInteger( R.integer.f10_other );
				break;

		}

		// Market 5 overrides the stock type choice and always uses f10_gg.
		if ( 0x05 == marketId )
		{
			type = Res.getInteger( R.integer.f10_gg );
		}

		tzzyFragment.activity = this;

		try
		{
			// A malformed initData string or a missing "name" key throws JSONException, so only
			// the toast appears and no fragment is shown.
			JSONObject jsonObject = new JSONObject( initData );
			String name = jsonObject.getString( "name" );
			// An empty name also ends with the toast and no fragment.
			if ( !StringUtils.isEmpty( name ) )
			{
				tzzyFragment.setTitle( name );
				tzzyFragment.setInitData( initData, type );
				switchWebViewForStack( tzzyFragment );
			}
			else
			{
				KdsToast.showMessage( this, "异常..." );
			}
		}
		catch ( JSONException e )
		{
			e.printStackTrace( );
			KdsToast.showMessage( this, "异常..." );
		}

	}

	@SuppressLint( {
			"PrivateApi",
			"NewApi"
	} )
	@Override
	protected void onDestroy()
	{
		// Resets the static callback's WindowManager to null before the superclass teardown.
		setConfigCallback( null );
		super.onDestroy( );
	}

	/**
	 * 通过反射设置 WebView 内部 sConfigCallback 持有的 WindowManager
	 * 
	 * @param windowManager
	 */
	@SuppressLint( {
			"PrivateApi",
			"NewApi"
	} )
	public void setConfigCallback( WindowManager windowManager )
	{
		try
		{
			// Walks WebView.mWebViewCore to its mBrowserFrame field, whose declared type holds the
			// static sConfigCallback.
			Field method_fieldMBrowserFrame = WebView.class.getDeclaredField( "mWebViewCore" ).getType( ).getDeclaredField( "mBrowserFrame" );
			Field field_fieldMBrowserFrame = method_fieldMBrowserFrame.getType( ).getDeclaredField( "sConfigCallback" );
			field_fieldMBrowserFrame.setAccessible( true );
			// The null receiver reads the static field.
			Object configCallback = field_fieldMBrowserFrame.get( null );

			// No callback has been created yet, so there is nothing to update.
			if ( null == configCallback )
			{
				return;
			}

			// mWindowManager is looked up on the declared type of sConfigCallback, not on the
			// runtime class of the object.
			Field sConfigCallback_WindowManager = field_fieldMBrowserFrame.getType( ).getDeclaredField( "mWindowManager" );
			sConfigCallback_WindowManager.setAccessible( true );
			sConfigCallback_WindowManager.set( configCallback, windowManager );
		}
		catch ( Exception e )
		{
			// 当前 WebView 实现中没有这些字段时忽略
		}
	}
}
