/*
 * Shows the feedback screen with a single return button that closes the hosting activity through
 * mActivity.finish(). onCreateView creates that click listener before inflating the layout.
 * onViewCreated, which runs afterwards, attaches the listener to retbutton and gives the button a
 * rounded background in the skin colour. The action bar is reset with its bottom bar hidden in
 * onResumeInit, and the feedback title is applied in onResume.
 */
package kds.szkingdom.wo.android.phone;

import android.annotation.SuppressLint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.common.android.base.Res;
import com.fennovik.modeWO.android.phone.R;
import kds.szkingdom.commons.android.skin.SkinManager;

public class UserFeedBackResponseSherlockFragment extends BaseSherlockFragment {
	

	View.OnClickListener listener = null;
	Button button = null;
	
	public UserFeedBackResponseSherlockFragment(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// Must exist before onViewCreated attaches it; building it here keeps that order safe from
		// any null.
		listener = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Finishes the whole hosting activity, not only this fragment.
				mActivity.finish();				
			}
		};
		return inflater.inflate(R.layout.kds_iact_chat_new_response,container, false);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		button = (Button) view.findViewById(R.id.retbutton);
		
	    //圆角处理
	    int radius=10;//数值越大，角越圆
	    // One x and one y radius for each of the four corners; the value 10 on all eight rounds
	    // every corner equally.
	    float[] outerR =new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
	    
		RoundRectShape rr =new RoundRectShape(outerR, null, null);			    
		ShapeDrawable drawable = new ShapeDrawable(rr);
		// Colour is read from the skin key BtnRegisterBgColor at view creation, so a skin change
		// applies only when the view is created again.
		drawable.getPaint().setColor(SkinManager.getColor("BtnRegisterBgColor"));		
		button.setBackgroundDrawable(drawable);
		button.setOnClickListener(listener);
		
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		mActionBar.resetTitleToDefault();
		mActionBar.hideBottomBar();
	}	

	@Override
	public void onResume() {
		super.onResume();
		
		mActionBar.setTitle(Res.getString( R.string.kds_wo_personal_userfeedback));
	}

	
	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Empty body: this screen contributes no options menu items.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu) {
			
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
}
