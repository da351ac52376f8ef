/*
 * Cache durations stored as ordinals 0..9. fromValue maps any int outside that range to AUTO.
 */
package com.alvario.easyview.settings;

public enum CacheDuration {
    AUTO, DAY, DAY_3, WEEK, WEEK_2, MONTH, MONTH_2, MONTH_3, MONTH_6, KEEP;

    public int getValue() {
        return ordinal();
    }

    public static CacheDuration fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : AUTO;
    }
}
