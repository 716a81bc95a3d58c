// Stand-in for the TPSVG library (com.trevorpage.tpsvg): only the members the app calls.
package com.trevorpage.tpsvg;

import android.content.Context;
import android.util.Log;

/** The library's obfuscated renderer factory: returns null where there is no usable SVG. */
public class d {

	public static SVGParserRenderer getSVGParserRenderer(Context context, int resId) {
		try {
			return new SVGParserRenderer(context, resId);
		} catch (RuntimeException e) {
			Log.w("tpsvg", "svg resource " + resId + ": " + e.getMessage());
			return null;
		}
	}

	/** svgText is the content of an .svg file; empty or unparsable content gives null. */
	public static SVGParserRenderer getSVGParserRenderer(Context context, String svgText) {
		if (svgText == null || svgText.length() == 0) {
			return null;
		}
		try {
			return new SVGParserRenderer(svgText);
		} catch (IllegalArgumentException e) {
			Log.w("tpsvg", e.getMessage());
			return null;
		}
	}
}
