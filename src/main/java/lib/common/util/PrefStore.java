/*
 * Keeps settings as ordered "Section.Key" strings, with typed getters and setters on top, plus
 * named lists, and reads and writes them as one text file. keys holds the order and values holds
 * the strings. Every entry write goes through putRaw, which keeps the two in step and sets
 * modified only on a real change; load and save clear that flag. setFilePath and setRawMode should
 * be called before load or save: save falls back to the stored path, and both use the plain flag
 * to decide whether FileUtil.encode or decode wraps the text.
 */
package lib.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings keyed "Section.Key" in insertion order, and named lists ("@History").
 * The file holds one "Section.Key=value" line per entry and one "@Name=text" line per list,
 * with "\\", "\n" and "\r" escaped; unless in plain (raw) mode the whole text is FileUtil.encode'd.
 */
public class PrefStore {
    /**
     * Insertion order of the entry keys, which save writes in; a key appears once, because putRaw
     * adds only keys not yet in values.
     */
    private final List<String> keys = new ArrayList<>();
    private final Map<String, String> values = new HashMap<>();
    /**
     * Linked so that lists are saved in the order they were first put.
     */
    private final Map<String, String> lists = new LinkedHashMap<>();
    private String filePath = "";
    private boolean plain = false;
    private boolean modified = false;

    /** Starts an empty store. */
    public void init(Context context) {
        clear();
        // clear leaves modified as it was, so the flag is reset here.
        modified = false;
    }

    private void clear() {
        keys.clear();
        values.clear();
        lists.clear();
    }

    public void setFilePath(String path) {
        filePath = path == null ? "" : path;
    }

    public String getFilePath() {
        return filePath;
    }

    /** plain: the file is written as it is; else its whole text goes through FileUtil.encode. */
    public void setRawMode(boolean plain) {
        this.plain = plain;
    }

    public boolean isModified() {
        return modified;
    }

    /** Replaces the entries and lists with the other's (not the file path). */
    public void copyFrom(PrefStore other) {
        clear();
        keys.addAll(other.keys);
        values.putAll(other.values);
        lists.putAll(other.lists);
        // Marks the store changed even when the copied contents are the same as before.
        modified = true;
    }

    public int size() {
        return keys.size();
    }

    public String keyAt(int index) {
        return keys.get(index);
    }

    public String valueAt(int index) {
        // The index follows insertion order; an index out of range throws from the list.
        return values.get(keys.get(index));
    }

    public void removeAt(int index) {
        values.remove(keys.remove(index));
        modified = true;
    }

    /** Puts a whole "Section.Key" entry. */
    public void putRaw(String key, String value) {
        String v = value == null ? "" : value;
        // A new key goes to the end of the order, and an existing key keeps its place.
        if (!values.containsKey(key)) keys.add(key);
        // values.put returns the old value, which is null for a new key, so modified is set for
        // new keys and changed values but not when the same value is written again. A null value
        // is stored as "".
        if (!v.equals(values.put(key, v))) modified = true;
    }

    public String getString(String section, String key, String def) {
        String v = values.get(section + "." + key);
        return v == null ? def : v;
    }

    public void putString(String section, String key, String value) {
        putRaw(section + "." + key, value);
    }

