package com.veldevia.sucang;

public final class R {

    private R() {}

    public static final class color {

        private color() {}

        public static final int black = 0x7f060021;

        public static final int color_010101 = 0x7f060032;

        public static final int color_100c06 = 0x7f060033;

        public static final int color_161616 = 0x7f060034;

        public static final int color_17120a = 0x7f060035;

        public static final int color_18130c = 0x7f060036;

        public static final int color_18130c_8d7e6d = 0x7f060037;

        public static final int color_1c170f = 0x7f060038;

        public static final int color_1ddeeb = 0x7f060039;

        public static final int color_231d13 = 0x7f06003a;

        public static final int color_30281a = 0x7f06003b;

        public static final int color_333333 = 0x7f06003c;

        public static final int color_3f3c3a = 0x7f06003d;

        public static final int color_424744 = 0x7f06003e;

        public static final int color_4abb84 = 0x7f06003f;

        public static final int color_4fe3c1 = 0x7f060040;

        public static final int color_524f4b = 0x7f060041;

        public static final int color_534737 = 0x7f060042;

        public static final int color_665641 = 0x7f060043;

        public static final int color_710706 = 0x7f060044;

        public static final int color_7f7f7f = 0x7f060045;

        public static final int color_8d0504 = 0x7f060046;

        public static final int color_8d7e6d = 0x7f060047;

        public static final int color_8f6c50 = 0x7f060048;

        public static final int color_C49A62 = 0x7f060049;

        public static final int color_a5250c = 0x7f06004a;

        public static final int color_a68d69 = 0x7f06004b;

        public static final int color_ac2322 = 0x7f06004c;

        public static final int color_af7d33 = 0x7f06004d;

        public static final int color_bdb7b5 = 0x7f06004e;

        public static final int color_bfa68f = 0x7f06004f;

        public static final int color_c19974 = 0x7f060050;

        public static final int color_c39961 = 0x7f060051;

        public static final int color_d4973d = 0x7f060052;

        public static final int color_d8b87c = 0x7f060053;

        public static final int color_e4d8c7 = 0x7f060054;

        public static final int color_efebe7 = 0x7f060055;

        public static final int color_f0e7dd = 0x7f060056;

        public static final int color_f9f9f9 = 0x7f060057;

        public static final int color_faf5ed = 0x7f060058;

        public static final int color_fefefd = 0x7f060059;

        public static final int color_hint = 0x7f06005a;

        public static final int color_submit_text = 0x7f06005b;

        public static final int color_text_enable = 0x7f06005c;

        public static final int purple_200 = 0x7f060125;

        public static final int purple_500 = 0x7f060126;

        public static final int purple_700 = 0x7f060127;

        public static final int teal_200 = 0x7f060135;

        public static final int teal_700 = 0x7f060136;

        public static final int theme = 0x7f060139;

        public static final int white = 0x7f060159;
    }

    public static final class drawable {

        private drawable() {}

        public static final int ic_action_right_black = 0x7f0800cc;

        public static final int ic_add = 0x7f0800cd;

        public static final int ic_add_disable = 0x7f0800ce;

        public static final int ic_address_edit = 0x7f0800cf;

        public static final int ic_app_logo = 0x7f0800d0;

        public static final int ic_arrow_down = 0x7f0800d1;

        public static final int ic_balance_safe = 0x7f0800d2;

        public static final int ic_banner_indicator_normal = 0x7f0800d3;

        public static final int ic_banner_indicator_selected = 0x7f0800d4;

        public static final int ic_buy_record = 0x7f0800d5;

        public static final int ic_cancel_rel_name = 0x7f0800d6;

        public static final int ic_check_box_checked = 0x7f0800d7;

        public static final int ic_check_box_normal = 0x7f0800d8;

        public static final int ic_collect_circle_1 = 0x7f0800da;

        public static final int ic_collect_circle_2 = 0x7f0800db;

        public static final int ic_dialog_cancel = 0x7f0800dc;

        public static final int ic_dialog_cancel_circle = 0x7f0800dd;

        public static final int ic_enable_send = 0x7f0800de;

        public static final int ic_fusion_count = 0x7f0800e1;

        public static final int ic_fusion_count_tag = 0x7f0800e2;

        public static final int ic_launcher_background = 0x7f0800e4;

        public static final int ic_launcher_foreground = 0x7f0800e5;

        public static final int ic_less = 0x7f0800e6;

        public static final int ic_less_disable = 0x7f0800e7;

        public static final int ic_me_about = 0x7f0800e8;

        public static final int ic_me_account_safe = 0x7f0800e9;

        public static final int ic_me_balance = 0x7f0800ea;

