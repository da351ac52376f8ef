/*
 * Folder icon style stored as its ordinal. fromValue maps out-of-range ints, such as 2 or -1, to
 * ICON.
 */
package com.alvario.easyview.settings;

public enum FolderIconType {
    ICON, BRACKET;

    public int getValue() {
        return ordinal();
    }

    public static FolderIconType fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : ICON;
    }
}
