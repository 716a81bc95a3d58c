package com.fennovik.stocksearch;

public final class R {

	public static final class attr {
		public static final int cellHeight = 2130772312;
		public static final int cellWidth = 2130772311;
		public static final int codes = 2130772307;
		public static final int keyCellHeight = 2130772303;
		public static final int keyCellWidth = 2130772302;
		public static final int keyIcon = 2130772309;
		public static final int keyIconSelected = 2130772310;
		public static final int keyLabel = 2130772308;
		public static final int keyTextBold = 2130772320;
		public static final int keyTextColor = 2130772318;
		public static final int keyTextSize = 2130772319;
		public static final int keyboardBgColor = 2130772299;
		public static final int keyboardHeight = 2130772300;
		public static final int keyroundEnable = 2130772301;
		public static final int padding = 2130772313;
		public static final int paddingBottom = 2130772317;
		public static final int paddingLeft = 2130772314;
		public static final int paddingRight = 2130772316;
		public static final int paddingTop = 2130772315;
		public static final int stateClickEnable = 2130772306;
		public static final int statePressed = 2130772305;
		public static final int yt_search_backgroundColor = 2130772304;
	}

	public static final class color {
		public static final int kds_keyboard_v2_keyboard_divider_color = 2131296489;
		public static final int kds_keyboard_v2_keyboard_font_color = 2131296490;
	}


	public static final class drawable {
		public static final int kds_keyboard_v2_add_userstock_btn = 2130838028;
		public static final int kds_keyboard_v2_del_userstock_btn = 2130838029;
		public static final int kds_keyboard_v2_hide_bt = 2130838030;
		public static final int kds_keyboard_v2_hide_bt1 = 2130838031;
		public static final int kds_keyboard_v2_key_bg = 2130838032;
		public static final int kds_keyboard_v2_key_bg_normal = 2130838033;
		public static final int kds_keyboard_v2_key_bg_pressed = 2130838034;
		public static final int kds_keyboard_v2_key_bg_selected = 2130838035;
		public static final int kds_keyboard_v2_key_bg_unenabled = 2130838036;
		public static final int kds_keyboard_v2_key_delete_icon = 2130838037;
		public static final int kds_keyboard_v2_key_round_bg = 2130838038;
		public static final int kds_keyboard_v2_key_round_bg_normal = 2130838039;
		public static final int kds_keyboard_v2_key_round_bg_pressed = 2130838040;
		public static final int kds_keyboard_v2_key_round_bg_selected = 2130838041;
		public static final int kds_keyboard_v2_key_round_bg_unenabled = 2130838042;
		public static final int kds_keyboard_v2_key_shift_icon = 2130838043;
		public static final int kds_keyboard_v2_search_corner_bg = 2130838044;
		public static final int kds_keyboard_v2_stocksearch_icon = 2130838045;
	}

	public static final class dimen {
		public static final int kds_keyboard_v2_keyboard_head_height = 2131362028;
		public static final int kds_keyboard_v2_keyboard_hide_icon_padding = 2131362029;
		public static final int kds_keyboard_v2_stocksearch_key_font_size = 2131362245;
		public static final int kds_keyboard_v2_stocksearch_key_min_height = 2131362246;
		public static final int kds_keyboard_v2_stocksearch_list_item_minheight = 2131362030;
	}

	public static final class id {
		public static final int abs__keyboard_hide = 2131689719;
		public static final int abs__keyboard_input_view = 2131689720;
		public static final int edt_search = 2131690480;
		public static final int fl_keyboard_parent = 2131690483;
		public static final int iv_add_userstock = 2131690478;
		public static final int rcv_search_result = 2131690482;
		public static final int rl_keyboard_head = 2131690484;
		public static final int rl_parent = 2131690479;
		public static final int tv_bottomBtnText = 2131690474;
		public static final int tv_search_cancel = 2131690481;
		public static final int tv_stockCode = 2131690477;
		public static final int tv_stockMarkId = 2131690475;
		public static final int tv_stockName = 2131690476;
	}

	public static final class layout {
		public static final int kds_keyboard_v2_pop_window = 2130968801;
		public static final int kds_keyboard_v2_stocksearch_adapter_history_last_item = 2130968802;
		public static final int kds_keyboard_v2_stocksearch_adapter_item = 2130968803;
		public static final int kds_keyboard_v2_stocksearch_default_ui = 2130968804;
		public static final int kds_keyboard_v2_view_layout = 2130968805;
	}

	public static final class string {
		public static final int app_name = 2131427357;
	}

	public static final class styleable {
		public static final int[] Keyboard = {R.attr.keyboardBgColor, R.attr.keyboardHeight, R.attr.keyroundEnable};
		public static final int[] Keyboard_Row = {R.attr.keyCellWidth, R.attr.keyCellHeight};
		public static final int[] Keyboard_Row_Key = {R.attr.yt_search_backgroundColor, R.attr.statePressed, R.attr.stateClickEnable, R.attr.codes, R.attr.keyLabel, R.attr.keyIcon, R.attr.keyIconSelected, R.attr.cellWidth, R.attr.cellHeight, R.attr.padding, R.attr.paddingLeft, R.attr.paddingTop, R.attr.paddingRight, R.attr.paddingBottom, R.attr.keyTextColor, R.attr.keyTextSize, R.attr.keyTextBold};
		public static final int Keyboard_Row_Key_cellHeight = 8;
		public static final int Keyboard_Row_Key_cellWidth = 7;
		public static final int Keyboard_Row_Key_codes = 3;
		public static final int Keyboard_Row_Key_keyIcon = 5;
		public static final int Keyboard_Row_Key_keyLabel = 4;
		public static final int Keyboard_Row_Key_keyTextBold = 16;
		public static final int Keyboard_Row_Key_keyTextColor = 14;
		public static final int Keyboard_Row_Key_keyTextSize = 15;
		public static final int Keyboard_Row_Key_padding = 9;
		public static final int Keyboard_Row_Key_paddingBottom = 13;
		public static final int Keyboard_Row_Key_paddingLeft = 10;
		public static final int Keyboard_Row_Key_paddingRight = 12;
		public static final int Keyboard_Row_Key_paddingTop = 11;
		public static final int Keyboard_Row_Key_stateClickEnable = 2;
		public static final int Keyboard_Row_Key_statePressed = 1;
		public static final int Keyboard_Row_Key_yt_search_backgroundColor = 0;
		public static final int Keyboard_Row_keyCellHeight = 1;
		public static final int Keyboard_Row_keyCellWidth = 0;
		public static final int Keyboard_keyboardBgColor = 0;
		public static final int Keyboard_keyboardHeight = 1;
		public static final int Keyboard_keyroundEnable = 2;
	}

	public static final class xml {
		public static final int kds_stock_keyboard_abc_for_switch_num_symbols = 2131165184;
		public static final int kds_stock_keyboard_abc_for_switch_num_systen = 2131165185;
		public static final int kds_stock_keyboard_number = 2131165187;
		public static final int kds_stock_keyboard_number_for_switch_abc_symbols = 2131165188;
		public static final int kds_stock_keyboard_number_for_switch_abc_system = 2131165189;
		public static final int kds_stock_keyboard_number_for_switch_system = 2131165190;
		public static final int kds_stock_keyboard_number_for_trade_buysell = 2131165191;
		public static final int kds_stock_keyboard_number_point = 2131165192;
		public static final int kds_stock_keyboard_symbols_for_switch_num_abc = 2131165196;
	}
}