        public static final int ic_me_bank_card = 0x7f0800eb;

        public static final int ic_me_rel_name = 0x7f0800ec;

        public static final int ic_menu_cq = 0x7f0800ed;

        public static final int ic_menu_create = 0x7f0800ee;

        public static final int ic_menu_draw = 0x7f0800ef;

        public static final int ic_menu_expend_ranking = 0x7f0800f0;

        public static final int ic_menu_hold_ranking = 0x7f0800f1;

        public static final int ic_menu_invite = 0x7f0800f2;

        public static final int ic_menu_invite_ranking = 0x7f0800f3;

        public static final int ic_menu_jf_mall = 0x7f0800f4;

        public static final int ic_menu_my_collect = 0x7f0800f5;

        public static final int ic_my_collect = 0x7f0800fa;

        public static final int ic_my_frends = 0x7f0800fb;

        public static final int ic_my_sell = 0x7f0800fc;

        public static final int ic_my_wallet = 0x7f0800fd;

        public static final int ic_nav_activities = 0x7f0800fe;

        public static final int ic_nav_activities_s = 0x7f0800ff;

        public static final int ic_nav_collect = 0x7f080100;

        public static final int ic_nav_collect_s = 0x7f080101;

        public static final int ic_nav_home = 0x7f080102;

        public static final int ic_nav_home_s = 0x7f080103;

        public static final int ic_nav_market = 0x7f080104;

        public static final int ic_nav_market_s = 0x7f080105;

        public static final int ic_nav_me = 0x7f080106;

        public static final int ic_nav_me_s = 0x7f080107;

        public static final int ic_notice = 0x7f080108;

        public static final int ic_notice_more = 0x7f080109;

        public static final int ic_pay_type_alipay = 0x7f08010a;

        public static final int ic_pay_type_alipay_recharge = 0x7f08010b;

        public static final int ic_pay_type_huami = 0x7f08010c;

        public static final int ic_pay_type_quickly = 0x7f08010d;

        public static final int ic_pay_type_union = 0x7f08010e;

        public static final int ic_pay_type_wechat = 0x7f08010f;

        public static final int ic_pay_type_wechat_recharge = 0x7f080110;

        public static final int ic_pay_type_wy = 0x7f080111;

        public static final int ic_pay_type_zs = 0x7f080112;

        public static final int ic_rank_exclamation_mark = 0x7f080113;

        public static final int ic_rel_name_safe = 0x7f080114;

        public static final int ic_rel_name_status_success = 0x7f080115;

        public static final int ic_rel_name_success = 0x7f080116;

        public static final int ic_release = 0x7f080117;

        public static final int ic_right_arrow = 0x7f080118;

        public static final int ic_right_arrow_me_info = 0x7f080119;

        public static final int ic_send_record = 0x7f08011a;

        public static final int ic_setting = 0x7f08011b;

        public static final int ic_share_friend = 0x7f08011c;

        public static final int ic_share_web = 0x7f08011d;

        public static final int ic_share_wechat = 0x7f08011e;

        public static final int ic_splash_logo_text = 0x7f08011f;

        public static final int ic_switch_close = 0x7f080120;

        public static final int ic_switch_open = 0x7f080121;

        public static final int ic_user_hash = 0x7f080124;

        public static final int ic_wechat_login = 0x7f080125;

        public static final int ic_withdraw_action = 0x7f080126;

        public static final int ic_withdraw_alipay = 0x7f080127;

        public static final int ic_withdraw_wechat = 0x7f080128;

        public static final int img_address_edit_bottom = 0x7f080129;

        public static final int img_avatar_def = 0x7f08012a;

        public static final int img_check_version_dialog = 0x7f08012b;

        public static final int img_collect_success = 0x7f08012c;

        public static final int img_home_calender_bg = 0x7f08012d;

        public static final int img_phone_success = 0x7f08012e;

        public static final int img_sale_out = 0x7f08012f;

        public static final int img_support_black = 0x7f080130;

        public static final int img_web_back = 0x7f080131;

        public static final int layer_goods_cover_bg = 0x7f080132;

        public static final int ps_image_placeholder = 0x7f080188;

        public static final int selector_add = 0x7f08019a;

        public static final int selector_banner_indicator = 0x7f08019b;

        public static final int selector_check_box = 0x7f08019c;

        public static final int selector_fusion_plan_bg = 0x7f08019e;

        public static final int selector_less = 0x7f08019f;

        public static final int selector_submit_btn_bg = 0x7f0801a0;

        public static final int selector_switch = 0x7f0801a1;

        public static final int shape_000000_frame_1_radius_6 = 0x7f0801a2;

