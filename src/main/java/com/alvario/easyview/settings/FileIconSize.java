/*
 * One-constant setting: getValue gives 0, and fromValue returns NORMAL for any int.
 */
package com.alvario.easyview.settings;

public enum FileIconSize {
    NORMAL;

    public int getValue() {
        return ordinal();
    }

    public static FileIconSize fromValue(int value) {
        return NORMAL;
    }
}
