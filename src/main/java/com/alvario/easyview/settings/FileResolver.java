/*
 * Converts between stored paths, which write the phone storage root as a prefix, and real paths,
 * and maps remote paths into a cache folder. The roots are static. init, called from
 * ViewerState.loadSettings, fills cacheRoot, which stays empty until then. A root matches only as
 * a whole segment: it must be followed by the end of the string, '/' or '|'.
 */
package com.alvario.easyview.settings;

import android.content.Context;
import android.os.Environment;

import lib.common.util.FileEntry;
import lib.common.util.FileUtil;

/** Turns stored, real, local and shown forms of a path into each other. */
public final class FileResolver {
    /** Stored paths write the phone storage root as this prefix. */
    private static final String PHONE_PREFIX = "#SD";
    /**
     * Set when the class loads, then normalized again by init.
     */
    private static String phoneRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String sdCardRoot = "/storage/sdcard1/";
    public static String usbRoot = "/storage/usb/";
    public static String cacheRoot = "";
    private static String lastPath = "";

    private FileResolver() {
    }

    static void init(Context context) {
        phoneRoot = FileUtil.normalizePath(Environment.getExternalStorageDirectory().getAbsolutePath());
        cacheRoot = FileUtil.toFolderPath(context.getCacheDir().getAbsolutePath()) + "device/";
    }

    private static boolean startsWithRoot(String s, String root) {
        // For example, with root "#SD", both "#SD/Books" and "#SD" match, but "#SDX/a" does not.
        return s.startsWith(root) && (s.length() == root.length() || "/|".indexOf(s.charAt(root.length())) >= 0);
    }

    public static String toRealPath(Context context, String s) {
        if (s == null) return "";
        return startsWithRoot(s, PHONE_PREFIX) ? FileUtil.resolveStoragePath(context, s) : s;
    }

    public static String toStoredPath(Context context, String s) {
        if (s == null) return "";
        // For example, if phoneRoot were "/p", then "/p/a.txt" becomes "#SD/a.txt" and "/pq/a.txt"
        // is left unchanged.
        return startsWithRoot(s, phoneRoot) ? PHONE_PREFIX + s.substring(phoneRoot.length()) : s;
    }

    /** A device path's cached copy; a local path as it is. */
    public static String toLocalPath(Context context, String path) {
        String real = toRealPath(context, path);
        // Any real path that does not start with '/' counts as remote. For example, "dev/a" maps
        // to cacheRoot + "dev/a".
        return isRemote(context, real) ? cacheRoot + real : real;
    }

    public static String toDisplayPath(Context context, String path) {
        return toRealPath(context, path);
    }

    public static String getFileName(String path) {
        return FileUtil.getFileName(path);
    }

    /** An entry with a path (FileEntry never holds "//"). */
    public static boolean isValid(FileEntry fileEntry) {
        return fileEntry != null && !fileEntry.getPath().isEmpty();
    }

    public static boolean isRemote(Context context, String path) {
        return !toRealPath(context, path).startsWith("/");
    }

    /** The path last opened from a list. */
    public static String getLastPath() {
        return lastPath;
    }

    public static void setLastPath(String path) {
        lastPath = path == null ? "" : path;
    }
}