    public int getInt(String section, String key, int def) {
        try {
            // A missing entry gives "", which fails to parse and so returns def, like any
            // non-number; trim lets " 12 " read as 12.
            return Integer.parseInt(getString(section, key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void putInt(String section, String key, int value) {
        putRaw(section + "." + key, Integer.toString(value));
    }

    public float getFloat(String section, String key, float def) {
        try {
            return Float.parseFloat(getString(section, key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void putFloat(String section, String key, float value) {
        putRaw(section + "." + key, Float.toString(value));
    }

    /** "true"/"1" and "false"/"0"; anything else gives def. */
    public boolean getBoolean(String section, String key, boolean def) {
        String v = getString(section, key, "").trim();
        // Case is ignored for the words, so "TRUE" counts, but "yes" gives def.
        if (v.equalsIgnoreCase("true") || v.equals("1")) return true;
        if (v.equalsIgnoreCase("false") || v.equals("0")) return false;
        return def;
    }

    public void putBoolean(String section, String key, boolean value) {
        putRaw(section + "." + key, Boolean.toString(value));
    }

    /** The list's lines; none when it is missing. */
    public String[] getList(String name) {
        String text = lists.get(name);
        // String.split drops trailing empty strings, so "a\nb\n" gives two lines.
        return text == null || text.isEmpty() ? new String[0] : text.split("\n");
    }

    /** Sets the list to the lines of text; "" removes it. */
    public void setList(String name, String text) {
        String v = text == null ? "" : text, old = lists.get(name);
        // A missing list compares as "", so clearing a list that doesn't exist leaves modified
        // unchanged.
        if (!v.equals(old == null ? "" : old)) modified = true;
        if (v.isEmpty()) lists.remove(name);
        else lists.put(name, v);
    }

    /** Replaces the contents with the file's; false (and nothing changed) when it can't be read. */
    public boolean load(String path) {
        // These checks come before clear, so a path that isn't a file leaves the current contents
        // as they were.
        if (path == null || path.isEmpty() || !new File(path).isFile()) return false;
        byte[] data;
        try {
            data = FileUtil.readBytes(new FileInputStream(path));
        } catch (Exception e) {
            return false;
        }
        if (data == null) return false;
        String text = new String(data, StandardCharsets.UTF_8);
        // trim removes surrounding whitespace before decoding; in plain mode the text is taken as
        // it is.
        if (!plain) text = FileUtil.decode(text.trim());
        clear();
        // Accepts both "\n" and "\r\n" line ends; a newline inside a value was saved as the two
        // characters "\n", so it never splits a line here.
        for (String line : text.split("\r?\n")) {
            int eq = line.indexOf('=');
            // Lines with no '=' or with an empty key are skipped. Splitting at the first '=' lets
            // values hold '=' but not keys: "View.Title=a=b" gives key "View.Title" and value
            // "a=b".
            if (eq <= 0) continue;
            String key = line.substring(0, eq), value = unescape(line.substring(eq + 1));
            // "@" keys go straight into the lists, so an empty loaded list is kept, unlike with
            // setList. Other keys go through putRaw, where a repeated key keeps its first place
            // and its last value.
            if (key.startsWith("@")) lists.put(key, value);
            else putRaw(key, value);
        }
        // putRaw set modified while filling, but freshly loaded contents count as unchanged.
        modified = false;
        return true;
    }

    /** Writes the store to path (its file path when empty). */
    public boolean save(Context context, String path) {
        String p = path == null || path.isEmpty() ? filePath : path;
        if (p.isEmpty()) return false;
        StringBuilder sb = new StringBuilder();
        // Entries are written first in key order, then the lists, so a file written here reads
        // back in the same order.
        for (String k : keys) sb.append(k).append('=').append(escape(values.get(k))).append('\n');
        for (Map.Entry<String, String> l : lists.entrySet()) sb.append(l.getKey()).append('=').append(escape(l.getValue())).append('\n');
        String text = plain ? sb.toString() : FileUtil.encode(sb.toString());
        try {
            File f = new File(p);
            // Parent folders are made first, so a path into a new folder can be written.
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            if (!FileUtil.writeBytes(context, new FileOutputStream(f), text.getBytes(StandardCharsets.UTF_8))) return false;
        } catch (Exception e) {
            return false;
        }
        // Only a successful write clears modified.
        modified = false;
        return true;
    }

    private static String escape(String s) {
        // The backslash is doubled first; done later, it would also double the backslashes just
        // added for "\n" and "\r".
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // A backslash followed by any other character yields that character, so "\\\\" gives
            // one backslash; a lone backslash at the end is kept as it is.
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
