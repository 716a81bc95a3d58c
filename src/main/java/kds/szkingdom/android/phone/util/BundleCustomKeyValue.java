/*
 * Shared constants, one string key and ten distinct int codes from 0 to 9 for callers to store
 * under it.
 */
package kds.szkingdom.android.phone.util;

	public class BundleCustomKeyValue{
		/**
		 * This key is not final, so code anywhere can reassign it.
		 */
		public static String KEY_REQ_DATA_TYPE = "ReqDataType";
		
		public static final int HQ_SHI_CHANG_DATA = 0;
		public static final int HQ_BAN_KUAI_DATA = 1;
		public static final int HQ_WAI_HUI_DATA = 2;
		public static final int HQ_GANG_GU_DATA = 3;
		public static final int HQ_QUAN_QIU_DATA = 4;
		public static final int HQ_GAGN_GU_TONG_DATA = 5;
		public static final int HQ_GU_ZHI_QI_HUO = 6;
		public static final int HQ_GU_ZHUAN_DATA = 7;
		public static final int HQ_GE_GU_QIQUAN_DATA = 8;
		public static final int HQ_GUO_NEI_QI_HUO = 9;
	}
