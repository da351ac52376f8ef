package lib.common.util;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One file or folder. Its string is one line: the path, then "|>" and each entry inside it
 * (archive or document), then "|key=value" for each attribute (values URL-encoded), e.g.
 * "/books/a.zip|>img/01.jpg|pos=12|time=1700000000000". A "|" inside a name is not supported.
 */
public class FileEntry {
    private final List<String> parts = new ArrayList<>();
    private final Map<String, String> attrs = new TreeMap<>();

    public FileEntry() {
        parts.add("");
    }

    public FileEntry(FileEntry other) {
        parts.addAll(other.parts);
        attrs.putAll(other.attrs);
    }

    /** null when s is blank or its first field is no path ("/..." or a device path "name/..."). */
    public static FileEntry parse(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        String[] fields = s.split("\\|", -1);
        if (!fields[0].startsWith("/") && fields[0].indexOf('/') <= 0) return null;
        FileEntry e = new FileEntry();
        e.setPart(0, fields[0]);
        try {
            for (int i = 1; i < fields.length; i++) {
                String f = fields[i];
                int eq = f.indexOf('=');
                if (f.startsWith(">")) e.setPart(e.parts.size(), f.substring(1));
                else if (eq > 0) e.attrs.put(f.substring(0, eq), URLDecoder.decode(f.substring(eq + 1), "UTF-8"));
            }
        } catch (Exception ex) {
            return null;
        }
        return e;
    }

    /** The same path and inner entries, compared ignoring case. */
    public static boolean isSame(FileEntry a, FileEntry b) {
        if (a == null || b == null || a.parts.size() != b.parts.size()) return false;
        for (int i = 0; i < a.parts.size(); i++) {
            if (!FileUtil.normalizePath(a.parts.get(i)).equalsIgnoreCase(FileUtil.normalizePath(b.parts.get(i)))) return false;
        }
        return true;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(parts.get(0));
        for (int i = 1; i < parts.size(); i++) sb.append("|>").append(parts.get(i));
        try {
            for (Map.Entry<String, String> a : attrs.entrySet()) {
                sb.append('|').append(a.getKey()).append('=').append(URLEncoder.encode(a.getValue(), "UTF-8"));
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    public String getPath() {
        return parts.get(0);
    }

    public String getPart(int i) {
        return i >= 0 && i < parts.size() ? parts.get(i) : "";
    }

    /** Sets part i (0: the path), adding empty parts up to it; no "//", tabs or line breaks kept. */
    public FileEntry setPart(int i, String s) {
        String v = s == null ? "" : s.replaceAll("[\\t\\r\\n]", " ").replaceAll("/{2,}", "/");
        while (parts.size() <= i) parts.add("");
        parts.set(i, v);
        return this;
    }

    /** The live list of parts: part 0 the path, then the entries inside it. */
    public List<String> getParts() {
        return parts;
    }

    /** The entries inside the file joined by "/" (full), or only the innermost one; "" when none. */
    public String getSubPath(boolean full) {
        if (parts.size() < 2) return "";
        if (!full) return parts.get(parts.size() - 1);
        StringBuilder sb = new StringBuilder(parts.get(1));
        for (int i = 2; i < parts.size(); i++) sb.append('/').append(parts.get(i));
        return sb.toString().replaceAll("/{2,}", "/");
    }

    /** The path, followed by the entries inside it when withEntries. */
    public String getFullPath(boolean withEntries) {
        String sub = withEntries ? getSubPath(true) : "";
        return sub.isEmpty() ? getPath() : FileUtil.joinPath(getPath(), sub);
    }

    /** Where this entry stands, position and all: its whole one-line form. */
    public String getLocation() {
        return toString();
    }

    /** The folder holding the entry's path. */
    public String getFolder() {
        return FileUtil.getParent(getPath());
    }

    /** The innermost entry (the path when there is none), as given or only its last name. */
    public String getEntryName(boolean withFolders) {
        String s = parts.get(parts.size() - 1);
        return withFolders ? s : FileUtil.getFileName(s);
    }

    /** The title when set, else the file name, with the innermost entry's name when withEntry. */
    public String getDisplayName(boolean withEntry) {
        if (!getTitle().isEmpty()) return getTitle();
        String name = FileUtil.getFileName(getPath());
        return withEntry && parts.size() > 1 ? name + " - " + getEntryName(false) : name;
    }

    /** A directory attribute when set; else a trailing "/" (of the innermost part); else the disk. */
    public boolean isFile() {
        String dir = attrs.get("dir");
        if (dir != null) return !dir.equals("1");
        String last = parts.get(parts.size() - 1);
        if (last.endsWith("/")) return false;
        return parts.size() > 1 || !last.startsWith("/") || !new File(last).isDirectory();
    }

    public boolean isFolder() {
        return !isFile();
    }

    public FileEntry setDirectory(boolean b) {
        attrs.put("dir", b ? "1" : "0");
        return this;
    }

    /** Size on disk now. */
    public long getRealSize() {
        return new File(getPath()).length();
    }

    /** Key of the memo kept for this place in the file (path, inner entries and position). */
    public String getMemoKey() {
        return getFullPath(true).toLowerCase() + "#" + getPosition();
    }

    /** Key of the user's memo for the file as a whole. */
    public String getUserMemoKey() {
        return getFullPath(true).toLowerCase();
    }

    public String getTitle() {
        return get("title");
    }

    public FileEntry setTitle(String s) {
        return set("title", s);
    }

    public String getOwner() {
        return get("owner");
    }

    /** The size recorded in the entry. */
    public long getFileSize() {
        return getLong("size");
    }

    public FileEntry setFileSize(long v) {
        return set("size", v);
    }

    public long getTime() {
        return getLong("time");
    }

    public FileEntry setTime(long v) {
        return set("time", v);
    }

    public long getPosition() {
        return getLong("pos");
    }

    public FileEntry setPosition(long v) {
        return set("pos", v);
    }

    public long getLastPosition() {
        return getLong("last");
    }

    public FileEntry setLastPosition(long v) {
        return set("last", v);
    }

    public int getPageIndex() {
        return (int) getLong("page");
    }

    public int getLastPageIndex() {
        return (int) getLong("lastPage");
    }

    public FileEntry setBufferLength(long v) {
        return set("buf", v);
    }

    public FileEntry setEncoding(String s) {
        return set("enc", s);
    }

    public FileEntry setTemporary(boolean b) {
        return set("temp", b ? "1" : "");
    }

    private String get(String key) {
        String v = attrs.get(key);
        return v == null ? "" : v;
    }

    private long getLong(String key) {
        try {
            return Long.parseLong(get(key));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    // default values (0, "") are left out of the string
    private FileEntry set(String key, String v) {
        if (v == null || v.isEmpty()) attrs.remove(key);
        else attrs.put(key, v);
        return this;
    }

    private FileEntry set(String key, long v) {
        return set(key, v == 0 ? "" : Long.toString(v));
    }
}
