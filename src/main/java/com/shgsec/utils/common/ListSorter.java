/*
 * Sorts a list in place by reading one named property from each element through reflection. Values
 * that parse as numbers compare numerically. Other values of the same Comparable class use their
 * own order, and anything else compares by toString.
 */
package com.shgsec.utils.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 按对象的某个字段（getter 或字段本身）给列表排序；数字文本按数值比较。
 */
public class ListSorter {

	/** order 为 "desc" 时降序，否则升序；取不到值的排在最后。 */
	public <T> void sort(List<T> list, final String field, String order) {
		if (list == null || list.size() < 2) {
			return;
		}
		final boolean desc = "desc".equalsIgnoreCase(order);
		Collections.sort(list, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				Object va = value(a, field);
				Object vb = value(b, field);
				if (va == null || vb == null) {
					// Nulls are handled before the desc flip, so missing values sit last in both
					// orders.
					return va == null ? (vb == null ? 0 : 1) : -1;
				}
				int r = compareValues(va, vb);
				return desc ? -r : r;
			}
		});
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static int compareValues(Object a, Object b) {
		try {
			// The numeric comparison comes first, so "10" sorts after "9". If either side fails to
			// parse, the catch falls back to the non-numeric comparison.
			return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
		} catch (NumberFormatException e) {
			if (a instanceof Comparable && a.getClass() == b.getClass()) {
				return ((Comparable) a).compareTo(b);
			}
			return a.toString().compareTo(b.toString());
		}
	}

	private static Object value(Object o, String field) {
		if (o == null) {
			return null;
		}
		// field must be non-empty; for "price", a public getPrice() is tried first, inherited
		// getters included.
		String getter = "get" + Character.toUpperCase(field.charAt(0)) + field.substring(1);
		try {
			Method m = o.getClass().getMethod(getter);
			return m.invoke(o);
		} catch (Exception e) {
			// 没有 getter 时读字段
		}
		// Walks up the class chain because getDeclaredField only sees fields declared on that
		// exact class; setAccessible lets private fields be read.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				return f.get(o);
			} catch (Exception e) {
				// 继续找父类
			}
		}
		return null;
	}
}
