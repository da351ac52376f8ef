/*
 * One-constant setting: getValue gives 0, and fromValue returns LEFT_RIGHT for any int.
 */
package com.alvario.easyview.ezview;

public enum BidiMode {
    LEFT_RIGHT;

    public int getValue() {
        return ordinal();
    }

    public static BidiMode fromValue(int value) {
        return LEFT_RIGHT;
    }
}
