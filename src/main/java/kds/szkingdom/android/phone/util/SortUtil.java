package kds.szkingdom.android.phone.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选股/分组的排序: 位置升序排列, 拖动换位, 置顶.
 */
public class SortUtil {

	/** 插入排序, 返回升序的新列表 */
	public static List<Integer> insertSortArray(List<Integer> list) {
		List<Integer> sorted = new ArrayList<Integer>();
		for (Integer value : list) {
			int i = sorted.size();
			// Strict > keeps equal values in input order. The input list is not changed. A null
			// element fails on unboxing.
			while (i > 0 && sorted.get(i - 1) > value) {
				i--;
			}
			sorted.add(i, value);
		}
		return sorted;
	}

	/** 把 from 处的分组名移到 to 处 */
	public static List<String> dragSortGroupNameList(List<String> list, int from, int to) {
		// Changes the given list and returns that same list.
		sortDragForList(list, from, to);
		return list;
	}

	/** 把 from 处的元素移到 to 处, 其余依次顺移 */
	public static <T> void sortDragForList(List<T> list, int from, int to) {
		// to is an index into the list after removal. For example, [a,b,c] with from 0 and to 2
		// gives [b,c,a].
		list.add(to, list.remove(from));
	}

	/** 把 position 处的元素移到最前 */
	public static <T> void setItem2Top(List<T> list, int position) {
		list.add(0, list.remove(position));
	}
}
