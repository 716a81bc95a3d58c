/*
 * Shows text cut to three lines; each click on the text or on the layout expands it fully or
 * collapses it again. The state is kept per integer key in a SparseBooleanArray owned by the
 * caller, so a recycled list row gets back its own item's state in setText. Each click stores the
 * new state there and tells the listener.
 */
package com.fennovik.stocknews.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovik.stocknews.R;

/**
 * 可展开的正文：收起时最多显示 3 行，点一下展开/收起。展开状态按 key 记在调用方给的 SparseBooleanArray 里，列表复用时保持。
 * 正文 TextView 的 id 为 expandable_text。
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

	private static final int COLLAPSED_LINES = 3;

	/** 展开状态变化 */
	public interface ExpandStateListener {
		void onExpandStateChanged(TextView textView, boolean isExpanded);
	}

	private TextView textView;
	private SparseBooleanArray states;
	private int key;
	private boolean expanded;
	private ExpandStateListener listener;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The inflated layout must contain a child with id expandable_text, because the next line
		// uses it straight away.
		textView = (TextView) findViewById(R.id.expandable_text);
		textView.setOnClickListener(this);
		setOnClickListener(this);
	}

	public void setText(CharSequence text, SparseBooleanArray states, int key) {
		this.states = states;
		this.key = key;
		// A key that is not present counts as collapsed.
		expanded = states.get(key, false);
		textView.setText(text);
		textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
	}

	/** 展开后(已读)的文字颜色 */
	public void setTextSelectedColor(int color) {
		// This only acts while expanded; a collapsed view keeps whatever color it already has.
		if (expanded) {
			textView.setTextColor(color);
		}
	}

	public void setOnExpandStateChangeListener(ExpandStateListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		// states stays null until setText runs, so a click before that only flips the local flag.
		if (states != null) {
			states.put(key, expanded);
		}
		textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
		if (listener != null) {
			listener.onExpandStateChanged(textView, expanded);
		}
	}
}
