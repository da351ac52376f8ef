/*
 * One-constant setting: getValue gives 0, and fromValue returns CENTER for any int.
 */
package com.alvario.easyview.ezview;

public enum TitleAlign {
    CENTER;

    public int getValue() {
        return ordinal();
    }

    public static TitleAlign fromValue(int value) {
        return CENTER;
    }
}
