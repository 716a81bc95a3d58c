/*
 * Holds one inflated list-item layout together with a lazily filled cache of its child views, so
 * an adapter can recycle rows without repeated view lookups. get either inflates a new layout and
 * stores the holder as the root view's tag, or reads the holder back from a recycled convertView's
 * tag. The adapter then fills children through the getView-based setters and returns
 * getConvertView. The SVG setters can share a caller-owned map of renderers across holders, keyed
 * by file name.
 */
package kds.szkingdom.android.phone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Map;

/**
 * 
 * 为了增强holder复用
 * <p>
 * 
 */
public class AdapterViewHolder {
	/**
	 * Child views by id, filled on first request in getView; the map lives as long as the holder,
	 * and the holder as long as its root view.
	 */
	private final SparseArray<View> mViews;
	/**
	 * Set only in the constructor, so a holder reused through get keeps the position it was first
	 * inflated for, not the position passed on later calls.
	 */
	private int mPosition;
	private View mConvertView;

	private AdapterViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// attachToRoot is false so the adapter, not the inflater, adds the view to parent, while
		// parent still supplies the layout params.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		// Scaling happens once, at inflation; recycled views come back through the tag and skip
		// this step.
		AutoUtils.autoSize(mConvertView);
		// This tag is what get casts back on reuse, so every convertView handed to get must have
		// been built here.
		mConvertView.setTag(this);

	}

	/**
	 * 
	 * *************************以下为步骤
	 * 
	 * 初始化ViewHolder: AdapterViewHolder viewHolder = AdapterViewHolder.get(
	 * mContext, convertView, parent, R.layout.xx, position);
	 * 
	 * 获取控件并设置数据: viewHolder.setText(R.id.xx, text);
	 * viewHolder.setImageResource(R.id.xx, R.drawable.xx);
	 * viewHolder.getView(R.id.xx).setOnClickListener(...);
	 * 
	 * 返回 convertView: return viewHolder.getConvertView();
	 * ******************************************
	 */
	public static AdapterViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {

		if (convertView == null) {
			return new AdapterViewHolder(context, parent, layoutId, position);
		}

		// A recycled view is returned with its existing holder, and no new layout is inflated even
		// if layoutId differs from the one it was built with.
		return (AdapterViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	/**
	 * T 表示任意的View类型： EditText ImageView TextView 。。。。。
	 */
	public <T extends View> T getView(int viewId) {

		// A miss costs one findViewById; an id absent from the layout stores null, so that id is
		// searched again on the next call.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}

		// Unchecked cast: asking for the wrong type fails with ClassCastException where the result
		// is assigned, e.g. setText on an ImageView id.
		return (T) view;
	}

	public AdapterViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * Returns void, unlike the other setters, so it cannot be chained.
	 */
	public void setOnClick(int viewId, View.OnClickListener listener) {
		View view = getView(viewId);
		view.setOnClickListener(listener);
	}

	public AdapterViewHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);

		return this;
	}

	public AdapterViewHolder setImageBitmap(int viewId, Bitmap bm) {
		ImageView view = getView(viewId);
		view.setImageBitmap(bm);
		return this;
	}

	/**
	 * 
	 * 设置tpsvg的SVGView
	 * 
	 * <p>
	 * 
	 * @param context
	 *            上下文对象
	 * @param resId
	 *            资源id
	 * @param svgName
	 *            svg文件名
	 */
	public void setSVGRendererBySVGFile(Context context, int resId,
			String svgName) {
		// With a null cache every call loads the renderer through SVGManager.
		setSVGRendererBySVGFile(context, resId, svgName, null);
	}

	/**
	 * 
	 * 设置tpsvg的SVGView
	 * 
	 * <p>
	 * 
	 * @param context
	 *            上下文对象
	 * @param resId
	 *            资源id
	 * @param svgName
	 *            svg文件名
	 * @param svgResId
	 *            svg资源文件id，如R.raw.xx
	 */
	public void setSVGRendererBySVGFile(Context context, int resId,
			String svgName, int svgResId) {
		setSVGRendererBySVGFile(context, resId, svgName, svgResId, null);
	}

	/**
	 * 
	 * 设置tpsvg的SVGView
	 * 
	 * <p>
	 * 
	 * @param context
	 *            上下文对象
	 * @param resId
	 *            资源id
	 * @param svgName
	 *            svg文件名
	 * @param svgCache
	 *            svg渲染映射表
	 */
	public void setSVGRendererBySVGFile(Context context, int resId,
			String svgName, Map<String, SVGParserRenderer> svgCache) {
		SVGView sv = getView(resId);
		SVGParserRenderer svgParserRenderer = null;
		if (svgCache != null) {
			svgParserRenderer = svgCache.get(svgName);
		}
		if (svgParserRenderer == null) {
			svgParserRenderer = kds.szkingdom.commons.android.skin.svg.SVGManager
					.getSVGParserRenderer(context, svgName);
			// Only non-null renderers are stored, so a failed load is retried on the next bind;
			// setSVGRenderer still receives null in that case.
			if (svgCache != null && svgParserRenderer != null) {
				svgCache.put(svgName, svgParserRenderer);
			}
		}
		sv.setSVGRenderer(svgParserRenderer, null);
	}

	/**
	 * 
	 * 设置tpsvg的SVGView
	 * 
	 * <p>
	 * 
	 * @param context
	 *            上下文对象
	 * @param resId
	 *            资源id
	 * @param svgName
	 *            svg文件名
	 * @param svgResId
	 *            svg资源文件id，如R.raw.xx
	 * @param svgCache
	 *            svg渲染映射表
	 */
	public void setSVGRendererBySVGFile(Context context, int resId,
			String svgName, int svgResId, Map<String, SVGParserRenderer> svgCache) {
		SVGView sv = getView(resId);
		SVGParserRenderer svgParserRenderer = null;
		if (svgCache != null) {
			// The cache key ignores svgResId, so two calls with the same svgName but different raw
			// resources share whichever renderer was loaded first.
			svgParserRenderer = svgCache.get(svgName);
		}
		if (svgParserRenderer == null) {
			svgParserRenderer = kds.szkingdom.commons.android.skin.svg.SVGManager
					.getSVGParserRenderer(context, svgName, svgResId);
			if (svgCache != null && svgParserRenderer != null) {
				svgCache.put(svgName, svgParserRenderer);
			}
		}
		sv.setSVGRenderer(svgParserRenderer, null);
	}

	public int getPosition() {
		return mPosition;
	}
}
