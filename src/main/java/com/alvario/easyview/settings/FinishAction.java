/*
 * One-constant setting: getValue gives 0, and fromValue returns KEEP for any int.
 */
package com.alvario.easyview.settings;

public enum FinishAction {
    KEEP;

    public int getValue() {
        return ordinal();
    }

    public static FinishAction fromValue(int value) {
        return KEEP;
    }
}
