/*
 * Adds runtime state, kept in static fields shared by all screens, on top of the inherited
 * settings. loadSettings must run before most other calls. It records the application context and
 * basePath, sets up FileResolver's roots and the paths, and imports an INI config. It does all
 * this only once per files folder. Events from the list code reach a single registered listener,
 * the last one set.
 */
package com.alvario.easyview.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import lib.common.util.DeviceEntry;
import lib.common.util.FileEntry;
import lib.common.util.FileUtil;

import java.io.File;

import store.PurchaseCheck;

/** The running app's state on top of the stored settings. */
public class ViewerState extends ViewerSettings {
    /** false: the device and config files are written through FileUtil.encode. */
    public static boolean plainStorage = false;
    public static int selectedIndex = -1;
    public static int pendingSelection = -1;
    public static int defaultLayoutMode = 0;
    public static String lastSearchPath = "";
    public static String lastFolderPath = "";
    public static String lastFilePath = "";
    private static String listRoot = "";
    private static int listCount = 0;
    private static String listFolder = "";
    /**
     * Application context set by loadSettings. While it is null, memo reads return an empty
     * string.
     */
    private static Context appContext;
    private static EventListener eventListener;

    /** What the running screen hears from the list code (2003: the selection was restored). */
    public interface EventListener {
        void onEvent(int code);
    }

    public static void setEventListener(EventListener listener) {
        // Only one listener is kept, so a new one replaces the old. sendEvent does nothing while
        // none is set.
        eventListener = listener;
    }

    public static void sendEvent(int code) {
        if (eventListener != null) eventListener.onEvent(code);
    }

    public static boolean isFullVersion() {
        return PurchaseCheck.isPaid();
    }

    public static boolean isImageOptionEnabled() {
        return isFullVersion();
    }

    /** Loads the settings once for the app's files folder. */
    public static void loadSettings(Context context) {
        if (context == null) return;
        String base = FileUtil.toFolderPath(context.getFilesDir().getAbsolutePath());
        // A matching files folder means the settings are already loaded. Returning here keeps the
        // INI import from running twice.
        if (base.equals(basePath)) return;
        appContext = context.getApplicationContext();
        basePath = base;
        FileResolver.init(context);
        initPaths(context);
        // A context that is not an activity passes null to the import.
        importIniConfig(context instanceof AppCompatActivity ? (AppCompatActivity) context : null);
    }

    public static String getListRoot() {
        return listRoot;
    }

    public static void setListRoot(String value) {
        listRoot = value;
    }

    public static int getListCount() {
        return listCount;
    }

    public static void setListCount(int value) {
        listCount = value;
    }

    public static String getLastFolder() {
        return listFolder;
    }

    public static void setLastFolder(String value) {
        listFolder = value;
    }

    public static void resetOpenState() {
        // Resets the inherited open counters to 0 and -1.
        openCount = 0;
        openIndex = -1;
    }

    public static boolean isSortReversed() {
        return !isSortAscending();
    }

    public static boolean isResumeEnabled() {
        return isFilePosSave();
    }

    /** Records the entry as the last opened file, opened now: saveHistory reads the stored last file back. */
    public static void registerFile(Context context, FileEntry fileEntry) {
        if (fileEntry == null) return;
        // The entry is stamped with the current time before it becomes the string that is stored
        // and saved.
        lastFilePath = fileEntry.setTime(System.currentTimeMillis()).toString();
        saveLastFile(context, lastFilePath);
    }

    public static void deleteCache(Context context, String path, boolean recursive) {
        // Deletes the folder's contents, not the folder itself. With recursive false, subfolders
        // are still passed to File.delete, which removes only the empty ones. A missing folder
        // does nothing.
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory() && recursive) deleteCache(context, file.getPath(), true);
            file.delete();
        }
    }

    public static String getMemo(String key) {
        return readMemo("ezview.memo", key);
    }

    public static String getUserMemo(String key) {
        return readMemo("ezview.user.memo", key);
    }

    private static String readMemo(String name, String key) {
        // A missing context or an empty key returns "" without opening any preferences.
        if (appContext == null || key == null || key.isEmpty()) return "";
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /** Reading progress of the entry, or of its history entry: "page/last", with " (nn%)" when showPer. */
    public static String getProgressText(Context context, FileEntry fileEntry, boolean showPer) {
        FileEntry entry = fileEntry;
        // The history copy is used only when the entry has no last position. If the path is not in
        // the history, the given entry is kept.
        if (entry.getLastPosition() <= 0) {
            int index = indexOfHistory(context, entry.getPath());
            if (index >= 0) entry = getHistoryAt(index);
        }
        long last = entry.getLastPosition();
        long pos = entry.getPosition() + 1;
        if (last <= 0 || pos <= 0) return "";
        // pos is 1-based. For example, position 4 of last 10 gives "5/10 (50%)", and a position
        // past the end is capped to "10/10 (100%)".
        if (pos > last) pos = last;
        String text = pos + "/" + last;
        return showPer ? text + " (" + (pos * 100 / last) + "%)" : text;
    }

    public static String getDeviceIconName(DeviceEntry.Type type) {
        // For example, a constant named ABC gives "ic_device_abc".
        return "ic_device_" + type.name().toLowerCase();
    }
}
