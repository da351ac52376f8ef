/*
 * One shared instance holding a path-rename map and two position fields. It also offers static
 * helpers that open file streams and one that names the storage device of a path. The stream
 * helpers return null on any failure, such as a missing file or a folder path, so callers must
 * check for null instead of catching.
 */
package com.alvario.easyview.settings;

import android.app.Activity;
import android.content.Context;

import com.alvario.easyview.pdf.R;

import lib.common.util.DeviceEntry;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** The one app-wide context: renamed paths and the position of the text shown last. */
public final class AppContext {
    private static final AppContext instance = new AppContext();
    /**
     * getPathAliases returns this map itself, so callers change the shared map directly.
     */
    private final Map<String, String> pathAliases = new HashMap<>();
    public long position = 0;
    public long lastPosition = 0;

    public static AppContext getInstance() {
        return instance;
    }

    /** Renamed paths, old to new. */
    public Map<String, String> getPathAliases() {
        return pathAliases;
    }

    public StorageInfo getStorageInfo(Activity activity, String path) {
        StorageInfo info = new StorageInfo();
        DeviceEntry device = ViewerState.findDeviceForPath(activity, path);
        // If no device matches the path, the name falls back to the phone's string resource.
        info.name = device != null ? device.getTitle() : activity.getString(R.string.device_phone);
        return info;
    }

    public static InputStream openInput(Context context, String path) {
        try {
            return new FileInputStream(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static OutputStream openOutput(Context context, String path) {
        try {
            return new FileOutputStream(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static class StorageInfo {
        public String name = "";
    }
}
