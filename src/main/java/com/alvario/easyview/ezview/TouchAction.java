/*
 * Action stored as its ordinal, 0..9. fromValue turns any int outside that range, such as 10 or
 * -1, into NONE.
 */
package com.alvario.easyview.ezview;

public enum TouchAction {
    NONE, PAGE_PREV, PAGE_NEXT, VIEW_OPTION, OPTION, ZOOM, TOC_LIST, FOLDER_LIST, BOOKMARK, HISTORY;

    public int getValue() {
        return ordinal();
    }

    public static TouchAction fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : NONE;
    }
}
