/*
 * Checks group names against the default list and a set of naming rules, and shows a Toast for the
 * first rule a name breaks.
 */
package kds.szkingdom.android.phone.util;

import android.content.Context;
import android.widget.Toast;

public class GroupManager  {
	/** 分组名：全部 */
	public static final String GROUP_NAME_ALL = "全部";
	/** 分组名：我的持仓 */
	public static final String GROUP_NAME_MY_LIB = "我的持仓";
	/**
	 * 分组名：我的自选
	 */
	public static final String GROUP_NAME_MY_USERSTOCK = "我的自选";
	/**
	 * 默认的分组名列表
	 */
	public static final String[] defaultName = {GROUP_NAME_ALL};

	/**
	 * 判断传入的分组名，是不是默认的分组名之一
	 */
	public static boolean isDefaultName(String name) {
		boolean ret = false;
		for (int i = 0; i < defaultName.length; i++) {
			if (defaultName[i].equals(name)) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 *判断传入的新分组名合法性，
	 *如果不合法，给一些提示信息
	 * @return 为true表示合法，否则为不合法
	 */
	public static boolean checkNameValidity(Context svg, String newName) {
		
		boolean needFilter = false;
		int m = 0;// 空格数
		// Counts space characters anywhere in the untrimmed name, so six or more fail at once, for
		// example "a b c d e f g" has six.
		for (int i = 0; i < newName.length(); i++) {
			if (Character.isSpaceChar(newName.charAt(i))) {
				m = m + 1;
			}
		}
		if (m >= 6) {// 空格过多
			needFilter = true;
			Toast.makeText(svg, "空格太多", Toast.LENGTH_SHORT).show();
		} else {
			// 空字符串
			String newGroupName = newName.trim();
			if ((newGroupName == null) || (newGroupName.equals(""))) {
				needFilter = true;
				Toast.makeText(svg, "请输入新分组名", Toast.LENGTH_SHORT).show();
			} else {
				// 分组名长度
				if ((newGroupName != null) && (newGroupName.length() > 10)) {
					needFilter = true;
					Toast.makeText(svg, "分组名过长", Toast.LENGTH_SHORT).show();
				}
				// 是否与默认分组名重复
				else if (newGroupName.equals(GROUP_NAME_ALL)) {
					needFilter = true;
					Toast.makeText(svg, "不允许新增该分组", Toast.LENGTH_SHORT).show();
				}
			}
		}

		// True only when none of the checks above set the flag.
		return !needFilter;
	}
	
}
