package lib.common.util.image;

/** How images are decoded. */
public enum ImageQuality {
    AUTO(0);

    private final int value;

    ImageQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static ImageQuality fromValue(int value) {
        for (ImageQuality q : values()) if (q.value == value) return q;
        return AUTO;
    }
}
