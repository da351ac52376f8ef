/*
 * Parses a colour string, scales and shifts its red, green and blue channels, and formats the
 * result as eight-digit hex with alpha kept. A mode value can be set, but apply leaves colours as
 * they are.
 */
package core.file.common;

import android.graphics.Color;

/** Brightness changes of "#AARRGGBB" colours. */
public class ColorUtil {
    private int mode = 0;

    public void setMode(int value) {
        mode = value;
    }

    /** Mode 0 leaves colours as they are; no other mode is used. */
    public void apply() {
    }

    /** Each channel times scale plus delta, kept in 0..255; alpha stays. */
    public static String adjustBrightness(String color, float scale, int delta) {
        int c = Color.parseColor(color);
        int r = clamp(Color.red(c) * scale + delta);
        int g = clamp(Color.green(c) * scale + delta);
        int b = clamp(Color.blue(c) * scale + delta);
        // For example, "#80102030" with scale 2 and delta 10 gives "#802A4A6A": 16*2+10=42,
        // 32*2+10=74, 48*2+10=106.
        return String.format("#%08X", Color.argb(Color.alpha(c), r, g, b));
    }

    public static String scaleBrightness(String color, float factor) {
        return adjustBrightness(color, factor, 0);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v)));
    }
}
