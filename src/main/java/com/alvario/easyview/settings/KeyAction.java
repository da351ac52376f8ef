/*
 * Key action stored as its ordinal. fromValue maps any int outside 0..2 to TTS.
 */
package com.alvario.easyview.settings;

public enum KeyAction {
    TTS, PAGE_PREV, PAGE_NEXT;

    public int getValue() {
        return ordinal();
    }

    public static KeyAction fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : TTS;
    }
}
