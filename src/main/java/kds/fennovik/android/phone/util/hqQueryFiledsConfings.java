/*
 * Supplies the column layout for quote lists. Title and id arrays for each list type are read from
 * resources on every call through Res, with nothing cached here. Sort index arrays are fixed in
 * static fields and handed out directly. Most list types pair a titles method with an id method,
 * and some also have a sort index getter. No method depends on another having been called first.
 */
package kds.fennovik.android.phone.util;

import com.fennovik.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

/**
 * Has only static members and holds no per-instance state, so any caller reads the same sort
 * arrays.
 */
public class hqQueryFiledsConfings {
	
	/** 全部*/
	private static int[] hqNormalSortIndex = new int[] {
			0, 5, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10 };

	/** 涨跌幅*/
	private static int[] hqZDFSortIndex = new int[] {
		0, 5, 16, 8, 2, 6, 7, 15, 3, 4, 11, 10};
	
	/** 期货*/
	private static int[] hqQHSortIndex = new int[] {
		0, 5, 16, 8, 6, 19, 25, 26, 27, 15, 3, 4 };
	
	/** 换手率*/
	private static int[] hqHSLSortIndex = new int[] {
		0, 5, 10, 8, 16, 2, 6, 7, 15, 3, 4, 11 };

	/** 振速*/
	private static int[] hqZSSortIndex = new int[] {
		0, 5, 14, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10};

	/** 振幅*/
	private static int[] hqZFSortIndex = new int[] {
		0, 5, 9, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10};
	
	/** 量比*/
	private static int[] hqLBSortIndex = new int[] {
		0, 5, 13, 8, 16, 2, 6, 7, 15, 3, 4, 11, 10 };
	
	/** 港股*/
	private static int[] hqGGSortIndex = new int[] {
		0, 5, 8, 16, 2, 6, 7, 15, 3, 4};

	/** 外汇*/
	private static int[] hqWHSortIndex = new int[] {
		0, 5, 8, 16, 2, 3, 4};
	
	/** 国债期权*/
	private static int[] hqGZQHSortIndex = new int[] {
		0, 5, 8, 16, 2, 0, 19, 15, 3, 4 };
	

	/**
	 * 行情大盘数据title
	 * 
	 * @return
	 */
	public static final String[] init_dapan_titles() {
		// Each title and id method reads its resource again on every call.
		return Res.getStringArray(R.array.hq_dapan_titles);
	}

	public static final int[] init_dapan_id() {
		return Res.getIngegerArray(R.array.hq_dapan_id);
	}

	/**
	 * 行情 期货 title
	 * 
	 * @return
	 */
	public static final String[] init_qhhq_titles() {
		return Res.getStringArray(R.array.hq_hqqh_titles);
	}
	public static final int[] init_zx_qhhq_id() {
		return Res.getIngegerArray(R.array.hq_hqqh_id);
	}
	/**
	 * 行情 国内期货 title
	 * 
	 * @return
	 */
	public static final String[] init_gnqhhq_titles() {
		return Res.getStringArray(R.array.hq_hqgnqh_titles);
	}
	public static final int[] init_zx_gnqhhq_id() {
		return Res.getIngegerArray(R.array.hq_hqgnqh_id);
	}
	
	/**
	 * 行情 中概股 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_titles() {
		return Res.getStringArray(R.array.hq_hqzs_titles);
	}
	public static final int[] init_zx_hqzs_id() {
		return Res.getIngegerArray(R.array.hq_hqzs_id);
	}

	/**
	 * Reads hq_hqzs_pxfields, the resource that get_hqgg_PXTitleFields also reads.
	 */
	public static final int[] get_hqzs_PXTitleFields() {
		return Res.getIngegerArray(R.array.hq_hqzs_pxfields);
	}
	
	/**
	 * 行情 港股 title
	 * 
	 * @return
	 */
	public static final String[] init_hqgg_titles() {
		return Res.getStringArray(R.array.hq_hqgg_titles);
	}
	public static final int[] init_zx_hqgg_id() {
		return Res.getIngegerArray(R.array.hq_hqgg_id);
	}
	public static final int[] get_hqgg_PXTitleFields() {
		// Reads the same hq_hqzs_pxfields resource as get_hqzs_PXTitleFields, not a separate one
		// for this list.
		return Res.getIngegerArray(R.array.hq_hqzs_pxfields);
	}
	
	/**
	 * 沪深行情全部 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_all_titles() {
		// Reads hq_hqzs_all_titles, which is a separate resource from hq_hqzs_titles used by
		// init_hqzs_normal_titles.
		return Res.getStringArray(R.array.hq_hqzs_all_titles);
	}

	public static final int[] init_hqzs_all_id() {
		return Res.getIngegerArray(R.array.hq_hqzs_all_id);
	}
	/**
	 * 沪深行情全部 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_normal_titles() {
		// Reads hq_hqzs_titles, the same resource as init_hqzs_titles, so the two return the same
		// titles.
		return Res.getStringArray(R.array.hq_hqzs_titles);
	}
	public static final int[] init_hqzs_normal_id() {
		// Reads hq_hqzs_id, the same resource as init_zx_hqzs_id.
		return Res.getIngegerArray(R.array.hq_hqzs_id);
	}
	
	/**
	 * 沪深行情 期权 title
	 * 
	 * @return
	 */
	public static final String[] init_hq_GGQQ_titles() {
		return Res.getStringArray(R.array.hq_ggqq_titles);
	}

	public static final int[] init_hq_GGQQ_id() {
		return Res.getIngegerArray(R.array.hq_ggqq_id);
	}
	
