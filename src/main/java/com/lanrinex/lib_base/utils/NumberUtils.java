package com.lanrinex.lib_base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {
    /** Two decimals, no grouping, so the result parses back as a BigDecimal; null gives "0.00". */
    public static String formatMoney(BigDecimal value) {
        // HALF_UP rounding: 1.005 gives "1.01" and 2.5 gives "2.50".
        return (value == null ? BigDecimal.ZERO : value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoney(String value) {
        try {
            return formatMoney(new BigDecimal(value.trim()));
        } catch (RuntimeException e) {
            return formatMoney((BigDecimal) null);
        }
    }
}
