/*
 * Parses numbers from strings leniently: each short parse method passes to its OrDefault form with
 * 0 as the default, and that form returns the default for null, blank or unparseable input instead
 * of throwing.
 */
package com.albevo.sdk.basic.utils;

public class NumberParser {
    public static double parseDouble(String value) {
        return parseDoubleOrDefault(value, 0d);
    }

    public static double parseDoubleOrDefault(String value, double defaultValue) {
        // StringUtils.isBlank treats null and strings made only of space, tab, CR or LF as blank.
        if (StringUtils.isBlank(value)) {
            return defaultValue;
        }

        try {
            // Double.parseDouble trims surrounding whitespace, so " 1.5" gives 1.5, while
            // Integer.parseInt and Long.parseLong reject " 15" and fall back to the default.
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value) {
        return parseFloatOrDefault(value, 0f);
    }

    public static float parseFloatOrDefault(String value, float defaultValue) {
        if (StringUtils.isBlank(value)) {
            return defaultValue;
        }

        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int parseInt(String value) {
        return parseIntOrDefault(value, 0);
    }

    public static int parseIntOrDefault(String value, int defaultValue) {
        if (StringUtils.isBlank(value)) {
            return defaultValue;
        }

        try {
            // Out-of-range input such as "3000000000" throws NumberFormatException and yields the
            // default.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String value) {
        return parseLongOrDefault(value, 0);
    }

    public static long parseLongOrDefault(String value, long defaultValue) {
        if (StringUtils.isBlank(value)) {
            return defaultValue;
        }

        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
