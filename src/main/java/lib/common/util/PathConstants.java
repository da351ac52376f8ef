/*
 * Builds the app's storage paths under a hidden ".easyview/" folder at the external storage root
 * and hands out the extension lists that tell file kinds apart. Every path method calls root()
 * afresh, so each result follows the storage directory the platform reports at call time. The
 * array held in a field is cloned before it leaves, and the other lists are built new on each
 * call, so a caller that edits a returned array changes no one else's copy.
 */
package lib.common.util;

import android.os.Environment;

import java.io.File;

/** The app's folders on the phone storage and the extension lists of file kinds. */
public final class PathConstants {
    private static final String[] IMAGES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private PathConstants() {
    }

    private static String root() {
        // FileUtil.toFolderPath turns the storage directory into a folder path, and ".easyview/"
        // is appended to it; the trash then sits at that path plus "trash/".
        return FileUtil.toFolderPath(Environment.getExternalStorageDirectory().getAbsolutePath()) + ".easyview/";
    }

    /** Where deleted files are kept. */
    public static String getTrashPath() {
        return root() + "trash/";
    }

    /** The folder for temporary copies (extracted or downloaded files when download), made when create. */
    public static String getTempPath(boolean create, boolean download, boolean asFolder) {
        String path = root() + (download ? "temp/download" : "temp");
        // mkdirs also makes missing parents, and its result is ignored, so a folder that can't be
        // made still yields its path. Example: download and asFolder give root() +
        // "temp/download/", while neither gives root() + "temp".
        if (create) new File(path).mkdirs();
        return asFolder ? path + "/" : path;
    }

    public static String[] getImageExtensions() {
        // Cloned so a caller can't alter the shared IMAGES array that later calls and
        // getThumbnailExtensions return.
        return IMAGES.clone();
    }

    /** Images that are shown but not decoded for thumbnails; tiff pages too when withTiff. */
    public static String[] getExtraImageExtensions(boolean withTiff) {
        return withTiff ? new String[]{".ico", ".heic", ".heif", ".tif", ".tiff"} : new String[]{".ico", ".heic", ".heif"};
    }

    public static String[] getArchiveExtensions() {
        return new String[]{".zip", ".cbz", ".rar", ".cbr", ".7z", ".cb7", ".tar"};
    }

    /** Plain text files; markup and source files too when withMarkup. */
    public static String[] getTextExtensions(boolean withMarkup) {
        return withMarkup ? new String[]{".txt", ".text", ".log", ".csv", ".ini", ".md", ".htm", ".html", ".xml", ".json"}
                : new String[]{".txt", ".text", ".log", ".csv", ".ini", ".md"};
    }

    /** Files whose own image is their thumbnail. */
    public static String[] getThumbnailExtensions() {
        return IMAGES.clone();
    }
}
