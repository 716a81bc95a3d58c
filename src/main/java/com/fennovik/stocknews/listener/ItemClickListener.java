/*
 * Callback that receives the clicked View and its integer position.
 */
package com.fennovik.stocknews.listener;

import android.view.View;

public interface ItemClickListener {
     void OnItemClick(View v, int pos) ;
}