	//期权
	public static final String[] init_hq_GGQQT_titles() {
		return Res.getStringArray(R.array.hq_ggqqt_titles);
	}
	
	public static final int[] init_hq_GGQQT_id() {
		return Res.getIngegerArray(R.array.hq_ggqqt_id);
	}
	public static int[] getHQNormalSortIndex() {
		// Returns the shared static array itself; writing into it changes the order every later
		// caller gets. It has 12 entries and is the base order the other sort arrays vary.
		return hqNormalSortIndex;
	}
	
	/************************** 涨跌幅 ***********************************************/
	/**
	 * 沪深行情 涨跌幅 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_zdf_titles() {
		return Res.getStringArray(R.array.hq_hushen_zdf_titles);
	}

	public static final int[] init_hqzs_zdf_id() {
		return Res.getIngegerArray(R.array.hq_hushen_zdf_titles_id);
	}
	
	public static int[] getHqZDFSortIndex() {
		// Differs from the normal order only in that 16 comes before 8 in the third and fourth
		// places; the other ten entries match.
		return hqZDFSortIndex;
	}
	
	/************************** 期货 ***********************************************/
	public static int[] getHqQHFSortIndex() {
		// Holds 12 entries starting like the ZDF order with 0, 5, 16, 8, and holds 25, 26 and 27,
		// which no other sort array here contains.
		return hqQHSortIndex;
	}
	
	
	/************************** 换手率 ***********************************************/
	/**
	 * 沪深行情 换手率 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_hsl_titles() {
		return Res.getStringArray(R.array.hq_hushen_hsl_titles);
	}

	public static final int[] init_hqzs_hsl_id() {
		return Res.getIngegerArray(R.array.hq_hushen_hsl_titles_id);
	}
	
	public static int[] getHqHSLSortIndex() {
		// Equals the normal order with 10 moved from last to third place, giving 0, 5, 10, 8, 16
		// and so on, still 12 entries.
		return hqHSLSortIndex;
	}

	/************************** 振速 ***********************************************/
	/**
	 * 沪深行情 振速 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_zsb_titles() {
		return Res.getStringArray(R.array.hq_hushen_zsb_titles);	
	}

	public static final int[] init_hqzs_zsb_id() {
		return Res.getIngegerArray(R.array.hq_hushen_zsb_titles_id);
	}
	
	public static int[] getHqZSSortIndex() {
		// Is 0, 5 and then 14, followed by the normal order's full tail from 8 to 10, for 13
		// entries.
		return hqZSSortIndex;
	}
	
	/************************** 振幅 ***********************************************/
	/**
	 * 沪深行情 振幅 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_zfb_titles() {
		return Res.getStringArray(R.array.hq_hushen_zfb_titles);	
	}

	public static final int[] init_hqzs_zfb_id() {
		return Res.getIngegerArray(R.array.hq_hushen_zfb_titles_id);
	}
	
	public static int[] getHqZFSortIndex() {
		// Has the same shape as the ZS order with 9 in third place, for 13 entries.
		return hqZFSortIndex;
	}

	/************************** 量比 ***********************************************/
	/**
	 * 沪深行情 量比 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_lbb_titles() {
		return Res.getStringArray(R.array.hq_hushen_lbb_titles);	
	}

	public static final int[] init_hqzs_lbb_id() {
		return Res.getIngegerArray(R.array.hq_hushen_lbb_titles_id);
	}
	
	public static int[] getHqLBSortIndex() {
		// Has the same shape as the ZS order with 13 in third place, for 13 entries.
		return hqLBSortIndex;
	}
	
	/************************** 港股 *********************************************** */
	/**
	 * 沪深行情 港股 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_gg_titles() {
		return Res.getStringArray(R.array.hq_gg_titles);	
	}

	public static final int[] init_hqzs_gg_id() {
		return Res.getIngegerArray(R.array.hq_gg_titles_id);
	}
	
	public static int[] getHqGGSortIndex() {
		// Is the first 10 entries of the normal order, dropping its final 11 and 10.
		return hqGGSortIndex;
	}
	
	/************************** 期权  *********************************************** */
	/**
	 * 沪深行情 期权 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_qh_titles() {
		return Res.getStringArray(R.array.hq_qh_titles);			
	}

	public static final int[] init_hqzs_qh_id() {
		return Res.getIngegerArray(R.array.hq_qh_titles_id);
	}
	
	/************************** 外汇  *********************************************** */
	/**
	 * 沪深行情 外汇 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_wh_titles() {
		return Res.getStringArray(R.array.hq_wh_titles);	
	}

	public static final int[] init_hqzs_wh_id() {
		return Res.getIngegerArray(R.array.hq_wh_titles_id);
	}
	/**
	 * 沪深行情 外汇 整理
	 * 
	 */
	public static int[] getHqWHSortIndex() {
		// Has 7 entries: the normal order's first five, 0, 5, 8, 16, 2, followed by 3 and 4.
		return hqWHSortIndex;
	}
	
	/************************** 国债期权  *********************************************** */
	/**
	 * 沪深行情 国债期权 title
	 * 
	 * @return
	 */
	public static final String[] init_hqzs_gzqh_titles() {
		return Res.getStringArray(R.array.hq_gzqh_titles);	
	}

	public static final int[] init_hqzs_gzqh_id() {
		return Res.getIngegerArray(R.array.hq_gzqh_titles_id);
	}
	/**
	 * 沪深行情 国债期权 整理
	 * 
	 */
	public static int[] getHqGZQHSortIndex() {
		// Has 10 entries and, like the QH order, holds 19; like the other getters, it hands out
		// the static array itself.
		return hqGZQHSortIndex;
	}
}
