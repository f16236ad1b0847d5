package com.lanrinex.versionchecklib;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int versionchecklib_theme_color = 2131099992;

        private color() {
        }
    }

    public static final class drawable {
        public static final int progressbar_horizontal = 2131231067;

        private drawable() {
        }
    }

    public static final class id {
        public static final int pb = 2131362401;
        public static final int tv_progress = 2131362694;

        public static final int versionchecklib_failed_dialog_cancel = 2131362745;

        public static final int versionchecklib_failed_dialog_retry = 2131362746;

        public static final int versionchecklib_loading_dialog_cancel = 2131362747;

        public static final int versionchecklib_version_dialog_cancel = 2131362749;

        public static final int versionchecklib_version_dialog_commit = 2131362750;

        private id() {
        }
    }

    public static final class layout {
        public static final int downloading_layout = 2131558518;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131886108;

        public static final int versionchecklib_cancel = 2131886384;

        public static final int versionchecklib_check_new_version = 2131886385;

        public static final int versionchecklib_confirm = 2131886386;

        public static final int versionchecklib_download_apkname = 2131886387;

        public static final int versionchecklib_download_fail = 2131886388;

        public static final int versionchecklib_download_fail_retry = 2131886389;

        public static final int versionchecklib_download_finish = 2131886390;

        public static final int versionchecklib_download_progress = 2131886391;


        public static final int versionchecklib_downloading = 2131886392;

        public static final int versionchecklib_progress = 2131886393;

        public static final int versionchecklib_retry = 2131886394;

        public static final int versionchecklib_version_service_runing = 2131886395;

        public static final int versionchecklib_write_permission_deny = 2131886396;

        private string() {
        }
    }

    public static final class style {
        public static final int versionCheckLibvtransparentTheme = 2131952404;

        public static final int versioncheckLibAppTheme = 2131952405;

        private style() {
        }
    }

    public static final class xml {
        public static final int versionchecklib_file_paths = 2132082696;

        private xml() {
        }
    }
}
