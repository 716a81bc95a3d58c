/*
 * Shares list paging and sorting fields with its subclasses, without the click and scroll
 * handling: it only sets up the kds_hq_scroll_list_new_layout layout and paints its root with the
 * skin's contentBackgroundColor on each resume. initDate holds a single 19-value placeholder row,
 * matching dataLen, with "---" in each value column and empty text at both ends.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.skin.SkinManager;

/**
 * 行情 ListView页面的基类
 * 
 *
 */
public class HqListBaseActivityNew extends BaseSherlockFragmentActivity {
	
	protected boolean forceScrollFirst = false;
	
	/**
	 * 页大小
	 */
	protected int pageCount = 100;
	
	/**
	 * 总条数
	 */
	protected int totalCount = 0;
	
	/**
	 * 上一次开始索引
	 */
	protected int lastBeginIndex = 0;
	
	/**
	 * 单前开始索引
	 */
	protected int beginIndex = 0;
	
	/**
	 * 上一次的第一行
	 */
	protected int oldFirstItemPos = 0;
	protected boolean isFirstItem = true;// 是否第一行
	protected boolean isLastItem = false;// 是否最后一行
	protected String[][] hqData = new String[0][this.dataLen];// 行情数据
	/**
	 * 行情数据，休市时显示
	 */
	protected String[][] initDate = { { "", "", "---", "---", "---", "---",
		"---", "---", "---", "---", "---", "---", "---", "---", "---",
		"---", "---", "---", "" } };
	public boolean isrefresh = true;
		
	public static final int ABOVE_PRELOAD = 10;
	
	protected int dataLen = 19;// 行情数据个数
	protected int showDataLen = 19;//行情数据展现个数
	protected int[][] colors = new int[0][showDataLen];
	protected int pxField = 8;
	protected int currentHeaderClickIndex ;//每次点击的id
	protected int oldHeaderClickIndex ;//上一次点击的id

	
	protected int mTitleCurrentClickIndexStatus = 1; //点击后的状态，默认升序，0降序,1升序

	protected boolean isSortable = true;
	private RelativeLayout root;
	
	/**
	 * pxField is declared above, so this call passes 8, the same default sort field the list pages
	 * use.
	 */
	int[] pxFields = HQViewControl.getHQTitlesIndex(0, pxField);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_hq_scroll_list_new_layout);
		root = (RelativeLayout)findViewById(R.id.root);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// root is set in onCreate, so it is ready before any onResume runs.
		root.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
	}


}
