/*
 * A LinearLayout that coordinates the checked state of its KdsRadioButton children and records the
 * checked child's id in mCheckedId, with -1 meaning none. The internal PassThroughListener hooks
 * each button as it is attached and unhooks it when it is removed. When a button reports a change,
 * ChildCheckedChangeListener unchecks the previously recorded button and records the new id.
 * check(), addView() and onFinishInflate() change the state from the group side. All of these
 * paths end in setCheckedId, which notifies the public listener.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class KdsRadioGroup extends LinearLayout {
	/**
	 * -1 means no button is checked. Every update goes through setCheckedId so the public listener
	 * hears about it.
	 */
	private int mCheckedId = -1;
	/**
	 * While this is true, ChildCheckedChangeListener drops callbacks. Any report caused by the
	 * group itself toggling a button is therefore not treated as a new selection.
	 */
	private boolean mProtectFromCheckedChange = false;

	public interface OnCheckedChangeListener {
		void onCheckedChanged(KdsRadioGroup radioGroup, int checkedId);
	}

	private OnCheckedChangeListener mOnCheckedChangeListener;
	private PassThroughListener mPassThroughListener;
	private KdsRadioButton.OnRadioCheckedChangeListener mChildOnCheckedChangeListener;

	public KdsRadioGroup(Context context) {
		super(context);
		setOrientation(VERTICAL);
		initListeners();
	}

	public KdsRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();

	}

	private void initListeners() {
		mChildOnCheckedChangeListener = new ChildCheckedChangeListener();
		mPassThroughListener = new PassThroughListener();
		// Installed on the superclass so the group always sees child adds and removes. The
		// override below only stores a caller's listener for forwarding.
		super.setOnHierarchyChangeListener(mPassThroughListener);
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// Chains the caller's listener behind the internal one instead of replacing it.
		mPassThroughListener.mOnHierarchyChangeListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A checked child added during inflation has already set mCheckedId. Here it is checked
		// again under protection, and then the listener is notified.
		if (mCheckedId != -1) {
			mProtectFromCheckedChange = true;
			setChildChecked(mCheckedId, true);
			mProtectFromCheckedChange = false;
			setCheckedId(mCheckedId);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// A child that arrives already checked takes over: the old button is unchecked and the new
		// id is recorded before super.addView attaches the child.
		if (child instanceof KdsRadioButton) {
			final KdsRadioButton button = (KdsRadioButton) child;
			if (button.isChecked()) {
				mProtectFromCheckedChange = true;
				if (mCheckedId != -1) {
					setChildChecked(mCheckedId, false);
				}
				mProtectFromCheckedChange = false;
				setCheckedId(button.getId());
			}
		}

		super.addView(child, index, params);
	}

	public void check(int id) {
		// Re-checking the current id does nothing, but -1 always passes. For example, clearCheck()
		// with mCheckedId already -1 still calls setCheckedId(-1) and notifies the listener.
		if (id == -1 || (id != mCheckedId)) {
			if (mCheckedId != -1) {
				setChildChecked(mCheckedId, false);
			}
			if (id != -1) {
				setChildChecked(id, true);
			}
			setCheckedId(id);
		}
	}

	private void setCheckedId(int id) {
		mCheckedId = id;
		if (mOnCheckedChangeListener != null) {
			mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
		}
	}

	private void setChildChecked(int id, boolean checked) {
		// Ids that are not found, or that belong to a view that is not a KdsRadioButton, are
		// silently ignored.
		View checkedView = findViewById(id);

		if (checkedView != null && checkedView instanceof KdsRadioButton) {
			((KdsRadioButton) checkedView).setChecked(checked);

			this.invalidate();
		}
	}

	public int getCheckedRadioButtonId() {
		return mCheckedId;
	}

	public void clearCheck() {
		check(-1);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mOnCheckedChangeListener = listener;
	}

	public static class LayoutParams extends LinearLayout.LayoutParams {
		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(int w, int h) {
			super(w, h);
		}

		public LayoutParams(int w, int h, float initWeight) {
			super(w, h, initWeight);
		}

		public LayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}

		public LayoutParams(MarginLayoutParams source) {
			super(source);
		}

		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {

			// A missing layout_width or layout_height falls back to WRAP_CONTENT, so such XML
			// children still inflate.
			if (a.hasValue(widthAttr)) {
				width = a.getLayoutDimension(widthAttr, "layout_width");
			} else {
				width = WRAP_CONTENT;
			}

			if (a.hasValue(heightAttr)) {
				height = a.getLayoutDimension(heightAttr, "layout_height");
			} else {
				height = WRAP_CONTENT;
			}
		}
	}

	public KdsRadioGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new KdsRadioGroup.LayoutParams(getContext(), attrs);
	}

	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Accepts any LinearLayout.LayoutParams, not only this subclass.
		return p instanceof LinearLayout.LayoutParams;
	}

	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new KdsRadioGroup.LayoutParams(KdsRadioGroup.LayoutParams.WRAP_CONTENT, KdsRadioGroup.LayoutParams.WRAP_CONTENT);
	}

	private class ChildCheckedChangeListener implements KdsRadioButton.OnRadioCheckedChangeListener {
		@Override
		public void onRadioCheckedChanged(int id, boolean isChecked) {
			if (mProtectFromCheckedChange) {
				return;
			}

			// The isChecked argument is not consulted. Any unprotected callback unchecks the
			// previous button under protection and then records the reporting id.
			mProtectFromCheckedChange = true;
			if (mCheckedId != -1) {
				setChildChecked(mCheckedId, false);
			}
			mProtectFromCheckedChange = false;

			setCheckedId(id);
		}
	}

	private class PassThroughListener implements OnHierarchyChangeListener {
		private OnHierarchyChangeListener mOnHierarchyChangeListener;

		@Override
		public void onChildViewAdded(View parent, View child) {

			if (parent == KdsRadioGroup.this && child instanceof KdsRadioButton) {

				int id = child.getId();

				// Buttons without an id get their hashCode as id, so findViewById in
				// setChildChecked can locate them.
				if (id == View.NO_ID) {
					id = child.hashCode();
					child.setId(id);
				}

				((KdsRadioButton) child).setOnCheckedChangeWidgetListener(mChildOnCheckedChangeListener);
			}

			if (mOnHierarchyChangeListener != null) {
				mOnHierarchyChangeListener.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			// Detaching the listener means a removed button no longer changes this group's state.
			if (parent == KdsRadioGroup.this && child instanceof KdsRadioButton) {
				((KdsRadioButton) child).setOnCheckedChangeWidgetListener(null);
			}

			if (mOnHierarchyChangeListener != null) {
				mOnHierarchyChangeListener.onChildViewRemoved(parent, child);
			}
		}
	}
}
