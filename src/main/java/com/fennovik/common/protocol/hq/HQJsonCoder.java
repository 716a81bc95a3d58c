/*
 * Maps every subclass protocol to and from the wire by reflection, so the concrete coders need no
 * code of their own. encode takes public non-static fields named req_*, skips null values, strips
 * the prefix and passes the name/value list to form. decode reads the JSON answer and sets each
 * public instance field declared below AProtocol whose stripped name appears as a key, converting
 * through value.
 */
package com.fennovik.common.protocol.hq;

import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolParserException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 行情类JSON协议的编码/译码器：请求为协议类的 req_* 字段组成的表单(名字去掉 "req_"，数组以逗号连接)；
 * 应答 {errcode, errmsg, ...} 里与协议类(及其 AProtocol 之下的父类)字段同名(去掉 "resp_"/"req_")的值填入该字段，数组按JSON数组填。
 */
public abstract class HQJsonCoder<T extends AProtocol> extends AProtocolCoder<T> {

	@Override
	protected byte[] encode(T protocol) {
		List<String> form = new ArrayList<String>();
		try {
			// getFields includes inherited public fields, so req_ fields declared in a superclass
			// are sent too.
			for (Field f : protocol.getClass().getFields()) {
				Object v = f.get(protocol);
				// Primitives arrive boxed and are never null, so they are always sent, e.g.
				// req_wCount = 0 goes out as "0"; only null references are skipped.
				if (f.getName().startsWith("req_") && v != null && !Modifier.isStatic(f.getModifiers())) {
					form.add(wireName(f));
					// Arrays become one comma-joined string, e.g. int[]{1, 2, 3} gives "1,2,3";
					// other values use String.valueOf.
					form.add(v.getClass().isArray() ? join(v) : String.valueOf(v));
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return form(form.toArray(new String[0]));
	}

	@Override
	protected void decode(T protocol) throws ProtocolParserException {
		JSONObject json = readJson(protocol);
		try {
			// The walk stops before AProtocol, so AProtocol's own fields are never set from the
			// answer.
			for (Class<?> c = protocol.getClass(); c != AProtocol.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					// req_ fields are also filled when the answer has their stripped name, and
					// fields without either prefix match by their full name.
					if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers()) && json.has(wireName(f))) {
						f.set(protocol, value(f.getType(), json.get(wireName(f))));
					}
				}
			}
		} catch (Exception e) {
			// Any reflection, cast or number-format failure becomes one ProtocolParserException
			// that names the protocol.
			throw new ProtocolParserException("bad " + protocol.getProtocolName() + " answer", e);
		}
	}

	private static String wireName(Field f) {
		// Only a leading req_ or resp_ is removed: resp_nZdf_s becomes nZdf_s, and stock_code
		// stays unchanged.
		return f.getName().replaceFirst("^(req|resp)_", "");
	}

	private static String join(Object array) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < Array.getLength(array); i++) {
			sb.append(i > 0 ? "," : "").append(Array.get(array, i));
		}
		return sb.toString();
	}

	/** JSON值转成字段类型：基本类型、String、char 及它们的一维/二维数组 */
	private static Object value(Class<?> type, Object v) throws Exception {
		if (type.isArray()) {
			// An array field needs a JSON array here or the cast fails; nested arrays recurse, so
			// each row of a String[][] has its own length.
			JSONArray a = (JSONArray) v;
			Object arr = Array.newInstance(type.getComponentType(), a.length());
			for (int i = 0; i < a.length(); i++) {
				Array.set(arr, i, value(type.getComponentType(), a.get(i)));
			}
			return arr;
		}
		if (type == String.class) {
			// JSON null gives a null String; numbers and booleans become their text, e.g. 12
			// becomes "12".
			return v == JSONObject.NULL ? null : String.valueOf(v);
		}
		if (type == char.class) {
			String s = String.valueOf(v);
			return s.isEmpty() ? '\0' : s.charAt(0);
		}
		if (type == boolean.class) {
			// Values that are not Boolean count as true only when their text is exactly "1" or
			// "true".
			return v instanceof Boolean ? v : "1".equals(String.valueOf(v)) || "true".equals(String.valueOf(v));
		}
		// Text must parse as a whole Long, so "1.5" or JSON null fails. Narrowing keeps the low
		// bits, e.g. 70000 into a short gives 4464.
		Number n = v instanceof Number ? (Number) v : Long.valueOf(String.valueOf(v));
		if (type == int.class) {
			return n.intValue();
		} else if (type == short.class) {
			return n.shortValue();
		} else if (type == byte.class) {
			return n.byteValue();
		}
		return n.longValue();
	}
}
