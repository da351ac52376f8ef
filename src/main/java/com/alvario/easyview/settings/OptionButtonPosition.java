/*
 * One-constant setting: getValue gives 0, and fromValue returns TOP_RIGHT for any int.
 */
package com.alvario.easyview.settings;

public enum OptionButtonPosition {
    TOP_RIGHT;

    public int getValue() {
        return ordinal();
    }

    public static OptionButtonPosition fromValue(int value) {
        return TOP_RIGHT;
    }
}