        public static final int shape_000000_frame_2_radius_10 = 0x7f0801a3;

        public static final int shape_000000_frame_2_radius_4 = 0x7f0801a4;

        public static final int shape_000000_frame_radius_40 = 0x7f0801a5;

        public static final int shape_000000_radius_2 = 0x7f0801a6;

        public static final int shape_000000_radius_40 = 0x7f0801a7;

        public static final int shape_000000_radius_6 = 0x7f0801a8;

        public static final int shape_070302_radius_10 = 0x7f0801a9;

        public static final int shape_090503_radius_10 = 0x7f0801aa;

        public static final int shape_100c06_top_radius_18 = 0x7f0801ab;

        public static final int shape_18130c_radius_2 = 0x7f0801ac;

        public static final int shape_18130c_radius_20 = 0x7f0801ad;

        public static final int shape_18130c_radius_6 = 0x7f0801ae;

        public static final int shape_1ac49a62_radius_2 = 0x7f0801af;

        public static final int shape_231d13_radius_10 = 0x7f0801b0;

        public static final int shape_231d13_radius_4 = 0x7f0801b1;

        public static final int shape_231d13_top_radius_10 = 0x7f0801b2;

        public static final int shape_29241d_radius_40 = 0x7f0801b3;

        public static final int shape_33000000_radius_10 = 0x7f0801b4;

        public static final int shape_33000000_radius_4 = 0x7f0801b5;

        public static final int shape_33000000_top_radius_10 = 0x7f0801b6;

        public static final int shape_4d000000_radius_4 = 0x7f0801b7;

        public static final int shape_4fe3c1_radius_2 = 0x7f0801b8;

        public static final int shape_53e1c1_radius_14 = 0x7f0801b9;

        public static final int shape_53e1c1_radius_40 = 0x7f0801ba;

        public static final int shape_803a2e1d_radius_40 = 0x7f0801bb;

        public static final int shape_80e9c48e_radius_4 = 0x7f0801bc;

        public static final int shape_b6b6b6_radius_2 = 0x7f0801bd;

        public static final int shape_c49a62_frame_radius_40 = 0x7f0801be;

        public static final int shape_c49a62_radius_2 = 0x7f0801bf;

        public static final int shape_c49a62_radius_6 = 0x7f0801c0;

        public static final int shape_c8a16d_frame_4_radius_16 = 0x7f0801c1;

        public static final int shape_d3b07b_frame_2_radius_10 = 0x7f0801c2;

        public static final int shape_dec7aa_radius_4 = 0x7f0801c3;

        public static final int shape_dialog_bg = 0x7f0801c4;

        public static final int shape_e9c48e_frame_radius_14 = 0x7f0801c5;

        public static final int shape_e9c48e_radius_2 = 0x7f0801c6;

        public static final int shape_e9c48e_radius_40 = 0x7f0801c7;

        public static final int shape_e9c48e_top_right_8_bottom_left_4 = 0x7f0801c8;

        public static final int shape_e9c770_radius_bottom_12 = 0x7f0801c9;

        public static final int shape_efebe7_frame_radius_6 = 0x7f0801ca;

        public static final int shape_f3d371_radius_12 = 0x7f0801cb;

        public static final int shape_f9f9f9_radius_10 = 0x7f0801cc;

        public static final int shape_f9f9f9_radius_2 = 0x7f0801cd;

        public static final int shape_f9f9f9_radius_6 = 0x7f0801ce;

        public static final int shape_f9f9f9_top_radius_10 = 0x7f0801cf;

        public static final int shape_ffffff_frame_radius_40 = 0x7f0801d0;

        public static final int shape_ffffff_radius_10 = 0x7f0801d1;

        public static final int shape_ffffff_top_radius_10 = 0x7f0801d2;

        public static final int shape_fusion_detail_goods_count_bg = 0x7f0801d3;

        public static final int shape_fusion_detail_goods_count_bg_ = 0x7f0801d4;

        public static final int shape_user_level_bg = 0x7f0801d5;

        public static final int shape_version_dialog_button = 0x7f0801d6;

        public static final int shape_version_dialog_cancel_button = 0x7f0801d7;

        public static final int shape_version_divider = 0x7f0801d8;
    }

    public static final class id {

        private id() {}

        public static final int banner = 0x7f0a0068;

        public static final int base_content_container = 0x7f0a006c;

        public static final int beta_cancel_button = 0x7f0a0077;

        public static final int beta_confirm_button = 0x7f0a0078;

        public static final int beta_title = 0x7f0a0079;

        public static final int beta_upgrade_banner = 0x7f0a007a;

