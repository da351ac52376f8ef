/*
 * One-constant setting whose getValue, the ordinal, is always 0.
 */
package com.alvario.easyview.ezview;

public enum PageMoveType {
    USER_TOUCH;

    public int getValue() {
        return ordinal();
    }
}
