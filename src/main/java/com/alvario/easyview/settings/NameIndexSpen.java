/*
 * One-constant setting: getValue gives 0, and fromValue returns PAGE_MOVE for any int.
 */
package com.alvario.easyview.settings;

public enum NameIndexSpen {
    PAGE_MOVE;

    public int getValue() {
        return ordinal();
    }

    public static NameIndexSpen fromValue(int value) {
        return PAGE_MOVE;
    }
}