        public static final int beta_upgrade_feature = 0x7f0a007b;

        public static final int beta_upgrade_info = 0x7f0a007c;

        public static final int btn_decompose = 0x7f0a008b;

        public static final int btn_open = 0x7f0a008c;

        public static final int btn_share = 0x7f0a008d;

        public static final int btn_submit = 0x7f0a008e;

        public static final int cb_agreement = 0x7f0a0095;

        public static final int cl_about = 0x7f0a00a6;

        public static final int cl_address = 0x7f0a00a7;

        public static final int cl_author = 0x7f0a00a8;

        public static final int cl_avatar = 0x7f0a00a9;

        public static final int cl_bank_card = 0x7f0a00aa;

        public static final int cl_bottom = 0x7f0a00ab;

        public static final int cl_buy_record = 0x7f0a00ac;

        public static final int cl_content_parent = 0x7f0a00ad;

        public static final int cl_cover_container = 0x7f0a00ae;

        public static final int cl_info = 0x7f0a00af;

        public static final int cl_info_box = 0x7f0a00b0;

        public static final int cl_issued = 0x7f0a00b1;

        public static final int cl_login_out = 0x7f0a00b2;

        public static final int cl_my_friend = 0x7f0a00b3;

        public static final int cl_nick = 0x7f0a00b4;

        public static final int cl_password = 0x7f0a00b5;

        public static final int cl_pay_password = 0x7f0a00b6;

        public static final int cl_pay_type = 0x7f0a00b7;

        public static final int cl_phone = 0x7f0a00b8;

        public static final int cl_privacy_agreement = 0x7f0a00b9;

        public static final int cl_rel_name = 0x7f0a00ba;

        public static final int cl_safe = 0x7f0a00bb;

        public static final int cl_send_record = 0x7f0a00bc;

        public static final int cl_tel = 0x7f0a00bd;

        public static final int cl_title_container = 0x7f0a00be;

        public static final int cl_user = 0x7f0a00bf;

        public static final int cl_user_agreement = 0x7f0a00c0;

        public static final int cl_user_info = 0x7f0a00c1;

        public static final int cl_version_agreement = 0x7f0a00c2;

        public static final int content_top_1 = 0x7f0a00d1;

        public static final int content_top_2 = 0x7f0a00d2;

        public static final int count_container = 0x7f0a00d9;

        public static final int cover_container = 0x7f0a00db;

        public static final int cover_cover = 0x7f0a00dc;

        public static final int cover_left = 0x7f0a00dd;

        public static final int cover_right = 0x7f0a00de;

        public static final int divider = 0x7f0a00fc;

        public static final int divider1 = 0x7f0a00fd;

        public static final int divider2 = 0x7f0a00fe;

        public static final int divider3 = 0x7f0a00ff;

        public static final int ed_address = 0x7f0a010d;

        public static final int ed_code = 0x7f0a010e;

        public static final int ed_id_card = 0x7f0a010f;

        public static final int ed_name = 0x7f0a0110;

        public static final int ed_nick = 0x7f0a0111;

        public static final int ed_num = 0x7f0a0112;

        public static final int ed_password = 0x7f0a0113;

        public static final int ed_phone = 0x7f0a0114;

        public static final int fl_btn = 0x7f0a015b;

        public static final int fl_container = 0x7f0a015c;

        public static final int fl_my_collect = 0x7f0a015d;

        public static final int fl_my_wallet = 0x7f0a015e;

        public static final int fl_submit = 0x7f0a015f;

        public static final int frame = 0x7f0a0166;

        public static final int goods_container = 0x7f0a016c;

        public static final int goods_list = 0x7f0a016d;

        public static final int info_container = 0x7f0a018f;

        public static final int iv__pay_password_action = 0x7f0a019d;

        public static final int iv_about_action = 0x7f0a019e;

        public static final int iv_add = 0x7f0a019f;

        public static final int iv_address_action = 0x7f0a01a0;

        public static final int iv_alipay = 0x7f0a01a1;

        public static final int iv_author = 0x7f0a01a2;

        public static final int iv_author_arrow = 0x7f0a01a3;

        public static final int iv_avatar = 0x7f0a01a4;

        public static final int iv_back = 0x7f0a01a5;

        public static final int iv_bank_card_action = 0x7f0a01a6;

        public static final int iv_cancel = 0x7f0a01a7;

        public static final int iv_cancel_real_name = 0x7f0a01a8;

        public static final int iv_cancel_set_password = 0x7f0a01a9;

        public static final int iv_check_box = 0x7f0a01aa;

        public static final int iv_code = 0x7f0a01ab;

