/*
 * Scroll unit stored as its ordinal. fromValue maps out-of-range ints, such as 5 or -1, to PIXEL.
 */
package com.alvario.easyview.ezview;

public enum ScrollUnit {
    PIXEL, PAGE;

    public int getValue() {
        return ordinal();
    }

    public static ScrollUnit fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : PIXEL;
    }
}
