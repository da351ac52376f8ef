/*
 * Stores a decode mode as its ordinal; fromValue turns any out-of-range number into AUTO.
 */
package lib.common.util.image;

/** How images are decoded. */
public enum ImageQuality {
    AUTO;

    public int getValue() {
        return ordinal();
    }

    public static ImageQuality fromValue(int value) {
        return value >= 0 && value < values().length ? values()[value] : AUTO;
    }
}