        public static final int iv_cover = 0x7f0a01ac;

        public static final int iv_edit = 0x7f0a01ad;

        public static final int iv_eye = 0x7f0a01b0;

        public static final int iv_huami = 0x7f0a01b1;

        public static final int iv_issued = 0x7f0a01b2;

        public static final int iv_issued_arrow = 0x7f0a01b3;

        public static final int iv_less = 0x7f0a01b4;

        public static final int iv_me_arrow = 0x7f0a01b5;

        public static final int iv_more = 0x7f0a01b6;

        public static final int iv_password_action = 0x7f0a01b8;

        public static final int iv_phone_action = 0x7f0a01b9;

        public static final int iv_point = 0x7f0a01be;

        public static final int iv_qr = 0x7f0a01bf;

        public static final int iv_rel_name_action = 0x7f0a01c0;

        public static final int iv_rel_name_status = 0x7f0a01c1;

        public static final int iv_sale_out = 0x7f0a01c2;

        public static final int iv_send_record_action = 0x7f0a01c3;

        public static final int iv_status = 0x7f0a01c4;

        public static final int iv_support = 0x7f0a01c5;

        public static final int iv_switch = 0x7f0a01c6;

        public static final int iv_tel_action = 0x7f0a01c8;

        public static final int iv_union = 0x7f0a01c9;

        public static final int iv_version_arrow = 0x7f0a01ca;

        public static final int iv_wechat = 0x7f0a01cb;

        public static final int limit_container = 0x7f0a01de;

        public static final int ll_alipay = 0x7f0a01e5;

        public static final int ll_amount = 0x7f0a01e6;

        public static final int ll_count_down = 0x7f0a01e7;

        public static final int ll_detail = 0x7f0a01e8;

        public static final int ll_hash = 0x7f0a01e9;

        public static final int ll_huami = 0x7f0a01ea;

        public static final int ll_power_tops = 0x7f0a01ec;

        public static final int ll_price = 0x7f0a01ed;

        public static final int ll_rel_name = 0x7f0a01ee;

        public static final int ll_release_tops = 0x7f0a01ef;

        public static final int ll_set_password = 0x7f0a01f0;

        public static final int ll_status_toolbar = 0x7f0a01f1;

        public static final int ll_submit = 0x7f0a01f2;

        public static final int ll_tip = 0x7f0a01f4;

        public static final int ll_title_container = 0x7f0a01f5;

        public static final int ll_union = 0x7f0a01f6;

        public static final int ll_wechat = 0x7f0a01f7;

        public static final int load_layout = 0x7f0a01f8;

        public static final int marquee_view = 0x7f0a01fb;

        public static final int nav_bar = 0x7f0a023d;

        public static final int page_container = 0x7f0a0257;

        public static final int progressBarTwo = 0x7f0a026a;

        public static final int recycler_view = 0x7f0a0282;

        public static final int recycler_view_goods = 0x7f0a0283;

        public static final int recycler_view_result = 0x7f0a0284;

        public static final int refresh_layout = 0x7f0a0285;

        public static final int result_container = 0x7f0a0287;

        public static final int scroll_view = 0x7f0a02a0;

        public static final int single_container = 0x7f0a02b8;

        public static final int status_bar = 0x7f0a02de;

        public static final int status_bar_view = 0x7f0a02e0;

        public static final int surface_view = 0x7f0a02e7;

        public static final int tab_layout = 0x7f0a02e9;

        public static final int tag_container = 0x7f0a02ee;

        public static final int tip_container = 0x7f0a0312;

        public static final int title_container = 0x7f0a0317;

        public static final int toolbar_container = 0x7f0a031b;

        public static final int tv1 = 0x7f0a032c;

        public static final int tv2 = 0x7f0a032d;

        public static final int tv3 = 0x7f0a032e;

        public static final int tv4 = 0x7f0a032f;

        public static final int tv5 = 0x7f0a0330;

        public static final int tv_1 = 0x7f0a0334;

        public static final int tv_address = 0x7f0a0335;

        public static final int tv_agreement = 0x7f0a0336;

        public static final int tv_alipay = 0x7f0a0337;

        public static final int tv_amount = 0x7f0a0338;

        public static final int tv_amount_title = 0x7f0a0339;

        public static final int tv_amount_unit = 0x7f0a033a;

        public static final int tv_amount_unit_ = 0x7f0a033b;

        public static final int tv_area = 0x7f0a033c;

        public static final int tv_author = 0x7f0a033e;

        public static final int tv_author_info = 0x7f0a033f;

        public static final int tv_author_title = 0x7f0a0340;

        public static final int tv_balance = 0x7f0a0341;

