/*
 * Page animation stored as its ordinal. Out-of-range ints read back as ROTATE, the last constant.
 */
package com.alvario.easyview.settings;

public enum PageAnimation {
    NONE, ROTATE;

    public int getValue() {
        return ordinal();
    }

    public static PageAnimation fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : ROTATE;
    }
}
