/*
 * Builds the three blocks of a two-way scrolling option board: left, center and right. Each block
 * is made from a string matrix and a matching color matrix and handed to the parent class through
 * setLeftView, setCenterView or setRightView. Every row becomes a horizontal line of TextViews,
 * with a divider line under it. Rows in the left and right blocks are clickable, and
 * ChildClickHandler reports the side and row index to the one ChildClickListener. Each setter
 * builds its whole block again from scratch.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.commons.android.skin.SkinManager;

public class KdsGgqqDetailsHorizontalScroolView extends TwowayHorizontalScroolView {

	/**
	 * Padding in pixels, applied above and below every cell.
	 */
	private final int panddingTop = 20;
	/** Cell text size (sp): a strike such as "1200.0000" fits the center column, a fifth of a 320 dp screen. */
	private final int textSize = 12;
	/**
	 * Thickness in pixels of both the vertical dividers between cells and the horizontal line
	 * under each row.
	 */
	private int lineWidth = 3;

	private Context mContext;
	/**
	 * One listener gets clicks from both the left and right rows; while it is null, clicks are
	 * dropped.
	 */
	public ChildClickListener mOnLeftChildClickListener;

	public KdsGgqqDetailsHorizontalScroolView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public KdsGgqqDetailsHorizontalScroolView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public KdsGgqqDetailsHorizontalScroolView(Context context) {
		this(context, null);
	}

	/** 左侧数据 */
	public void setLeftData(String[][] data, int[][] colors) {
		// Null or empty data returns and keeps the current left view. The column count comes from
		// the first row, so every row of data and colors must have at least that many entries, or
		// indexing throws ArrayIndexOutOfBoundsException.
		if (data != null && data.length > 0) {
			int rowNum = data.length;
			int colNum = data[0].length;
			LinearLayout llLeftContainer = new LinearLayout(mContext);
			llLeftContainer.setOrientation(LinearLayout.VERTICAL);
			llLeftContainer.setGravity(Gravity.CENTER);
			llLeftContainer.setLayoutParams(new KdsGritLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			llLeftContainer.setBackgroundColor(0xff1c1c1c);

			LinearLayout llLeft;

			TextView tv_left;
			View line;

			for (int rowIndex = 0; rowIndex < rowNum; rowIndex++) {
				llLeft = new LinearLayout(mContext);
				llLeft.setOrientation(LinearLayout.HORIZONTAL);
				llLeft.setGravity(Gravity.CENTER);
				llLeft.setLayoutParams(new KdsGritLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				llLeft.setGravity(Gravity.CENTER);
				// The handler captures this row's index and the tag "left".
				llLeft.setOnClickListener(new ChildClickHandler(rowIndex, "left"));

				for (int columnIndex = 0; columnIndex < colNum; columnIndex++) {
					tv_left = new TextView(mContext);
					// Each cell is a fifth of the display width; for example, 1080 px gives 432,
					// which is halved to 216 px.
					tv_left.setLayoutParams(new KdsGritLayout.LayoutParams(
							getHalfShowWidth() / 2,
							LayoutParams.WRAP_CONTENT));
					tv_left.setPadding(0, panddingTop, 0, panddingTop);
					tv_left.setTextSize(textSize);
					tv_left.setGravity(Gravity.CENTER);
					tv_left.setText(data[rowIndex][columnIndex]);
					tv_left.setTextColor(colors[rowIndex][columnIndex]);
					// A divider follows each cell, the last cell included.
					View lineV = new View(mContext);
					lineV.setBackgroundColor(SkinManager.getColor("linePaintColor"));
					lineV.setLayoutParams(new KdsGritLayout.LayoutParams(
							lineWidth, LayoutParams.MATCH_PARENT));
					llLeft.addView(tv_left);
					llLeft.addView(lineV);
				}
				// A horizontal line is added under every row, the last row included.
				line = new View(mContext);
				line.setBackgroundColor(SkinManager.getColor("linePaintColor"));
				line.setLayoutParams(new KdsGritLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, lineWidth));

				llLeftContainer.addView(llLeft);
				llLeftContainer.addView(line);
			}
			setLeftView(llLeftContainer);
		}
	}

	public void setOnLeftRightChildClickListener(KdsGgqqDetailsHorizontalScroolView.ChildClickListener l) {
		this.mOnLeftChildClickListener = l;
	}

	public void onLeftChildClick(View view, int position) {

	}

	public static interface ChildClickListener {
		public void onLeftClick(View view, int position);

		public void onRightClick(View view, int position);

	}

	/** 中间数据 */
	public void setCenterData(String[][] data, int[][] colors) {
		// Center rows have no click handler and no vertical dividers, and their cells take their
		// width from their content, not from the display. Any null or empty data returns without
		// changing the center view.
		if (data != null && data.length > 0) {
			int rowNum = data.length;
			int colNum = data[0].length;

			LinearLayout llRightContainer = new LinearLayout(mContext);
			llRightContainer.setOrientation(LinearLayout.VERTICAL);
			llRightContainer.setLayoutParams(new KdsGritLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			llRightContainer.setGravity(Gravity.CENTER);
			llRightContainer.setBackgroundColor(0xff2c2c2c);

			LinearLayout llRight;

			TextView tv_right;
			View line;

			for (int rowIndex = 0; rowIndex < rowNum; rowIndex++) {
				llRight = new LinearLayout(mContext);
				llRight.setOrientation(LinearLayout.HORIZONTAL);
				llRight.setLayoutParams(new KdsGritLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				llRight.setGravity(Gravity.CENTER);

				for (int columnIndex = 0; columnIndex < colNum; columnIndex++) {
					tv_right = new TextView(mContext);
					tv_right.setLayoutParams(new KdsGritLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					tv_right.setPadding(0, panddingTop, 0, panddingTop);
					tv_right.setTextSize(textSize);
					tv_right.setText(data[rowIndex][columnIndex]);
					tv_right.setTextColor(colors[rowIndex][columnIndex]);

					llRight.addView(tv_right);
				}
				line = new View(mContext);
				line.setBackgroundColor(SkinManager.getColor("linePaintColor"));
				line.setLayoutParams(new KdsGritLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, lineWidth));

				llRightContainer.addView(llRight);
				llRightContainer.addView(line);
			}

			setCenterView(llRightContainer);
		}
	}

	/** 右侧数据 */
	public void setRightData(String[][] data, int[][] colors) {
		if (data != null && data.length > 0) {
			int rowNum = data.length;
			int colNum = data[0].length;

			LinearLayout llRightContainer = new LinearLayout(mContext);
			llRightContainer.setOrientation(LinearLayout.VERTICAL);
			llRightContainer.setGravity(Gravity.CENTER);
			llRightContainer.setLayoutParams(new KdsGritLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			// Same background as the left block, which sets these side blocks apart from the
			// lighter center block.
			llRightContainer.setBackgroundColor(0xff1c1c1c);

			LinearLayout llRight;

			TextView tv_right;
			View line;

			for (int rowIndex = 0; rowIndex < rowNum; rowIndex++) {
				llRight = new LinearLayout(mContext);
				llRight.setOrientation(LinearLayout.HORIZONTAL);
				llRight.setGravity(Gravity.CENTER);
				llRight.setLayoutParams(new KdsGritLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
				llRight.setGravity(Gravity.CENTER);
				llRight.setBackgroundColor(0xff1c1c1c);
				// The handler captures this row's index and the tag "right".
				llRight.setOnClickListener(new ChildClickHandler(rowIndex, "right"));

				for (int columnIndex = 0; columnIndex < colNum; columnIndex++) {
					tv_right = new TextView(mContext);
					tv_right.setLayoutParams(new KdsGritLayout.LayoutParams(
							getHalfShowWidth() / 2,
							LayoutParams.WRAP_CONTENT));
					tv_right.setPadding(0, panddingTop, 0, panddingTop);
					tv_right.setTextSize(textSize);
					tv_right.setGravity(Gravity.CENTER);
					tv_right.setText(data[rowIndex][columnIndex]);
					tv_right.setTextColor(colors[rowIndex][columnIndex]);
					View lineV = new View(mContext);
					lineV.setBackgroundColor(SkinManager.getColor("linePaintColor"));
					lineV.setLayoutParams(new KdsGritLayout.LayoutParams(
							lineWidth, LayoutParams.MATCH_PARENT));
					// The divider goes in front of each cell, the reverse of setLeftView, where
					// the divider follows the cell.
					llRight.addView(lineV);
					llRight.addView(tv_right);

				}
				line = new View(mContext);
				line.setBackgroundColor(SkinManager.getColor("linePaintColor"));
				line.setLayoutParams(new KdsGritLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, lineWidth));

				llRightContainer.addView(llRight);
				llRightContainer.addView(line);
			}

			setRightView(llRightContainer);
		}
	}

	/**
	 * Returns two fifths of the current display width in pixels whichever way the screen is
	 * turned; a 720 px wide display gives 288.
	 */
	public int getHalfShowWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (width < height) {
			return width * 2 / 5;
		} else {
			return width * 2 / 5;
		}
	}

	/**
	 * Keeps the row index and side tag fixed when the handler is created, so one handler serves
	 * each clickable row.
	 */
	class ChildClickHandler implements OnClickListener {
		String leftRight;
		int index;

		public ChildClickHandler(int i, String left) {
			index = i;
			leftRight = left;
		}

		@Override
		public void onClick(View v) {
			if (mOnLeftChildClickListener != null) {
				// Only the exact tags "left" and "right" are dispatched; any other tag sends
				// nothing.
				if (leftRight.equals("left")) {
					mOnLeftChildClickListener.onLeftClick(v, index);
				} else if (leftRight.equals("right")) {
					mOnLeftChildClickListener.onRightClick(v, index);
				}
			}
		}
	}
}
