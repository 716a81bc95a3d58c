// Stand-in for the multi-state RecyclerView helper library: only the members the app calls.
package com.multistaterecyclerhelper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Holder of the status view shown as the only row of an empty list. */
public class StateViewHolder extends RecyclerView.ViewHolder {

    public StateViewHolder(View statusView) {
        super(statusView);
    }
}
