package kds.szkingdom.commons.android.skin.svg;

import android.content.Context;

import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.d;

/**
 * 按名字取 SVG 图标：名字是 res/raw 下 .svg 文件的资源名。
 */
public class SVGManager {

	/** 没有该名字的 raw 资源时返回 null。 */
	public static SVGParserRenderer getSVGParserRenderer(Context context, String svgName) {
		return getSVGParserRenderer(context, svgName, 0);
	}

	/** 先按名字找，找不到时用 svgResId（为 0 时返回 null）。 */
	public static SVGParserRenderer getSVGParserRenderer(Context context, String svgName, int svgResId) {
		// A result of 0 means no raw resource has that name. A name that is found wins over
		// svgResId.
		int id = context.getResources().getIdentifier(svgName, "raw", context.getPackageName());
		if (id == 0) {
			id = svgResId;
		}
		return id == 0 ? null : d.getSVGParserRenderer(context, id);
	}
}
