/*
 * Places children in a row-major grid of lie_count columns, and the background colour shows
 * through the hSpace and vSpace gaps as grid lines. onMeasure computes each child's column, row,
 * size and offset and stores them in its CellLayoutParams; onLayout then places children from
 * those stored values. Every child must carry CellLayoutParams, which creatChildView sets. An
 * adapter attached by setAdapter supplies the children through onDataChanged.
 */
package kds.szkingdom.android.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class KdsGritLayout extends ViewGroup {

	private Context mContext;
	/**
	 * Used only for the height totals and the fallback cell height; lie_count alone decides where
	 * each child goes.
	 */
	private int hang_count=2;
	private int lie_count=2;
	private int hSpace=1;
	private int vSpace=1;
	private int mWidthSpecSize;
	private int mHeightSpecSize;
	private boolean hasBottomLine=true;
	
	private KdsGridAdapter mKdsGridAdapter;
	
	public KdsGritLayout(Context context) {
		this(context,null);
	}
	
	public KdsGritLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	/**
	 * 设置分割线颜色
	 * @param color
	 */
	public void setGridLineColor(int color) {
			// The grid lines are simply this background showing through the gaps between cells.
			setBackgroundColor(color);
	}
	
	/**
	 * 设置最下面的分割线不显示
	 */
	public void deleteBottomLine(){
		hasBottomLine = false;		
	}
	
	/**
	 * 添加子view
	 * @return
	 */
	public View creatChildView(View view){
		view.setLayoutParams(new CellLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(view);
		return view;
	}
	
	public void setHangLieCount(int hang,int lie){
		this.hang_count = hang;
		this.lie_count = lie;
	}
	public void setSpace(int hSpace,int vSpace){
		this.hSpace = hSpace;
		this.vSpace = vSpace;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		mWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		mHeightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		
		int height = 0;
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Children are measured unconstrained so each reports its natural height; the width is
			// then imposed through the layout params.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            		MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int c_height=child.getMeasuredHeight();
			
			//计算子view的位置
			CellLayoutParams cLayoutParams = (CellLayoutParams) child.getLayoutParams();
			// Row-major order: with lie_count 2, child 3 lands at cellx 1, celly 1.
			cLayoutParams.cellx = i%lie_count;
			cLayoutParams.celly = i/lie_count;
			if(cLayoutParams.celly == lie_count -1 ){
				// Example: width 720, lie_count 2, vSpace 1 gives (720 - 1) / 2 - 1 = 359 - 1 =
				// 358 px.
				cLayoutParams.width = (mWidthSpecSize-vSpace*(lie_count-1))/lie_count-1;
			}else{
				cLayoutParams.width = (mWidthSpecSize-vSpace*(lie_count-1))/lie_count-1;
			}
			// The fallback applies only when a child measures zero height. Example: spec height
			// 400, hSpace 1, hang_count 2, lie_count 2 gives (400 - 1) / 2 = 199 px.
			cLayoutParams.height =c_height > 0? c_height:((mHeightSpecSize-hSpace*(hang_count-1))/lie_count);
			//跟据宽高和位置进行调整
			cLayoutParams.x = (cLayoutParams.width+hSpace)*cLayoutParams.cellx;
			cLayoutParams.y = (cLayoutParams.height+vSpace)*cLayoutParams.celly;
			
			child.setLayoutParams(cLayoutParams);
			//竖列视图需得到总高度
			if(cLayoutParams.cellx ==0){
				if(cLayoutParams.celly==hang_count-1){
					height += cLayoutParams.height;
				}else{
					height += 1+cLayoutParams.height;
				}
			}
		}
		
		if(hasBottomLine){
			height+=  hSpace*(hang_count-1);
        }
		
		// The width is always the spec size, whatever the measure mode.
		setMeasuredDimension(mWidthSpecSize, height);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			// This cast fails for any child added without CellLayoutParams.
			CellLayoutParams cLayoutParams = (CellLayoutParams) child.getLayoutParams();

			int childLeft = cLayoutParams.x;
			int childTop = cLayoutParams.y;
			int childRight = cLayoutParams.x + cLayoutParams.width;
			int childBottom = cLayoutParams.y + cLayoutParams.height;

			child.layout(childLeft, childTop, childRight, childBottom);
		}
	}
	
	public static class CellLayoutParams extends LayoutParams {
		int x;//左
		int y;//上
		int cellx;
		int celly;

		public CellLayoutParams(int width, int height) {
			super(width, height);
		}

		public CellLayoutParams(LayoutParams source) {
			super(source);
		}
	}
	
	/**设置数据*/
	public void setAdapter(KdsGridAdapter adapter){
		this.mKdsGridAdapter = adapter;
		// Links in both directions so that the adapter's notify calls reach onDataChanged.
		adapter.setGritLayout(this);
	}
	
	/**数据改变*/
	public void onDataChanged(){
		int childCount = getChildCount();
		
		if(mKdsGridAdapter != null) {
			// Existing children are passed as convertView and are expected to be updated in place,
			// and the returned views are ignored. Positions beyond the current child count get a
			// null convertView from getChildAt and are appended. Children beyond the adapter's
			// count are kept.
			for(int i=0; i<mKdsGridAdapter.getCount();i++) {
				if(i<childCount){
					mKdsGridAdapter.getView(i, getChildAt(i), this);
				}else{
					creatChildView(mKdsGridAdapter.getView(i, getChildAt(i), this));
				}
			}
		}
	}
}
