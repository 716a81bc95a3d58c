// Stand-in for the TPSVG library (com.trevorpage.tpsvg): only the members the app calls.
// "b" is the library's obfuscated renderer class; it parses a small SVG subset (svg, g, path,
// rect, circle, ellipse, line, polyline, polygon; fill, stroke, stroke-width, opacity) and draws
// it scaled into a canvas area.
package com.trevorpage.tpsvg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class b {

	/** One shape: its path and the paints it is filled and stroked with (either may be null). */
	private static class Shape {
		Path path;
		Paint fill;
		Paint stroke;
	}

	private final List<Shape> shapes = new ArrayList<Shape>();
	private RectF viewBox = new RectF(0, 0, 0, 0);

	/** Parses the raw resource (an .svg file in res/raw). */
	public b(Context context, int resId) {
		this(readRaw(context, resId));
	}

	/** Parses SVG text; throws IllegalArgumentException when it is not SVG. */
	public b(String svgText) {
		parse(svgText);
	}

	private static String readRaw(Context context, int resId) {
		try {
			InputStream in = context.getResources().openRawResource(resId);
			try {
				Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
				return s.hasNext() ? s.next() : "";
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("svg resource " + resId + " not readable", e);
		}
	}

	public float getWidth() {
		return viewBox.width();
	}

	public float getHeight() {
		return viewBox.height();
	}

	/** Draws the image into the given area, keeping its aspect ratio, centred. */
	public void draw(Canvas canvas, float left, float top, float width, float height) {
		if (viewBox.width() <= 0 || viewBox.height() <= 0 || width <= 0 || height <= 0) {
			return;
		}
		float scale = Math.min(width / viewBox.width(), height / viewBox.height());
		canvas.save();
		canvas.translate(left + (width - viewBox.width() * scale) / 2, top + (height - viewBox.height() * scale) / 2);
		canvas.scale(scale, scale);
		canvas.translate(-viewBox.left, -viewBox.top);
		for (Shape s : shapes) {
			if (s.fill != null) canvas.drawPath(s.path, s.fill);
			if (s.stroke != null) canvas.drawPath(s.path, s.stroke);
		}
		canvas.restore();
	}

	private void parse(String svgText) {
		if (svgText == null || !svgText.contains("<svg")) {
			throw new IllegalArgumentException("not an svg document");
		}
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new StringReader(svgText));
			// Style stack: fill, stroke, stroke-width, opacity inherited from enclosing groups.
			List<String[]> styles = new ArrayList<String[]>();
			styles.add(new String[] { "#000000", "none", "1", "1" });
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev == XmlPullParser.END_TAG) {
					styles.remove(styles.size() - 1);
					continue;
				}
				if (ev != XmlPullParser.START_TAG) continue;
				String[] st = styles.get(styles.size() - 1).clone();
				applyStyle(p, st);
				styles.add(st);
				String tag = p.getName();
				if ("svg".equals(tag)) {
					readViewBox(p);
				} else {
					Path path = shapePath(p, tag);
					if (path != null) addShape(path, st);
				}
			}
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalArgumentException("svg parse error", e);
		}
	}

	private void readViewBox(XmlPullParser p) {
		String vb = p.getAttributeValue(null, "viewBox");
		if (vb != null) {
			float[] v = numbers(vb);
			if (v.length == 4) {
				viewBox = new RectF(v[0], v[1], v[0] + v[2], v[1] + v[3]);
				return;
			}
		}
		viewBox = new RectF(0, 0, num(p, "width", 24), num(p, "height", 24));
	}

	private static void applyStyle(XmlPullParser p, String[] st) {
		String[] keys = { "fill", "stroke", "stroke-width", "opacity" };
		for (int i = 0; i < keys.length; i++) {
			String v = p.getAttributeValue(null, keys[i]);
			if (v != null) st[i] = v.trim();
		}
		String style = p.getAttributeValue(null, "style");
		if (style != null) {
			for (String decl : style.split(";")) {
				int c = decl.indexOf(':');
				if (c < 0) continue;
				String k = decl.substring(0, c).trim();
				for (int i = 0; i < keys.length; i++) {
					if (keys[i].equals(k)) st[i] = decl.substring(c + 1).trim();
				}
			}
		}
	}

	private void addShape(Path path, String[] st) {
		Shape s = new Shape();
		s.path = path;
		int alpha = Math.round(255 * Math.max(0, Math.min(1, parseFloat(st[3], 1))));
		Integer fill = color(st[0]);
		if (fill != null) {
			s.fill = new Paint(Paint.ANTI_ALIAS_FLAG);
			s.fill.setStyle(Paint.Style.FILL);
			s.fill.setColor(fill);
			s.fill.setAlpha(alpha);
		}
		Integer stroke = color(st[1]);
		if (stroke != null) {
			s.stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
			s.stroke.setStyle(Paint.Style.STROKE);
			s.stroke.setColor(stroke);
			s.stroke.setAlpha(alpha);
			s.stroke.setStrokeWidth(parseFloat(st[2], 1));
		}
		shapes.add(s);
	}

	private static Integer color(String v) {
		if (v == null || v.equals("none") || v.startsWith("url(")) return null;
		if (v.length() == 4 && v.charAt(0) == '#') {
			v = "#" + v.charAt(1) + v.charAt(1) + v.charAt(2) + v.charAt(2) + v.charAt(3) + v.charAt(3);
		}
		try {
			return Color.parseColor(v);
		} catch (IllegalArgumentException e) {
			return Color.BLACK;
		}
	}

	private static Path shapePath(XmlPullParser p, String tag) {
		Path path = new Path();
		if ("path".equals(tag)) {
			String d = p.getAttributeValue(null, "d");
			if (d == null) return null;
			PathData.build(d, path);
		} else if ("rect".equals(tag)) {
			float x = num(p, "x", 0), y = num(p, "y", 0);
			float rx = num(p, "rx", num(p, "ry", 0)), ry = num(p, "ry", rx);
			path.addRoundRect(new RectF(x, y, x + num(p, "width", 0), y + num(p, "height", 0)), rx, ry, Path.Direction.CW);
		} else if ("circle".equals(tag)) {
			path.addCircle(num(p, "cx", 0), num(p, "cy", 0), num(p, "r", 0), Path.Direction.CW);
		} else if ("ellipse".equals(tag)) {
			float cx = num(p, "cx", 0), cy = num(p, "cy", 0), rx = num(p, "rx", 0), ry = num(p, "ry", 0);
			path.addOval(new RectF(cx - rx, cy - ry, cx + rx, cy + ry), Path.Direction.CW);
		} else if ("line".equals(tag)) {
			path.moveTo(num(p, "x1", 0), num(p, "y1", 0));
			path.lineTo(num(p, "x2", 0), num(p, "y2", 0));
		} else if ("polyline".equals(tag) || "polygon".equals(tag)) {
			float[] v = numbers(p.getAttributeValue(null, "points"));
			for (int i = 0; i + 1 < v.length; i += 2) {
				if (i == 0) path.moveTo(v[i], v[i + 1]);
				else path.lineTo(v[i], v[i + 1]);
			}
			if ("polygon".equals(tag)) path.close();
		} else {
			return null;
		}
		return path;
	}

	private static float num(XmlPullParser p, String name, float def) {
		return parseFloat(p.getAttributeValue(null, name), def);
	}

	private static float parseFloat(String v, float def) {
		if (v == null) return def;
		v = v.trim().replace("px", "");
		try {
			return Float.parseFloat(v);
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static float[] numbers(String s) {
		if (s == null) return new float[0];
		java.util.regex.Matcher m = PathData.NUM.matcher(s);
		List<Float> l = new ArrayList<Float>();
		while (m.find()) l.add(Float.parseFloat(m.group()));
		float[] r = new float[l.size()];
		for (int i = 0; i < r.length; i++) r[i] = l.get(i);
		return r;
	}
}

/** Turns SVG path data (M L H V C S Q T A Z, absolute and relative) into an android Path; arcs become straight lines. */
class PathData {
	static final java.util.regex.Pattern NUM = java.util.regex.Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");
	private static final java.util.regex.Pattern TOKEN = java.util.regex.Pattern.compile("[MmLlHhVvCcSsQqTtAaZz]|[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

	static void build(String d, Path path) {
		java.util.regex.Matcher m = TOKEN.matcher(d);
		List<String> t = new ArrayList<String>();
		while (m.find()) t.add(m.group());
		char cmd = 'M';
		float x = 0, y = 0, sx = 0, sy = 0, cx = 0, cy = 0; // current, subpath start, last control point
		int i = 0;
		while (i < t.size()) {
			String tok = t.get(i);
			if (Character.isLetter(tok.charAt(0))) {
				cmd = tok.charAt(0);
				i++;
				if (cmd == 'Z' || cmd == 'z') {
					path.close();
					x = sx; y = sy; cx = x; cy = y;
					continue;
				}
			}
			boolean rel = Character.isLowerCase(cmd);
			float ox = rel ? x : 0, oy = rel ? y : 0;
			int need = "MmLlTt".indexOf(cmd) >= 0 ? 2 : "HhVv".indexOf(cmd) >= 0 ? 1 : "SsQq".indexOf(cmd) >= 0 ? 4 : "Cc".indexOf(cmd) >= 0 ? 6 : 7;
			if (i + need > t.size()) break;
			float[] a = new float[need];
			for (int k = 0; k < need; k++) a[k] = Float.parseFloat(t.get(i + k));
			i += need;
			switch (Character.toUpperCase(cmd)) {
			case 'M':
				x = a[0] + ox; y = a[1] + oy; sx = x; sy = y;
				path.moveTo(x, y);
				cmd = rel ? 'l' : 'L'; // further pairs are line-tos
				cx = x; cy = y;
				break;
			case 'L':
				x = a[0] + ox; y = a[1] + oy; path.lineTo(x, y); cx = x; cy = y;
				break;
			case 'H':
				x = a[0] + ox; path.lineTo(x, y); cx = x; cy = y;
				break;
			case 'V':
				y = a[0] + oy; path.lineTo(x, y); cx = x; cy = y;
				break;
			case 'C':
				path.cubicTo(a[0] + ox, a[1] + oy, a[2] + ox, a[3] + oy, a[4] + ox, a[5] + oy);
				cx = a[2] + ox; cy = a[3] + oy; x = a[4] + ox; y = a[5] + oy;
				break;
			case 'S':
				path.cubicTo(2 * x - cx, 2 * y - cy, a[0] + ox, a[1] + oy, a[2] + ox, a[3] + oy);
				cx = a[0] + ox; cy = a[1] + oy; x = a[2] + ox; y = a[3] + oy;
				break;
			case 'Q':
				path.quadTo(a[0] + ox, a[1] + oy, a[2] + ox, a[3] + oy);
				cx = a[0] + ox; cy = a[1] + oy; x = a[2] + ox; y = a[3] + oy;
				break;
			case 'T':
				cx = 2 * x - cx; cy = 2 * y - cy;
				x = a[0] + ox; y = a[1] + oy;
				path.quadTo(cx, cy, x, y);
				break;
			default: // 'A'
				x = a[5] + ox; y = a[6] + oy; path.lineTo(x, y); cx = x; cy = y;
			}
		}
	}
}
