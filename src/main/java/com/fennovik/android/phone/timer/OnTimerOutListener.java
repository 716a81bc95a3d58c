/*
 * Callback interface whose single method onTime takes no arguments and returns nothing.
 */
package com.fennovik.android.phone.timer;

public interface OnTimerOutListener {
	public void onTime();
}
