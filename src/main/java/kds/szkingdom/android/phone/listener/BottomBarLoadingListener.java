package kds.szkingdom.android.phone.listener;

/**
 * Callback telling a listener whether the bottom bar is loading.
 */
public interface BottomBarLoadingListener {
	public void loadingBottomBar(boolean loading);
}
