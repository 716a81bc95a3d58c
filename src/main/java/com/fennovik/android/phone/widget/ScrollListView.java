package com.fennovik.android.phone.widget;

public class ScrollListView extends android.widget.LinearLayout { public ScrollListView(android.content.Context c){super(c);} public static class ViewHolder {} public static abstract class ScrollListViewAdapter extends android.widget.BaseAdapter {} }
