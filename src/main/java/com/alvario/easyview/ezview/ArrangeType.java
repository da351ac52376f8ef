/*
 * One-constant setting: getValue gives 0, and fromValue returns NONE for any int.
 */
package com.alvario.easyview.ezview;

public enum ArrangeType {
    NONE;

    public int getValue() {
        return ordinal();
    }

    public static ArrangeType fromValue(int value) {
        return NONE;
    }
}
