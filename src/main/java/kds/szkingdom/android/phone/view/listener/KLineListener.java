/*
 * Callback pair: a touch position with a KLineInfo, and a finger-up flag with a position.
 */
package kds.szkingdom.android.phone.view.listener;

import kds.szkingdom.android.phone.view.KLineInfo;

public interface KLineListener {
	public void backFenshiInfo(float x, float y ,KLineInfo kLineInfo);
	public void fingerUp(boolean isFingerUp, int position);
}
