package lib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.util.Base64;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Static helpers for views, paths, text, colours, files, lists and the window. */
public final class FileUtil {
    private static final String SD_PREFIX = "#SD";
    // safe insets of the display cut-out, taken when the full screen mode is applied
    private static final Rect cutout = new Rect();

    private FileUtil() {
    }

    // ---- views (null-safe)

    public static void show(View v) {
        setVisible(v, true);
    }

    public static void hide(View v) {
        setVisible(v, false);
    }

    public static void setVisible(View v, boolean visible) {
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static boolean isVisible(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    // ---- paths

    /** Duplicate slashes collapsed, no trailing "/" except for the root. */
    public static String normalizePath(String p) {
        if (p == null) return "";
        String s = p.replaceAll("/{2,}", "/");
        return s.length() > 1 && s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /** Parent folder ("/" for "/a"); "" for the root or a bare name. */
    public static String getParent(String p) {
        String s = normalizePath(p);
        int i = s.lastIndexOf('/');
        if (i < 0 || s.equals("/")) return "";
        return i == 0 ? "/" : s.substring(0, i);
    }

    public static String getFileName(String p) {
        String s = normalizePath(p);
        return s.substring(s.lastIndexOf('/') + 1);
    }

    /** The extension with its dot (".pdf"), "" when none; a bare ".pdf" is its own extension. */
    public static String getExtension(String p) {
        String name = getFileName(p);
        int i = name.lastIndexOf('.');
        return i < 0 ? "" : name.substring(i);
    }

    public static String replaceExtension(String p, String ext) {
        String s = normalizePath(p);
        return s.substring(0, s.length() - getExtension(s).length()) + ext;
    }

    /** The path ending in "/"; "" stays "". */
    public static String toFolderPath(String p) {
        String s = normalizePath(p);
        return s.isEmpty() || s.endsWith("/") ? s : s + "/";
    }

    public static String joinPath(String folder, String name) {
        if (folder == null || folder.isEmpty()) return name;
        return toFolderPath(folder) + (name.startsWith("/") ? name.substring(1) : name);
    }

    /** The path is the folder or lies inside it (ignoring case). */
    public static boolean isUnder(String path, String folder) {
        String f = normalizePath(folder);
        if (path == null || f.isEmpty()) return false;
        String p = normalizePath(path).toLowerCase();
        return p.equals(f.toLowerCase()) || p.startsWith(toFolderPath(f).toLowerCase());
    }

    public static boolean hasExtension(String path, String[] exts) {
        String ext = getExtension(path);
        if (ext.isEmpty() || exts == null) return false;
        for (String e : exts) if (e.equalsIgnoreCase(ext)) return true;
        return false;
    }

    /** The file name without its extension; the path itself when it has no name. */
    public static String getTitle(String p) {
        String name = getFileName(p);
        int i = name.lastIndexOf('.');
        if (i > 0) name = name.substring(0, i);
        return name.isEmpty() ? normalizePath(p) : name;
    }

    /** Expands the "#SD" prefix to the phone storage root. */
    public static String resolveStoragePath(Context context, String p) {
        if (p == null || !p.startsWith(SD_PREFIX)) return p;
        return Environment.getExternalStorageDirectory().getAbsolutePath() + p.substring(SD_PREFIX.length());
    }

    public static boolean isPhoneStorage(Context context, String path) {
        return isUnder(path, Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    /** Under /storage/ but neither the phone storage nor another user's emulated one. */
    public static boolean isSdCardStorage(Context context, String path) {
        return isUnder(path, "/storage") && !isPhoneStorage(context, path) && !isUnder(path, "/storage/emulated");
    }

    // ---- text

    /** Any text as one line (UTF-8, URL-safe Base64). */
    public static String encode(String s) {
        if (s == null || s.isEmpty()) return "";
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** The reverse of encode; text that encode did not make comes back as it is. */
    public static String decode(String s) {
        if (s == null || s.isEmpty()) return "";
        try {
            String t = new String(Base64.decode(s, Base64.URL_SAFE), StandardCharsets.UTF_8);
            return encode(t).equals(s) ? t : s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Text for one line of a row: control characters become spaces. */
    public static String toDisplayText(String s) {
        return s == null ? "" : s.replaceAll("[\\p{Cntrl}]", " ");
    }

    public static boolean isNumber(String s) {
        return s != null && s.matches("-?\\d+");
    }

    public static String getString(Context context, int id) {
        try {
            return context.getString(id);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatSize(long size) {
        if (size < 1024) return size + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double v = size;
        int u = -1;
        while (v >= 1024 && u < units.length - 1) {
            v /= 1024;
            u++;
        }
        return String.format(Locale.US, "%.1f %s", v, units[u]);
    }

    /** Date and time of t (milliseconds) in the device's formats; "" for no time. */
    public static String formatTime(Context context, long t) {
        if (t <= 0) return "";
        Date d = new Date(t);
        if (context == null) return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(d);
        return android.text.format.DateFormat.getDateFormat(context).format(d) + " "
                + android.text.format.DateFormat.getTimeFormat(context).format(d);
    }

    public static String formatDate(long t, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(t));
    }

    // ---- colours as "#AARRGGBB" ("#RRGGBB" is read as opaque)

    private static int parseColor(String c) {
        String h = c.trim();
        if (!h.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) throw new IllegalArgumentException(c);
        long v = Long.parseLong(h.substring(1), 16);
        return (int) (h.length() == 7 ? v | 0xFF000000L : v);
    }

    private static String toColor(int argb) {
        return String.format("#%08X", argb);
    }

    /** a * f + b * (1 - f) per channel. */
    public static String blendColor(String a, String b, float f) {
        int x = parseColor(a), y = parseColor(b), r = 0;
        for (int sh = 0; sh < 32; sh += 8) {
            int ch = Math.round(((x >>> sh) & 0xFF) * f + ((y >>> sh) & 0xFF) * (1 - f));
            r |= Math.max(0, Math.min(255, ch)) << sh;
        }
        return toColor(r);
    }

    private static int luminance(int c) {
        return Math.round(0.299f * ((c >> 16) & 0xFF) + 0.587f * ((c >> 8) & 0xFF) + 0.114f * (c & 0xFF));
    }

    /** The colour in grey, alpha kept. */
    public static String convertColor(String c) {
        int x = parseColor(c), y = luminance(x);
        return toColor((x & 0xFF000000) | y << 16 | y << 8 | y);
    }

    public static boolean isBrightColor(String c) {
        return luminance(parseColor(c)) >= 128;
    }

    // ---- files (UTF-8)

    /** The lines of a text file; null when it can't be read. */
    public static List<String> readLines(String path) {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            List<String> lines = new ArrayList<>();
            for (String l = r.readLine(); l != null; l = r.readLine()) lines.add(l);
            return lines;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean writeLines(String path, List<String> lines) {
        StringBuilder sb = new StringBuilder();
        for (String l : lines) sb.append(l).append('\n');
        try {
            File f = new File(path);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            return writeBytes(null, new FileOutputStream(f), sb.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return false;
        }
    }

    /** Reads the stream to its end and closes it; null when in is null or fails. */
    public static byte[] readBytes(InputStream in) {
        if (in == null) return null;
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n = is.read(buf); n > 0; n = is.read(buf)) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the bytes and closes the stream. */
    public static boolean writeBytes(Context context, OutputStream out, byte[] bytes) {
        if (out == null || bytes == null) return false;
        try (OutputStream os = out) {
            os.write(bytes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    // ---- lists

    /** Sorts the strings, naturally and ignoring case when natural, else plainly. */
    public static void sortList(List<String> list, boolean natural) {
        Collections.sort(list, natural ? AiSortIndex::compareNatural : String::compareTo);
    }

    /**
     * Sorts entry strings by name, or when byAttribute by the date or size of their path on disk;
     * folders first when asked (whatever the direction). Names compare as AiSortIndex says.
     */
    public static void sortPaths(List<String> paths, boolean reversed, SortOrder.SortField field,
                                 boolean foldersFirst, boolean byAttribute) {
        if (paths == null) return;
        List<Item> items = new ArrayList<>();
        for (String s : paths) {
            FileEntry e = FileEntry.parse(s);
            Item i = new Item();
            i.text = s;
            String path = e != null ? e.getPath() : s;
            i.name = getFileName(path);
            i.folder = e != null && e.isFolder();
            File f = new File(path);
            if (byAttribute) i.attr = field == SortOrder.SortField.DATE ? f.lastModified()
                    : field == SortOrder.SortField.SIZE ? f.length() : 0;
            items.add(i);
        }
        Collections.sort(items, (a, b) -> {
            if (foldersFirst && a.folder != b.folder) return a.folder ? -1 : 1;
            int c = a.attr != b.attr ? Long.compare(a.attr, b.attr) : AiSortIndex.compare(a.name, b.name);
            return reversed ? -c : c;
        });
        paths.clear();
        for (Item i : items) paths.add(i.text);
    }

    private static final class Item {
        String text, name;
        boolean folder;
        long attr;
    }

    // ---- window

    public static boolean isMultiWindow(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    public static boolean isLandscape(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Full screen on or off; hideBars hides the navigation bar too; intoCutout lays the window into the cut-out. */
    public static void applyFullScreen(Activity activity, boolean on, boolean hideBars, boolean intoCutout) {
        if (activity == null || activity.getWindow() == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (on) lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        else lp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = intoCutout ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        }
        activity.getWindow().setAttributes(lp);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(on && hideBars ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN : View.SYSTEM_UI_FLAG_VISIBLE);
        cutout.setEmpty();
        WindowInsets insets = Build.VERSION.SDK_INT >= 28 ? decor.getRootWindowInsets() : null;
        DisplayCutout dc = insets != null ? insets.getDisplayCutout() : null;
        if (dc != null) cutout.set(dc.getSafeInsetLeft(), dc.getSafeInsetTop(), dc.getSafeInsetRight(), dc.getSafeInsetBottom());
    }

    public static void setKeepScreenOn(Activity activity, View view, boolean on) {
        if (activity != null && activity.getWindow() != null) {
            if (on) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (view != null) view.setKeepScreenOn(on);
    }

    /** (Re)acquires the wake lock for ms milliseconds. */
    public static void acquireWakeLock(PowerManager.WakeLock wakeLock, long ms) {
        if (wakeLock == null) return;
        releaseWakeLock(wakeLock);
        wakeLock.acquire(ms);
    }

    public static void releaseWakeLock(PowerManager.WakeLock wakeLock) {
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }

    /** Safe insets of the display cut-out (left, top, right, bottom), empty when none. */
    public static Rect getDisplayCutout() {
        return new Rect(cutout);
    }

    public static int getNavigationBarHeight(Activity activity, boolean landscape) {
        if (activity == null) return 0;
        int id = activity.getResources().getIdentifier(landscape ? "navigation_bar_height_landscape"
                : "navigation_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Height of the system bars at the bottom of the window now. */
    public static int getBottomInset(Activity activity) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < 23) return 0;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? 0 : insets.getSystemWindowInsetBottom();
    }

    public static boolean hasNavigationBar(Activity activity) {
        if (activity == null) return false;
        int id = activity.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && activity.getResources().getBoolean(id);
    }
}
