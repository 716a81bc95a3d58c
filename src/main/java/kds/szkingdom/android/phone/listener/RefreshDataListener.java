package kds.szkingdom.android.phone.listener;

/**
 * Callback asking a listener to reload data for an index.
 */
public interface RefreshDataListener {
    public void refreshData(int index,boolean forceRagainstest);
}
