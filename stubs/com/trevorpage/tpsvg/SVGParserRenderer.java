// Stand-in for the TPSVG library (com.trevorpage.tpsvg): only the members the app calls.
package com.trevorpage.tpsvg;

import android.content.Context;

/** The library's public renderer name; the parsing and drawing live in {@link b}. */
public class SVGParserRenderer extends b {

	public SVGParserRenderer(Context context, int resId) {
		super(context, resId);
	}

	public SVGParserRenderer(String svgText) {
		super(svgText);
	}
}
