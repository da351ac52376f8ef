/*
 * Holds process-wide switches for the text readers in public static fields, which the setters or
 * any other code can write; they start at the values shown.
 */
package lib.common.util;

/** Text reader options the settings hand on to the readers. */
public final class ReaderOptions {
    public static boolean ruby = false;
    public static boolean showImage = true;
    public static boolean showLink = false;

    private ReaderOptions() {
    }

    public static void setRuby(boolean value) {
        ruby = value;
    }

    public static void setShowImage(boolean value) {
        showImage = value;
    }

    public static void setShowLink(boolean value) {
        showLink = value;
    }
}
