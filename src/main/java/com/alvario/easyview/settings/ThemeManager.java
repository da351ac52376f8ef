/*
 * Keeps the current theme name in a static field and looks up drawables by resource name at run
 * time. getIdentifier returns 0 for an unknown name. setButtonBackground also uses 0 when
 * disabled, which clears the background.
 */
package com.alvario.easyview.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import core.file.common.ListTheme;

/** The app theme's name and its drawables, looked up by name. */
public final class ThemeManager {
    private static String theme = "dark";

    private ThemeManager() {
    }

    public static String getTheme() {
        return theme;
    }

    public static void setTheme(String value) {
        theme = value;
    }

    /** The drawable of that name; the same art serves the dark and the light theme. */
    public static int getDrawableId(Context context, String name, boolean dark) {
        return getIconId(context, name);
    }

    public static int getIconId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void setButtonBackground(View root, String drawableName, boolean enabled, int... ids) {
        int res = enabled ? getIconId(root.getContext(), drawableName) : 0;
        for (int id : ids) {
            View view = root.findViewById(id);
            // Views not found under root are skipped, so ids that are absent from this layout do
            // no harm.
            if (view != null) view.setBackgroundResource(res);
        }
    }

    /** Paints the screen behind the list in the list theme's background. */
    public static void applyTheme(Activity activity, ListTheme listTheme, int themeMode, boolean force) {
        // Only the list theme's background colour is used; themeMode and force never change the
        // result. parseColor throws on a malformed colour string.
        activity.getWindow().getDecorView().setBackgroundColor(Color.parseColor(listTheme.backgroundColor));
    }
}