        public static final int tv_balance_title = 0x7f0a0342;

        public static final int tv_ballot = 0x7f0a0343;

        public static final int tv_cancel = 0x7f0a0344;

        public static final int tv_check_box = 0x7f0a0345;

        public static final int tv_code = 0x7f0a0346;

        public static final int tv_code_tips = 0x7f0a0347;

        public static final int tv_code_tips_ = 0x7f0a0348;

        public static final int tv_code_title = 0x7f0a0349;

        public static final int tv_content = 0x7f0a034a;

        public static final int tv_copy = 0x7f0a034b;

        public static final int tv_count = 0x7f0a034c;

        public static final int tv_count_down = 0x7f0a034d;

        public static final int tv_count_title = 0x7f0a034e;

        public static final int tv_data = 0x7f0a0351;

        public static final int tv_data_title = 0x7f0a0353;

        public static final int tv_date = 0x7f0a0354;

        public static final int tv_date_title = 0x7f0a0355;

        public static final int tv_def = 0x7f0a0356;

        public static final int tv_detail_title = 0x7f0a0357;

        public static final int tv_end = 0x7f0a0359;

        public static final int tv_goods_name = 0x7f0a035b;

        public static final int tv_handsel = 0x7f0a035c;

        public static final int tv_hash = 0x7f0a035d;

        public static final int tv_hash_title = 0x7f0a035e;

        public static final int tv_home = 0x7f0a035f;

        public static final int tv_huami = 0x7f0a0360;

        public static final int tv_info = 0x7f0a0361;

        public static final int tv_invite_code = 0x7f0a0362;

        public static final int tv_issued = 0x7f0a0363;

        public static final int tv_issued_info = 0x7f0a0364;

        public static final int tv_issued_title = 0x7f0a0365;

        public static final int tv_issuer = 0x7f0a0366;

        public static final int tv_limit = 0x7f0a0367;

        public static final int tv_login_out = 0x7f0a0368;

        public static final int tv_menu_1 = 0x7f0a036a;

        public static final int tv_menu_2 = 0x7f0a036b;

        public static final int tv_menu_3 = 0x7f0a036c;

        public static final int tv_menu_4 = 0x7f0a036d;

        public static final int tv_menu_5 = 0x7f0a036e;

        public static final int tv_menu_6 = 0x7f0a036f;

        public static final int tv_menu_7 = 0x7f0a0370;

        public static final int tv_menu_8 = 0x7f0a0371;

        public static final int tv_msg = 0x7f0a0373;

        public static final int tv_my_collect = 0x7f0a0374;

        public static final int tv_name = 0x7f0a0375;

        public static final int tv_name_title = 0x7f0a0376;

        public static final int tv_network = 0x7f0a0377;

        public static final int tv_nick = 0x7f0a0378;

        public static final int tv_no = 0x7f0a0379;

        public static final int tv_no_title = 0x7f0a037a;

        public static final int tv_notice = 0x7f0a037b;

        public static final int tv_num = 0x7f0a037c;

        public static final int tv_ok = 0x7f0a037d;

        public static final int tv_order_amount = 0x7f0a037e;

        public static final int tv_order_date = 0x7f0a037f;

        public static final int tv_order_sn = 0x7f0a0380;

        public static final int tv_order_status = 0x7f0a0381;

        public static final int tv_other = 0x7f0a0382;

        public static final int tv_pay = 0x7f0a0383;

        public static final int tv_phone = 0x7f0a0384;

        public static final int tv_price = 0x7f0a0385;

        public static final int tv_ranking = 0x7f0a0387;

        public static final int tv_recharge_to = 0x7f0a0388;

        public static final int tv_register = 0x7f0a0389;

        public static final int tv_rel_name = 0x7f0a038a;

        public static final int tv_rel_name_status = 0x7f0a038b;

        public static final int tv_right = 0x7f0a038d;

        public static final int tv_right_desc = 0x7f0a038e;

        public static final int tv_safe = 0x7f0a038f;

        public static final int tv_sale_desc = 0x7f0a0390;

        public static final int tv_save = 0x7f0a0391;

        public static final int tv_self = 0x7f0a0393;

        public static final int tv_send = 0x7f0a0394;

        public static final int tv_set_password = 0x7f0a0395;

        public static final int tv_sn = 0x7f0a0396;

        public static final int tv_sn_title = 0x7f0a0397;

        public static final int tv_status = 0x7f0a0398;

        public static final int tv_status_count_down = 0x7f0a0399;

        public static final int tv_status_sale = 0x7f0a039a;

        public static final int tv_status_sold_out = 0x7f0a039b;

