package com.lanrinex.lib_base;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int dy_anim_dialog_bottom_in = 2130772006;
        public static final int dy_anim_dialog_bottom_out = 2130772007;

        private anim() {
        }
    }

    public static final class attr {
        public static final int borderColor = 2130968700;
        public static final int borderSize = 2130968703;
        public static final int circleRadius = 2130968789;
        public static final int civ_border_color = 2130968796;
        public static final int civ_border_overlay = 2130968797;
        public static final int civ_border_width = 2130968798;
        public static final int civ_circle_background_color = 2130968799;
        public static final int contentNumber = 2130968858;
        public static final int contentShowMode = 2130968867;
        public static final int corner_size = 2130968883;
        public static final int cursorColor = 2130968893;
        public static final int cursorDuration = 2130968894;
        public static final int cursorHeight = 2130968895;
        public static final int cursorWidth = 2130968896;
        public static final int divisionLineColor = 2130968927;
        public static final int divisionLineSize = 2130968928;
        public static final int flChildSpacing = 2130968996;
        public static final int flChildSpacingForLastRow = 2130968997;
        public static final int flFlow = 2130968998;
        public static final int flMaxRows = 2130968999;
        public static final int flMinChildSpacing = 2130969000;
        public static final int flRowSpacing = 2130969001;
        public static final int flRowVerticalGravity = 2130969002;
        public static final int flRtl = 2130969003;
        public static final int inputBoxSquare = 2130969089;
        public static final int inputBoxStyle = 2130969090;
        public static final int pwBarColor = 2130969385;
        public static final int pwBarLength = 2130969386;
        public static final int pwBarWidth = 2130969387;
        public static final int pwCircleColor = 2130969388;
        public static final int pwContourColor = 2130969389;
        public static final int pwContourSize = 2130969390;
        public static final int pwDelayMillis = 2130969391;
        public static final int pwRadius = 2130969392;
        public static final int pwRimColor = 2130969393;
        public static final int pwRimWidth = 2130969394;
        public static final int pwSpinSpeed = 2130969395;
        public static final int pwText = 2130969396;
        public static final int pwTextColor = 2130969397;
        public static final int pwTextSize = 2130969398;
        public static final int spaceSize = 2130969526;
        public static final int tvBorderColor = 2130969810;
        public static final int tvCustomSelectIcon = 2130969811;
        public static final int tvFocusBorderColor = 2130969812;
        public static final int tvIsCursor = 2130969813;
        public static final int tvIsPwd = 2130969814;
        public static final int tvLen = 2130969815;
        public static final int tvMargin = 2130969816;
        public static final int tvRadius = 2130969817;
        public static final int tvStrokeWidth = 2130969818;
        public static final int tvStyle = 2130969819;
        public static final int tvTextColor = 2130969820;
        public static final int tvTextSize = 2130969821;
        public static final int tvUnCustomSelectIcon = 2130969822;
        public static final int tvWidth = 2130969823;
        public static final int underlineFocusColor = 2130969840;
        public static final int underlineNormalColor = 2130969841;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int colorPrimary = 2131099696;
        public static final int dy_base_color_page_bg;
        public static final int dy_base_color_transparent = 2131099784;
        public static final int dy_base_color_white;
        public static final int dy_color_base_page_title;
        public static final int dy_color_divider;

        static {
            dy_base_color_page_bg = 2131099783;
            dy_base_color_white = 2131099785;
            dy_color_base_page_title = 2131099786;
            dy_color_divider = 2131099787;
        }

        private color() {
        }
    }

    public static final class dimen {
        public static final int dy_base_toolbar_height = 2131165330;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int base_shape_070302_radius_10 = 2131230809;
        public static final int dy_base_ic_back;
        public static final int dy_base_ic_back_white = 2131230825;
        public static final int dy_base_ic_cancel_dialog = 2131230826;
        public static final int dy_base_img_empty = 2131230827;
        public static final int dy_base_img_error = 2131230828;
        public static final int dy_base_img_network_unenable = 2131230829;
        public static final int dy_ic_nav_home_normal = 2131230830;
        public static final int dy_ic_nav_leaderboard_normal = 2131230831;
        public static final int dy_ic_nav_machine_normal = 2131230832;
        public static final int dy_ic_nav_me_normal = 2131230833;
        public static final int dy_ic_nav_poster_normal = 2131230834;
        public static final int dy_ic_nav_poster_selector = 2131230835;
        public static final int dy_input_selelct;
        public static final int dy_input_unselect;
        public static final int dy_shape_27a4ff_radius_6 = 2131230838;
        public static final int dy_shape_dialog_progress = 2131230839;
        public static final int dy_shape_divider_v = 2131230840;
        public static final int dy_shape_ffffff_radius_top_6 = 2131230841;
        public static final int dy_shape_round_message_bg;
        public static final int ic_eye_close = 2131230943;
        public static final int ic_eye_open = 2131230944;
        public static final int ic_toast_error = 2131231010;
        public static final int ic_toast_success = 2131231011;
        public static final int selector_eye_pwd_login = 2131231133;

        static {
            dy_base_ic_back = 2131230824;
            dy_input_selelct = 2131230836;
            dy_input_unselect = 2131230837;
            dy_shape_round_message_bg = 2131230842;
        }

        private drawable() {
        }
    }

    public static final class id {
        public static final int align = 2131361880;
        public static final int auto = 2131361892;
        public static final int base_content_container;
        public static final int base_iv_back;
        public static final int base_iv_right;
        public static final int base_iv_right_;
        public static final int base_loading_progress;
        public static final int base_tv_right;
        public static final int base_tv_title;
        public static final int bottom = 2131361919;
        public static final int center = 2131361943;
        public static final int connectBox = 2131361996;
        public static final int customStyle = 2131362018;
        public static final int defaultStyle = 2131362024;
        public static final int icon;
        public static final int icon_container = 2131362176;
        public static final int iv_empty = 2131362222;
        public static final int iv_error = 2131362223;
        public static final int iv_network_unenable = 2131362231;
        public static final int lineStyle = 2131362273;
        public static final int load_layout;
        public static final int messages;
        public static final int msg;
        public static final int oval;
        public static final int page_container;
        public static final int password = 2131362397;
        public static final int progressBarTwo;
        public static final int recycler_view;
        public static final int refresh_layout;
        public static final int singleBox = 2131362487;
        public static final int startEndRadiusStyle = 2131362517;
        public static final int text = 2131362556;
        public static final int title;
        public static final int toolbar;
        public static final int toolbar_underline;
        public static final int top = 2131362590;
        public static final int tv_message;
        public static final int tv_notice;
        public static final int tv_reload;
        public static final int underline = 2131362740;
        public static final int weChatPayStyle = 2131362777;

        static {
            base_content_container = 2131361900;
            base_iv_back = 2131361901;
            base_iv_right = 2131361902;
            base_iv_right_ = 2131361903;
            base_loading_progress = 2131361904;
            base_tv_right = 2131361905;
            base_tv_title = 2131361906;
            icon = 2131362175;
            load_layout = 2131362296;
            messages = 2131362327;
            msg = 2131362339;
            oval = 2131362388;
            page_container = 2131362391;
            progressBarTwo = 2131362410;
            recycler_view = 2131362434;
            refresh_layout = 2131362437;
            title = 2131362579;
            toolbar = 2131362586;
            toolbar_underline = 2131362589;
            tv_message = 2131362674;
            tv_notice = 2131362683;
            tv_reload = 2131362700;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int dy_activity_base;
        public static final int dy_base_dialog_progress;
        public static final int dy_base_fragment_list;
        public static final int dy_base_toolbar = 2131558522;
        public static final int dy_base_view_empty;
        public static final int dy_base_view_error;
        public static final int dy_base_view_loading;
        public static final int dy_base_view_network_unenable;
        public static final int dy_view_round_message;
        public static final int dy_view_tab_normal_bottom_navigation;
        public static final int item_empty;
        public static final int toast_custom_view_error;
        public static final int toast_custom_view_success;

        static {
            dy_activity_base = 2131558519;
            dy_base_dialog_progress = 2131558520;
            dy_base_fragment_list = 2131558521;
            dy_base_view_empty = 2131558523;
            dy_base_view_error = 2131558524;
            dy_base_view_loading = 2131558525;
            dy_base_view_network_unenable = 2131558526;
            dy_view_round_message = 2131558527;
            dy_view_tab_normal_bottom_navigation = 2131558528;
            item_empty = 2131558558;
            toast_custom_view_error = 2131558686;
            toast_custom_view_success = 2131558687;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name;
        public static final int dy_edit_input_09 = 2131886119;
        public static final int dy_edit_input_0zZ = 2131886120;
        public static final int dy_edit_input_aZ = 2131886121;
        public static final int dy_edit_input_id_card = 2131886122;
        public static final int dy_edit_input_password = 2131886123;

        static {
            app_name = 2131886108;
        }

        private string() {
        }
    }

    public static final class style {
        public static final int DYBaseBottomDialogFragment = 2131951851;
        public static final int DYPromptDialog;

        static {
            DYPromptDialog = 2131951852;
        }

        private style() {
        }
    }

    public static final class styleable {
        public static final int CircleImageView_civ_border_color = 0;
        public static final int CircleImageView_civ_border_overlay = 1;
        public static final int CircleImageView_civ_border_width = 2;
        public static final int CircleImageView_civ_circle_background_color = 3;
        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_flChildSpacing = 1;
        public static final int FlowLayout_flChildSpacingForLastRow = 2;
        public static final int FlowLayout_flFlow = 3;
        public static final int FlowLayout_flMaxRows = 4;
        public static final int FlowLayout_flMinChildSpacing = 5;
        public static final int FlowLayout_flRowSpacing = 6;
        public static final int FlowLayout_flRowVerticalGravity = 7;
        public static final int FlowLayout_flRtl = 8;
        public static final int FlowLayout_itemSpacing = 9;
        public static final int FlowLayout_lineSpacing = 10;
        public static final int InputCodeView_tvBorderColor = 0;
        public static final int InputCodeView_tvCustomSelectIcon = 1;
        public static final int InputCodeView_tvFocusBorderColor = 2;
        public static final int InputCodeView_tvIsCursor = 3;
        public static final int InputCodeView_tvIsPwd = 4;
        public static final int InputCodeView_tvLen = 5;
        public static final int InputCodeView_tvMargin = 6;
        public static final int InputCodeView_tvRadius = 7;
        public static final int InputCodeView_tvStrokeWidth = 8;
        public static final int InputCodeView_tvStyle = 9;
        public static final int InputCodeView_tvTextColor = 10;
        public static final int InputCodeView_tvTextSize = 11;
        public static final int InputCodeView_tvUnCustomSelectIcon = 12;
        public static final int InputCodeView_tvWidth = 13;
        public static final int ProgressView_pwBarColor = 0;
        public static final int ProgressView_pwBarLength = 1;
        public static final int ProgressView_pwBarWidth = 2;
        public static final int ProgressView_pwCircleColor = 3;
        public static final int ProgressView_pwContourColor = 4;
        public static final int ProgressView_pwContourSize = 5;
        public static final int ProgressView_pwDelayMillis = 6;
        public static final int ProgressView_pwRadius = 7;
        public static final int ProgressView_pwRimColor = 8;
        public static final int ProgressView_pwRimWidth = 9;
        public static final int ProgressView_pwSpinSpeed = 10;
        public static final int ProgressView_pwText = 11;
        public static final int ProgressView_pwTextColor = 12;
        public static final int ProgressView_pwTextSize = 13;
        public static final int SplitEditTextView_android_textColor = 1;
        public static final int SplitEditTextView_android_textSize = 0;
        public static final int SplitEditTextView_borderColor = 2;
        public static final int SplitEditTextView_borderSize = 3;
        public static final int SplitEditTextView_circleRadius = 4;
        public static final int SplitEditTextView_contentNumber = 5;
        public static final int SplitEditTextView_contentShowMode = 6;
        public static final int SplitEditTextView_corner_size = 7;
        public static final int SplitEditTextView_cursorColor = 8;
        public static final int SplitEditTextView_cursorDuration = 9;
        public static final int SplitEditTextView_cursorHeight = 10;
        public static final int SplitEditTextView_cursorWidth = 11;
        public static final int SplitEditTextView_divisionLineColor = 12;
        public static final int SplitEditTextView_divisionLineSize = 13;
        public static final int SplitEditTextView_inputBoxSquare = 14;
        public static final int SplitEditTextView_inputBoxStyle = 15;
        public static final int SplitEditTextView_spaceSize = 16;
        public static final int SplitEditTextView_underlineFocusColor = 17;
        public static final int SplitEditTextView_underlineNormalColor = 18;
        public static final int[] CircleImageView = {2130968796, 2130968797, 2130968798, 2130968799};
        public static final int[] FlowLayout = {16842927, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969111, 2130969205};
        public static final int[] InputCodeView = {2130969810, 2130969811, 2130969812, 2130969813, 2130969814, 2130969815, 2130969816, 2130969817, 2130969818, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823};
        public static final int[] ProgressView = {2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398};
        public static final int[] SplitEditTextView = {16842901, 16842904, 2130968700, 2130968703, 2130968789, 2130968858, 2130968867, 2130968883, 2130968893, 2130968894, 2130968895, 2130968896, 2130968927, 2130968928, 2130969089, 2130969090, 2130969526, 2130969840, 2130969841};

        private styleable() {
        }
    }
}
