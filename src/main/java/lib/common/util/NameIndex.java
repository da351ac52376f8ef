package lib.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** An ordered map of strings; an empty value counts as none. */
public class NameIndex {
    private final List<String> keys = new ArrayList<>();
    private final Map<String, String> map = new HashMap<>();

    public void put(String key, String value) {
        if (map.put(key, value == null ? "" : value) == null) keys.add(key);
    }

    /** The value, "" when missing. */
    public String get(String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }

    /** 1 when the key holds a value, else 0. */
    public int count(String key) {
        return get(key).isEmpty() ? 0 : 1;
    }

    public void remove(String key) {
        if (map.remove(key) != null) keys.remove(key);
    }

    public void clear() {
        keys.clear();
        map.clear();
    }

    public int size() {
        return keys.size();
    }

    public String valueAt(int index) {
        return map.get(keys.get(index));
    }
}
