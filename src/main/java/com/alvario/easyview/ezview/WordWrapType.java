/*
 * One-constant setting: getValue gives 0, and fromValue returns ENG_WORD for any int.
 */
package com.alvario.easyview.ezview;

public enum WordWrapType {
    ENG_WORD;

    public int getValue() {
        return ordinal();
    }

    public static WordWrapType fromValue(int value) {
        return ENG_WORD;
    }
}
