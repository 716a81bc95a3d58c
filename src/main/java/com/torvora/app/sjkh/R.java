package com.torvora.app.sjkh;

public final class R {

    public static final class anim {
        public static final int crh_popup_in = 2131034126;
        public static final int crh_popup_out = 2131034127;
        public static final int fade = 2131034140;
        public static final int hold = 2131034141;
    }

    public static final class array {
        public static final int crh_img_source = 2131755045;
    }

    public static final class attr {
        public static final int abstractWheelViewStyle = 2130771998;
        public static final int isAllVisible = 2130772048;
        public static final int isCyclic = 2130772055;
        public static final int itemOffsetPercent = 2130772049;
        public static final int itemsDimmedAlpha = 2130772054;
        public static final int itemsPadding = 2130772050;
        public static final int selectionDivider = 2130772053;
        public static final int selectionDividerActiveAlpha = 2130772052;
        public static final int selectionDividerDimmedAlpha = 2130772051;
        public static final int selectionDividerHeight = 2130772635;
        public static final int selectionDividerWidth = 2130772634;
        public static final int visibleItems = 2130772047;
    }

    public static final class color {
        public static final int crh_default_status_bar_color = 2131296387;
        public static final int crh_dialog_bg = 2131296388;
        public static final int crh_gray = 2131296389;
        public static final int crh_green = 2131296390;
        public static final int gray = 2131296435;
        public static final int green = 2131296436;
        public static final int possible_result_points = 2131296559;
        public static final int result_view = 2131296570;
        public static final int viewfinder_mask = 2131296622;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361994;
    }

    public static final class drawable {
        public static final int border_green = 2130837743;
        public static final int crh_btn_cancel_take_pic = 2130837763;
        public static final int crh_btn_cancel_take_pic_normal = 2130837764;
        public static final int crh_btn_cancel_take_pic_press = 2130837765;
        public static final int crh_btn_take_pic = 2130837766;
        public static final int crh_btn_take_pic_normal = 2130837767;
        public static final int crh_btn_take_pic_press = 2130837768;
        public static final int crh_end = 2130837769;
        public static final int crh_face_photo = 2130837770;
        public static final int crh_flash = 2130837771;
        public static final int crh_ic_kuang = 2130837772;
        public static final int crh_ic_take_picture_new = 2130837773;
        public static final int crh_icon_phonehangup = 2130837774;
        public static final int crh_icon_qq = 2130837775;
        public static final int crh_icon_take_photo = 2130837776;
        public static final int crh_icon_warning = 2130837777;
        public static final int crh_icon_wx = 2130837778;
        public static final int crh_icon_wx_friends = 2130837779;
        public static final int crh_img_head = 2130837780;
        public static final int crh_rec_start = 2130837781;
        public static final int crh_restart = 2130837782;
        public static final int crh_start = 2130837783;
        public static final int crh_time_bg = 2130837784;
        public static final int crh_turn_camera = 2130837785;
        public static final int crh_upload = 2130837786;
        public static final int crh_use = 2130837787;
        public static final int crh_vdieo_bj = 2130837788;
        public static final int crh_video_back = 2130837789;
        public static final int crh_video_goback = 2130837790;
        public static final int crh_video_left = 2130837791;
        public static final int crh_video_overturn = 2130837792;
        public static final int crh_video_play = 2130837793;
        public static final int crh_video_prompt = 2130837794;
        public static final int crh_video_rigth = 2130837795;
        public static final int crh_videostart_prompt = 2130837796;
        public static final int ic_id_card_back = 2130837867;
        public static final int ic_id_card_masker = 2130837868;
        public static final int ic_mask_person = 2130837870;
        public static final int ic_pause = 2130837872;
        public static final int ic_pause_invisible = 2130837873;
        public static final int ic_preview = 2130837874;
        public static final int ic_preview_invisiable = 2130837875;
        public static final int ic_rerecord = 2130837878;
        public static final int ic_satrt_record_txt = 2130837879;
        public static final int ic_satrt_txt = 2130837880;
        public static final int ic_start = 2130837881;
        public static final int ic_stop_txt = 2130837882;
        public static final int ic_submit = 2130837883;
        public static final int ic_success_tip = 2130837884;
        public static final int ic_take_pic = 2130837885;
        public static final int mm_title_back_btn = 2130838249;
        public static final int mm_title_back_focused = 2130838250;
        public static final int mm_title_back_normal = 2130838251;
        public static final int mm_title_back_pressed = 2130838252;
        public static final int mmtitle_bg_alpha = 2130838253;
        public static final int switchvideo = 2130838344;
    }

