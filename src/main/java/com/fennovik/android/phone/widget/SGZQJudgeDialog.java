/*
 * Shows a rounded white dialog where the user gives a rating with a rating bar, next to a header
 * image loaded from a URL and a name. The second constructor only stores the listeners, the name
 * and the URL. onCreate builds the views and attaches them, and show() then sizes the window to
 * 70% of the display width and reapplies the listeners. Clicks on either button come back to
 * onClick, which forwards them to the stored listener and leaves dismissing to the caller. The
 * label setters and getRankingBarValue rely on onCreate having run, which the first show() brings
 * about.
 */
package com.fennovik.android.phone.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fennovik.android.phone.R;
import com.zhy.autolayout.utils.ScreenUtils;

/**
 * 投顾评价dialog
 * 
 */
public class SGZQJudgeDialog extends Dialog implements
		android.view.View.OnClickListener {
	private String titleStr = null;
	private Context mContext;
	/**
	 * Listeners that onClick actually calls; the setters replace them and show() reapplies them to
	 * the buttons.
	 */
	OnClickButtonListener mOnClickLeftButtonListener;
	OnClickButtonListener mOnClickRightButtonListener;

	/**
	 * Listeners handed to the constructor, held until onCreate can attach them to buttons that
	 * exist only after setContentView.
	 */
	private OnClickButtonListener leftListenter = null;
	private OnClickButtonListener rightListenter = null;
	private Button mLeftButton = null;
	private Button mRightButton = null;
	private RatingBar mRating;
	private ImageView header_image;
	private TextView touguName;
	private String nameTougu;
	private String touguHeadUrl;

	public SGZQJudgeDialog(final Context context, final int theme) {
		super(context, theme);
		this.mContext = context;
	}

	/**
	 * 投顾评价弹框
	 * @param context
	 * @param leftListener
	 * @param rightListener
	 */
	public SGZQJudgeDialog(final Context context, OnClickButtonListener leftListener,
                           OnClickButtonListener rightListener, String nameTougu, String touguHeadUrl) {
		this(context, R.style.Theme_CustomDialog);
		this.mContext = context;
		leftListenter = leftListener;
		rightListenter = rightListener;
		this.nameTougu = nameTougu;
		this.touguHeadUrl = touguHeadUrl;

	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The title feature has to be removed before setContentView installs the layout, because
		// requesting a feature after content is added throws.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sgzq_dialog_judge);

		//设置背景圆角
		final ShapeDrawable bgDrawable;
		// Eight values give the x and y radius of each of the four corners, so every corner is
		// rounded by 16 pixels.
		float[] outerRadii = {16, 16, 16, 16, 16, 16, 16, 16};
		// A null inset makes the shape a solid filled rectangle rather than a frame.
		RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
		bgDrawable = new ShapeDrawable(roundRectShape);
		bgDrawable.getPaint().setColor(Color.WHITE);
		((FrameLayout)findViewById(R.id.root_notice_judge)).setBackgroundDrawable(bgDrawable);

		mRating = (RatingBar)this.findViewById(R.id.judge_dialog_ratingbar);
		mLeftButton = (Button)this.findViewById(R.id.surebutton_judge);
		mRightButton = (Button)this.findViewById(R.id.canclebutton_judge);
		header_image  = (ImageView) this.findViewById(R.id.header_image);
		// The default friend image shows while the URL loads and stays if loading fails; RGB_565
		// stores 2 bytes per pixel instead of 4 and drops alpha.
		Picasso.with(mContext)
				.load(touguHeadUrl) 
				.placeholder(R.drawable.default_friend) 
				.error(R.drawable.default_friend) 
				.config(Bitmap.Config.RGB_565)
				.into(header_image); 

		touguName = (TextView) this.findViewById(R.id.tougu_judge_name);
		touguName.setText(nameTougu);
		// Attaches the constructor listeners now that the buttons have been found.
		setOnClickLeftButtonListener(leftListenter);
		setOnClickRightButtonListener(rightListenter);
	}

	/**
	 * 点击左按钮事件.
	 * 
	 * @param listener
	 */
	public SGZQJudgeDialog setOnClickLeftButtonListener(final String lableName, final OnClickButtonListener listener) {
		// The label changes only together with a non-null listener, so passing null keeps the old
		// text; mLeftButton is found in onCreate, so this must run after it.
		if(null != listener) {
			mLeftButton.setText(lableName);
		}
		this.setOnClickLeftButtonListener(listener);
		return this;
	}	

	public SGZQJudgeDialog setOnClickRightButtonListener(final String lableName, final OnClickButtonListener listener) {
		if(null != listener) {
			mRightButton.setText(lableName);
		}
		this.setOnClickRightButtonListener(listener);
		return this;
	}

	/**
	 * Only a non-null listener makes the button visible and routes its clicks here; null just
	 * clears the stored listener, so the button keeps its visibility and click handler and onClick
	 * then ignores its clicks.
	 */
	public SGZQJudgeDialog setOnClickLeftButtonListener(final OnClickButtonListener listener) {
		mOnClickLeftButtonListener = listener;
		if(null != listener) {
			mLeftButton.setVisibility(View.VISIBLE);
			mLeftButton.setOnClickListener(this);
		}
		return this;
	}

	public SGZQJudgeDialog setOnClickRightButtonListener(final OnClickButtonListener listener) {
		mOnClickRightButtonListener = listener;
		if(null != listener) {
			mRightButton.setVisibility(View.VISIBLE);
			mRightButton.setOnClickListener(this);
		}
		return this;

	}

	@Override
	public void show() {
		super.show();
		final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = 0;

		// For a display 1080 pixels wide, the dialog width becomes (int)(1080 * 0.7) = 756 pixels.
		width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		ScreenUtils.setDialogWindowAttr(this, mContext, (int) (width*0.7));
		// Re-applies the current listeners on every show.
		setOnClickLeftButtonListener(mOnClickLeftButtonListener);
		setOnClickRightButtonListener(mOnClickRightButtonListener);
	}


	/**
	 * Clicks go to the listeners stored by the setters.
	 */
	public void onClick(View v) {
		// The cancel-id button is mRightButton and goes to the right listener; the sure-id button
		// is mLeftButton and goes to the left one. The dialog stays open in both cases.
		if (v.getId() == R.id.canclebutton_judge) {
			if (mOnClickRightButtonListener != null) {
				mOnClickRightButtonListener.onClickButton(v);
			}
			
		}else if (v.getId() == R.id.surebutton_judge){
			if (mOnClickLeftButtonListener != null) {
				mOnClickLeftButtonListener.onClickButton(v);
			}
			
		}
	}

	/**
	 * Before onCreate has found the rating bar there is nothing to read, so the result is 0.
	 */
	public float  getRankingBarValue(){
		if(mRating != null){
			return mRating.getRating();
		}else{
			return 0;
		}
	}

	/**
	 * 按钮点击事件接口
	 */
	public interface OnClickButtonListener {
		/**
		 * 点击按钮事件处理.
		 * 
		 * @param view
		 *            当前点击按钮
		 */
		public abstract void onClickButton(final View view);
	}
}
