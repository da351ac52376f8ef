package lib.common.util;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * A remote device. Its files have paths "name/...". Its line is
 * "TYPE|name|title|host|port|user|password", each field URL-encoded.
 */
public class DeviceEntry {
    public enum Type {FILE, FTP}

    private Type type = Type.FILE;
    private String name = "", title = "", host = "", port = "", user = "", password = "";

    /** null when the line is no device line. */
    public static DeviceEntry parse(String line) {
        if (line == null) return null;
        String[] f = line.trim().split("\\|", -1);
        if (f.length != 7) return null;
        try {
            DeviceEntry d = new DeviceEntry();
            d.type = Type.valueOf(f[0]);
            d.name = URLDecoder.decode(f[1], "UTF-8");
            d.title = URLDecoder.decode(f[2], "UTF-8");
            d.host = URLDecoder.decode(f[3], "UTF-8");
            d.port = URLDecoder.decode(f[4], "UTF-8");
            d.user = URLDecoder.decode(f[5], "UTF-8");
            d.password = URLDecoder.decode(f[6], "UTF-8");
            return d.name.isEmpty() || d.name.contains("/") ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(type.name());
        try {
            for (String s : new String[]{name, title, host, port, user, password}) sb.append('|').append(URLEncoder.encode(s, "UTF-8"));
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    /** The first part of its files' paths. */
    public String getName() {
        return name;
    }

    /** The title, or the name when it has none. */
    public String getTitle() {
        return title.isEmpty() ? name : title;
    }

    public Type getType() {
        return type;
    }

    public void setPassword(String value) {
        password = value == null ? "" : value;
    }

    public void copyFrom(DeviceEntry other, boolean withPassword) {
        type = other.type;
        name = other.name;
        title = other.title;
        host = other.host;
        port = other.port;
        user = other.user;
        if (withPassword) password = other.password;
    }

    /** The same entry in every field. */
    public boolean matches(DeviceEntry other) {
        return other != null && toString().equals(other.toString());
    }
}
