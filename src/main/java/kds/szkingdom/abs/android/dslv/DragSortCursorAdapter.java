/*
 * Passes flags 0 to CursorAdapter, so neither auto-requery nor a content observer is registered.
 */
package kds.szkingdom.abs.android.dslv;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/**
 * DragSortListView 用的 CursorAdapter 基类。
 */
public abstract class DragSortCursorAdapter extends CursorAdapter {

	public DragSortCursorAdapter(Context context, Cursor c) {
		super(context, c, 0);
	}
}
