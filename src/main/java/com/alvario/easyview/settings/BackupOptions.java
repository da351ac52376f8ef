/*
 * Flags choosing which parts a config backup includes. Everything except device passwords is on by
 * default, the boolean constructor sets all eight flags alike, and copyFrom copies all eight.
 */
package com.alvario.easyview.settings;

// What a config backup holds; device passwords only when asked for.
public class BackupOptions {
    public boolean app = true, textView = true, imageView = true, history = true;
    public boolean favorites = true, bookmark = true, device = true, devicePassword = false;

    public BackupOptions() {
    }

    public BackupOptions(boolean all) {
        // This is a chained assignment, so BackupOptions(true) turns devicePassword on too, unlike
        // the default constructor.
        app = textView = imageView = history = favorites = bookmark = device = devicePassword = all;
    }

    public void copyFrom(BackupOptions o) {
        // A null source leaves every flag unchanged.
        if (o == null) return;
        app = o.app;
        textView = o.textView;
        imageView = o.imageView;
        history = o.history;
        favorites = o.favorites;
        bookmark = o.bookmark;
        device = o.device;
        devicePassword = o.devicePassword;
    }

    public boolean includesApp() {
        return app;
    }

    public boolean includesTextView() {
        return textView;
    }

    public boolean includesImageView() {
        return imageView;
    }

    public boolean includesHistory() {
        return history;
    }

    public boolean includesFavorites() {
        return favorites;
    }

    public boolean includesBookmark() {
        return bookmark;
    }

    public boolean includesDevice() {
        return device;
    }
}
