// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): only the members the app calls.
package com.scwang.smartrefresh.layout.api;

/** The view shown below the content while it is pulled up. */
public interface RefreshFooter {
}