    public static final class id {
        public static final int about_version_code = 2131689476;
        public static final int activity_camera2 = 2131689776;
        public static final int auto_focus = 2131689489;
        public static final int botom_nav = 2131691146;
        public static final int button_back = 2131691034;
        public static final int cameraMsg = 2131689780;
        public static final int cameraSurfaceView1 = 2131689806;
        public static final int camera_surfaceview = 2131689783;
        public static final int cancel = 2131689781;
        public static final int chronometer1 = 2131691155;
        public static final int container = 2131689804;
        public static final int decode = 2131689491;
        public static final int decode_failed = 2131689492;
        public static final int decode_succeeded = 2131689493;
        public static final int encode_failed = 2131689495;
        public static final int encode_succeeded = 2131689496;
        public static final int face_photo = 2131689787;
        public static final int face_view = 2131689786;
        public static final int gridview = 2131689497;
        public static final int ib_submit = 2131690891;
        public static final int imageView_back = 2131689802;
        public static final int imageView_overturn = 2131691147;
        public static final int imageView_start = 2131691149;
        public static final int imageView_timebg = 2131691152;
        public static final int imageView_use = 2131689803;
        public static final int imageView_video_prompt = 2131691150;
        public static final int imageView_video_prompt2 = 2131691154;
        public static final int imgbtn_back = 2131689814;
        public static final int include1 = 2131691033;
        public static final int iv_back = 2131689793;
        public static final int iv_flash = 2131689784;
        public static final int iv_hang_up = 2131689797;
        public static final int iv_masker = 2131689778;
        public static final int iv_scanline = 2131689861;
        public static final int iv_start_txt = 2131689810;
        public static final int iv_take = 2131689791;
        public static final int iv_turnover_camera = 2131689785;
        public static final int kView = 2131689779;
        public static final int launch_product_query = 2131689503;
        public static final int layout_bottom = 2131689789;
        public static final int layout_preview = 2131689815;
        public static final int layout_preview_ = 2131690887;
        public static final int layout_preview_tip = 2131690883;
        public static final int layout_record = 2131690884;
        public static final int layout_submit = 2131690890;
        public static final int layout_surfaceView = 2131689805;
        public static final int linearLayoutText = 2131691159;
        public static final int nav = 2131689792;
        public static final int passCancel = 2131690962;
        public static final int passEdit = 2131690960;
        public static final int passSure = 2131690961;
        public static final int pop_layout = 2131690959;
        public static final int preview = 2131690888;
        public static final int preview_record = 2131689504;
        public static final int preview_view = 2131691031;
        public static final int quit = 2131689507;
        public static final int read_area = 2131689808;
        public static final int recordPlayIv = 2131689816;
        public static final int relativeLayout1 = 2131689813;
        public static final int rerecord = 2131690885;
        public static final int restart_preview = 2131689508;
        public static final int return_scan_result = 2131689509;
        public static final int sView = 2131689777;
        public static final int scrollView = 2131689663;
        public static final int search_book_contents_failed = 2131689511;
        public static final int search_book_contents_succeeded = 2131689512;
        public static final int show = 2131691025;
        public static final int show_view = 2131691143;
        public static final int split = 2131689513;
        public static final int start_record = 2131689515;
        public static final int stop_record = 2131689516;
        public static final int surfaceView1 = 2131691157;
        public static final int surfaceView_anychat = 2131691142;
        public static final int sv_local = 2131689794;
        public static final int sv_remote = 2131689796;
        public static final int take = 2131689782;
        public static final int textView1 = 2131691160;
        public static final int textView2 = 2131690921;
        public static final int textView3 = 2131691161;
        public static final int textView4 = 2131691162;
        public static final int textView5 = 2131691163;
        public static final int textView_link = 2131691156;
        public static final int textView_reRecord = 2131691148;
        public static final int textView_timenum = 2131691153;
        public static final int textview_title = 2131691035;
        public static final int timer_txt = 2131689809;
        public static final int timeview = 2131691151;
        public static final int tip_text_begin = 2131689811;
        public static final int top = 2131689547;
        public static final int top_nav = 2131691144;
        public static final int top_nav_alpha = 2131691145;
        public static final int top_tip = 2131689788;
        public static final int tv_alert_in_area = 2131689807;
        public static final int tv_alert_txt = 2131689812;
        public static final int tv_back = 2131689790;
        public static final int tv_preview = 2131690889;
        public static final int tv_rerecord = 2131690886;
        public static final int tv_submit = 2131690892;
        public static final int tv_tip = 2131689474;
        public static final int upload_record = 2131689528;
        public static final int videoView_preview = 2131689801;
        public static final int video_one_textView1 = 2131691158;
        public static final int viewfinder_view = 2131691032;
        public static final int warning = 2131689795;
        public static final int webview = 2131689531;
    }