        public static final int tv_tel = 0x7f0a039d;

        public static final int tv_time = 0x7f0a039e;

        public static final int tv_time_title = 0x7f0a039f;

        public static final int tv_tip = 0x7f0a03a0;

        public static final int tv_tip_title = 0x7f0a03a1;

        public static final int tv_tips = 0x7f0a03a2;

        public static final int tv_title = 0x7f0a03a3;

        public static final int tv_top_tip = 0x7f0a03a4;

        public static final int tv_total = 0x7f0a03a5;

        public static final int tv_total_title = 0x7f0a03a7;

        public static final int tv_union = 0x7f0a03a8;

        public static final int tv_unit = 0x7f0a03a9;

        public static final int tv_url = 0x7f0a03aa;

        public static final int tv_version = 0x7f0a03ab;

        public static final int tv_version_status = 0x7f0a03ac;

        public static final int tv_wechat = 0x7f0a03ad;

        public static final int tv_withdraw = 0x7f0a03ae;

        public static final int versionchecklib_version_dialog_browser = 0x7f0a03bc;

        public static final int view1 = 0x7f0a03c3;

        public static final int view2 = 0x7f0a03c4;

        public static final int view3 = 0x7f0a03c5;

        public static final int view4 = 0x7f0a03c6;

        public static final int view5 = 0x7f0a03c7;

        public static final int view_content_bg = 0x7f0a03c9;

        public static final int view_count_right = 0x7f0a03ca;

        public static final int view_line_1 = 0x7f0a03cc;

        public static final int view_line_2 = 0x7f0a03cd;

        public static final int view_phone_underline = 0x7f0a03d0;

        public static final int view_top = 0x7f0a03d1;

        public static final int view_user_info = 0x7f0a03d6;

        public static final int web_view = 0x7f0a03da;
    }

    public static final class layout {

        private layout() {}

        public static final int activity_about = 0x7f0d001c;

        public static final int activity_address_edit = 0x7f0d001d;

        public static final int activity_address_list = 0x7f0d001e;

        public static final int activity_announcement = 0x7f0d001f;

        public static final int activity_bind_phone = 0x7f0d0021;

        public static final int activity_bind_phone_sms = 0x7f0d0022;

        public static final int activity_blind_box2 = 0x7f0d0023;

        public static final int activity_blind_box_detail = 0x7f0d0024;

        public static final int activity_blind_box_result = 0x7f0d0025;

        public static final int activity_blind_box_success = 0x7f0d0026;

        public static final int activity_cloud_wallet = 0x7f0d0027;

        public static final int activity_collect_detail = 0x7f0d0028;

        public static final int activity_collect_list = 0x7f0d0029;

        public static final int activity_decompose_result = 0x7f0d002a;

        public static final int activity_enable_handsel = 0x7f0d002b;

        public static final int activity_exchange = 0x7f0d002c;

        public static final int activity_exchange_record = 0x7f0d002d;

        public static final int activity_exchange_success = 0x7f0d002e;

        public static final int activity_fusion = 0x7f0d002f;

        public static final int activity_fusion_detail = 0x7f0d0030;

        public static final int activity_fusion_result = 0x7f0d0031;

        public static final int activity_fusion_submit = 0x7f0d0032;

        public static final int activity_goods_detail = 0x7f0d0033;

        public static final int activity_goods_detail_root = 0x7f0d0034;

        public static final int activity_handles_record = 0x7f0d0035;

        public static final int activity_handsel = 0x7f0d0036;

        public static final int activity_home = 0x7f0d0037;

        public static final int activity_invite = 0x7f0d0038;

        public static final int activity_invite_code = 0x7f0d0039;

        public static final int activity_login = 0x7f0d003a;

        public static final int activity_login_pwd = 0x7f0d003b;

        public static final int activity_login_sms_activity = 0x7f0d003c;

        public static final int activity_main = 0x7f0d003d;

        public static final int activity_order = 0x7f0d003e;

        public static final int activity_order_detail = 0x7f0d003f;

        public static final int activity_password_set = 0x7f0d0040;

        public static final int activity_pay_pwd = 0x7f0d0041;

        public static final int activity_pay_success = 0x7f0d0042;

        public static final int activity_phone = 0x7f0d0043;

        public static final int activity_recharge = 0x7f0d0044;

        public static final int activity_record = 0x7f0d0045;

        public static final int activity_rel_name = 0x7f0d0046;

        public static final int activity_rel_name_status = 0x7f0d0047;

        public static final int activity_safe = 0x7f0d0048;

        public static final int activity_setting = 0x7f0d0049;

        public static final int activity_splash = 0x7f0d004a;

