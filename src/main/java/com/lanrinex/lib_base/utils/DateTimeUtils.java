package com.lanrinex.lib_base.utils;

import java.util.Locale;

public class DateTimeUtils {
    /** Remaining seconds as HH:mm:ss, with a "N天" prefix from one day on; negative counts as 0. */
    public static String formatCountDownTime(long seconds) {
        long s = Math.max(0, seconds), days = s / 86400;
        // Example: 90061 gives "1天01:01:01" and 3661 gives "01:01:01".
        String time = String.format(Locale.US, "%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60);
        return days > 0 ? days + "天" + time : time;
    }
}
