/*
 * Stores a search kind as its ordinal; fromValue reads any out-of-range number, such as -1 or 5,
 * back as FILENAME.
 */
package lib.common.util;

/** What a search looks at. */
public enum SearchType {
    FILENAME;

    public int getValue() {
        return ordinal();
    }

    public static SearchType fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : FILENAME;
    }
}