        public static final int activity_team = 0x7f0d004b;

        public static final int activity_topic_detail = 0x7f0d004c;

        public static final int activity_topic_detail_root = 0x7f0d004d;

        public static final int activity_user_info = 0x7f0d004e;

        public static final int activity_web = 0x7f0d004f;

        public static final int activity_web_html = 0x7f0d0050;

        public static final int activity_wechart_h5_pay = 0x7f0d0051;

        public static final int dialo_goods_num = 0x7f0d0062;

        public static final int dialog_agreement = 0x7f0d0063;

        public static final int dialog_blind_box_picker = 0x7f0d0064;

        public static final int dialog_blind_box_success = 0x7f0d0065;

        public static final int dialog_bugly_custom = 0x7f0d0066;

        public static final int dialog_code = 0x7f0d0067;

        public static final int dialog_fusion_success = 0x7f0d006b;

        public static final int dialog_hash_picker = 0x7f0d006c;

        public static final int dialog_message = 0x7f0d0071;

        public static final int dialog_nick_input = 0x7f0d0072;

        public static final int dialog_pay = 0x7f0d0073;

        public static final int dialog_version_check = 0x7f0d0074;

        public static final int dialog_version_download = 0x7f0d0075;

        public static final int fragment_activities = 0x7f0d008c;

        public static final int fragment_collect_list = 0x7f0d008d;

        public static final int fragment_home_new = 0x7f0d008e;

        public static final int fragment_market = 0x7f0d008f;

        public static final int fragment_me = 0x7f0d0090;

        public static final int fragment_recharge_role_picker = 0x7f0d0091;

        public static final int header_me = 0x7f0d0092;

        public static final int header_team = 0x7f0d0093;

        public static final int item_activities = 0x7f0d0094;

        public static final int item_address = 0x7f0d0095;

        public static final int item_announcement = 0x7f0d0096;

        public static final int item_blind_box = 0x7f0d0097;

        public static final int item_blind_box_list = 0x7f0d0098;

        public static final int item_blind_box_picker = 0x7f0d0099;

        public static final int item_blind_box_result = 0x7f0d009a;

        public static final int item_collect_child = 0x7f0d009b;

        public static final int item_collect_detail = 0x7f0d009c;

        public static final int item_decompose_success = 0x7f0d009d;

        public static final int item_enable_handsel = 0x7f0d009f;

        public static final int item_exchange_record = 0x7f0d00a0;

        public static final int item_exchange_record_child = 0x7f0d00a1;

        public static final int item_exchange_success = 0x7f0d00a2;

        public static final int item_fusion = 0x7f0d00a3;

        public static final int item_fusion_detail_goods = 0x7f0d00a4;

        public static final int item_fusion_detail_result = 0x7f0d00a5;

        public static final int item_handles_record = 0x7f0d00a6;

        public static final int item_hash_picker = 0x7f0d00a7;

        public static final int item_home_featured_content = 0x7f0d00a8;

        public static final int item_home_sale_calender = 0x7f0d00a9;

        public static final int item_home_topic = 0x7f0d00aa;

        public static final int item_order = 0x7f0d00ab;

        public static final int item_recharge_amount = 0x7f0d00ac;

        public static final int item_recharge_record = 0x7f0d00ad;

        public static final int item_team = 0x7f0d00ae;

        public static final int item_topic_detail = 0x7f0d00af;

        public static final int item_user = 0x7f0d00b0;

        public static final int pop_collect_menu = 0x7f0d00f2;

        public static final int view_fusion_plan = 0x7f0d0129;

        public static final int view_goods_circulation = 0x7f0d012a;

        public static final int view_goods_limit = 0x7f0d012b;

        public static final int view_goods_num = 0x7f0d012c;

        public static final int view_goods_tag = 0x7f0d012d;
    }

    public static final class mipmap {

        private mipmap() {}

        public static final int ic_launcher = 0x7f0f0001;

        public static final int ic_launcher_round = 0x7f0f0002;
    }

    public static final class string {

        private string() {}

        public static final int app_name = 0x7f12001c;

        public static final int release_notes = 0x7f1200fa;
    }

    public static final class style {

        private style() {}

        public static final int BottomDialog = 0x7f1300e7;

        public static final int MessageDialog = 0x7f13011d;

        public static final int SubmitButton = 0x7f13015a;

        public static final int Theme_Flower = 0x7f1301db;

        public static final int UPPay = 0x7f13023e;
    }

    public static final class xml {

        private xml() {}

        public static final int dy_network_security_config = 0x7f150000;

        public static final int provider_paths = 0x7f150001;
    }
}
