/*
 * One-constant setting: getValue gives 0, and fromValue returns SPEC for any int.
 */
package com.alvario.easyview.ezview;

public enum TtsSpec {
    SPEC;

    public int getValue() {
        return ordinal();
    }

    public static TtsSpec fromValue(int value) {
        return SPEC;
    }
}
