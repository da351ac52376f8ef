/*
 * One-constant setting: getValue gives 0, and fromValue returns OPEN_NOW for any int.
 */
package com.alvario.easyview.settings;

public enum NextFileAction {
    OPEN_NOW;

    public int getValue() {
        return ordinal();
    }

    public static NextFileAction fromValue(int value) {
        return OPEN_NOW;
    }
}
