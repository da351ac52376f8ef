package lib.common.util;

/** What a search looks at. */
public enum SearchType {
    FILENAME(0);

    private final int value;

    SearchType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SearchType fromValue(int value) {
        for (SearchType t : values()) if (t.value == value) return t;
        return FILENAME;
    }
}
