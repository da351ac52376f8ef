/*
 * One-constant setting: getValue gives 0, and fromValue returns AUTO for any int.
 */
package com.alvario.easyview.ezview;

public enum SplitType {
    AUTO;

    public int getValue() {
        return ordinal();
    }

    public static SplitType fromValue(int value) {
        return AUTO;
    }
}
