// Stand-in for the multi-state RecyclerView helper library: only the members the app calls.
package com.multistaterecyclerhelper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Builds the status view a list shows instead of its rows and shows the current status in it. */
public class StatusViewHelper {

    private final Context mContext;
    private TextView mStatusView;

    public StatusViewHelper(Context context) {
        mContext = context;
    }

    /** The status view, as large as the list it stands in. */
    public View getStatusView(RecyclerView parent) {
        if (mStatusView == null) {
            mStatusView = new TextView(mContext);
            mStatusView.setGravity(Gravity.CENTER);
            mStatusView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return mStatusView;
    }

    public void setStatus(RVDataStatus.Status status) {
        if (mStatusView != null && status == RVDataStatus.Status.EMPTY) {
            mStatusView.setText("暂无数据");
        }
    }
}
