/*
 * One-constant setting: getValue gives 0, and fromValue returns NONE for any int.
 */
package com.alvario.easyview.ezview;

public enum TtsAutoStop {
    NONE;

    public int getValue() {
        return ordinal();
    }

    public static TtsAutoStop fromValue(int value) {
        return NONE;
    }
}
