/*
 * One-constant setting: getValue gives 0, and fromValue returns AUTO for any int.
 */
package com.alvario.ezlib.text;

public enum VerticalMode {
    AUTO;

    public int getValue() {
        return ordinal();
    }

    public static VerticalMode fromValue(int value) {
        return AUTO;
    }
}
