/*
 * Callback pair: a touch position with a cross flag and a FenshiInfo, and a finger-up flag with a
 * position.
 */
package kds.szkingdom.android.phone.view.listener;

import kds.szkingdom.android.phone.view.FenshiInfo;

public interface FenshiListener {
	public void backFenshiInfo(float x, float y ,boolean isShowCross,FenshiInfo fenshiInfo);
	public void fingerUp(boolean isFingerUp, int position);
}
