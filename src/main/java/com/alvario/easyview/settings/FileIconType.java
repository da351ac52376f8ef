/*
 * Icon setting stored as its ordinal. Out-of-range ints read back as ALL, not the first constant.
 */
package com.alvario.easyview.settings;

public enum FileIconType {
    NONE, FILE, ALL;

    public int getValue() {
        return ordinal();
    }

    public static FileIconType fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : ALL;
    }
}
