/*
 * One-constant setting: getValue gives 0, and fromValue returns CLOSE for any int.
 */
package com.alvario.easyview.ezview;

public enum KeyBackAction {
    CLOSE;

    public int getValue() {
        return ordinal();
    }

    public static KeyBackAction fromValue(int value) {
        return CLOSE;
    }
}
