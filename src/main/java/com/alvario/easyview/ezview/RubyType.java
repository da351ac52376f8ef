/*
 * One-constant setting: getValue gives 0, and fromValue returns AUTO for any int.
 */
package com.alvario.easyview.ezview;

public enum RubyType {
    AUTO;

    public int getValue() {
        return ordinal();
    }

    public static RubyType fromValue(int value) {
        return AUTO;
    }
}