    public static final class layout {
        public static final int activity_camera2 = 2130968641;
        public static final int activity_face_camera_new = 2130968642;
        public static final int activity_fz_double_video = 2130968643;
        public static final int activity_single_viewo_preivew = 2130968645;
        public static final int activity_singlevieo2 = 2130968646;
        public static final int activity_video_preview = 2130968647;
        public static final int camera_main = 2130968648;
        public static final int face_camera = 2130968672;
        public static final int face_camera2 = 2130968673;
        public static final int layout_preview = 2130968919;
        public static final int pass_guard_window = 2130968944;
        public static final int preview_pic = 2130968965;
        public static final int qrcode_capture = 2130968968;
        public static final int qrcode_title = 2130968969;
        public static final int svideo_activity_anychat = 2130969013;
        public static final int svideo_activity_main = 2130969014;
    }

    public static final class raw {
        public static final int beep = 2131230723;
    }

    public static final class string {
        public static final int crh_app_name = 2131427738;
        public static final int crh_app_version_code = 2131427739;
        public static final int crh_app_version_name = 2131427740;
        public static final int crh_string_facecamera_new_top_tip = 2131427741;
        public static final int scan_text = 2131428024;
    }

    public static final class style {
        public static final int CRHAppTheme = 2131492896;
        public static final int PopupAnimation = 2131493133;
    }

    public static final class styleable {
        public static final int AbstractWheelView_isAllVisible = 1;
        public static final int AbstractWheelView_isCyclic = 8;
        public static final int AbstractWheelView_itemOffsetPercent = 2;
        public static final int AbstractWheelView_itemsDimmedAlpha = 7;
        public static final int AbstractWheelView_itemsPadding = 3;
        public static final int AbstractWheelView_selectionDivider = 6;
        public static final int AbstractWheelView_selectionDividerActiveAlpha = 5;
        public static final int AbstractWheelView_selectionDividerDimmedAlpha = 4;
        public static final int AbstractWheelView_visibleItems = 0;
        public static final int[] AbstractWheelView = new int[]{R.attr.visibleItems, R.attr.isAllVisible, R.attr.itemOffsetPercent, R.attr.itemsPadding, R.attr.selectionDividerDimmedAlpha, R.attr.selectionDividerActiveAlpha, R.attr.selectionDivider, R.attr.itemsDimmedAlpha, R.attr.isCyclic};
        public static final int WheelHorizontalView_selectionDividerWidth = 0;
        public static final int[] WheelHorizontalView = new int[]{R.attr.selectionDividerWidth};
        public static final int WheelVerticalView_selectionDividerHeight = 0;
        public static final int[] WheelVerticalView = new int[]{R.attr.selectionDividerHeight};
    }
}
