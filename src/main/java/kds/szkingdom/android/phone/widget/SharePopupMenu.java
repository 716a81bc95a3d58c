/*
 * Shows a full-width bottom popup that shares a screenshot of the given activity to one of two
 * targets, plus a close icon. All three views route to onClick. For a share item, it captures the
 * screen in a target-specific way and hands the image path to ShareTools, then dismisses the
 * popup. The close icon only dismisses it.
 */
package kds.szkingdom.android.phone.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.fennovik.android.phone.share.ShareTools;
import com.fennovik.commons.util.file.AssetsUtils;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.d;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.ScreenShotUtils;

import java.io.File;

/**
 * 横屏分享到微信的弹窗界面。
 */
public class SharePopupMenu implements OnClickListener {

	private PopupWindow popupWindow;
	private Activity mActivity;
	private ShareTools share;

	public SharePopupMenu(Activity mActivity) {
		this.mActivity = mActivity;

		View view = LayoutInflater.from(this.mActivity).inflate(R.layout.kds_share_pop_layout, null);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
		View ll_share_wx = view.findViewById(R.id.ll_share_wx);
		View ll_share_pyq = view.findViewById(R.id.ll_share_pyq);
		ll_share_wx.setOnClickListener(this);
		ll_share_pyq.setOnClickListener(this);
		
		SVGView img_share_close = (SVGView)view.findViewById(R.id.svg_share_close);
		img_share_close.setSVGRenderer(d.getSVGParserRenderer(mActivity, R.raw.kds_hq_btn_fenshi_land_closed), null);
		img_share_close.setOnClickListener(this);
		share = new ShareTools(mActivity);
	}

	@TargetApi(3)
	@SuppressLint("NewApi")
	public void showAtLocation(View parent) {
		// Focus and outside-touch flags are set after showing, so update() applies them to the
		// window already on screen.
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		// 使其聚集
		popupWindow.setFocusable(true);

		// 设置允许在外点击消失
		popupWindow.setOutsideTouchable(true);

		// 刷新状态
		popupWindow.update();
	}

	@Override
	public void onClick(View v) {
		// The ll_share_pyq branch writes the screenshot to a fixed screenTemp.png in the "image"
		// cache folder, replacing any earlier one, and passes 1 to shareToWXImage. The ll_share_wx
		// branch lets takeScreenShot choose the path and passes 0.
		if(v.getId() == R.id.ll_share_pyq) {
			File imgTemp = new File(AssetsUtils.getCacheRootDir(mActivity, "image"), "screenTemp.png");
			ScreenShotUtils.shoot(mActivity, imgTemp);
			share.shareToWXImage(1, imgTemp.getAbsolutePath());
		} else if (v.getId() == R.id.ll_share_wx){
			String photoPath = ScreenShotUtils.takeScreenShot(mActivity);
			share.shareToWXImage(0, photoPath);
		}
		// Runs for every click, including the close icon, which matches neither branch.
		dismiss();
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private String title;
	private String url;
}
