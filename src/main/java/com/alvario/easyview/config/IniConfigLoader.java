/*
 * Merges key/value lines from an INI text file into a PrefStore config file, then moves the INI
 * file aside by renaming it. Each line is trimmed first. A header line sets the current section. A
 * line is stored under that section only if it comes after a header, has '=' past its first
 * character, and does not start with ';' or '#'.
 */
package com.alvario.easyview.config;

import android.content.Context;

import lib.common.util.FileUtil;
import lib.common.util.PrefStore;

import java.io.File;
import java.util.List;

/** Brings an INI file's "[Section]" and "key=value" lines into the config file. */
public class IniConfigLoader {

    /**
     * Reads iniPath (only the given section, or all when section is null) into the config file at
     * configPath, then moves the INI file to donePath when that is another path.
     * Returns false, changing nothing, when there is no INI file.
     */
    public boolean load(Context context, String section, String iniPath, String donePath, String configPath) {
        List<String> lines = FileUtil.readLines(iniPath);
        if (lines == null) return false;
        PrefStore pref = new PrefStore();
        pref.load(configPath);
        String current = null;
        for (String raw : lines) {
            String line = raw.trim();
            int eq = line.indexOf('=');
            // For example, "[ View ]" sets current to "View". This branch is tested first, so a
            // bracketed line is a header even if it holds '='.
            if (line.startsWith("[") && line.endsWith("]")) current = line.substring(1, line.length() - 1).trim();
            else if (current != null && eq > 0 && !line.startsWith(";") && !line.startsWith("#")
                    && (section == null || section.equalsIgnoreCase(current))) {
                pref.putString(current, line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        boolean saved = pref.save(context, configPath);
        // The rename runs after saving, whether or not the save succeeded. Its own outcome never
        // changes the returned value.
        if (donePath != null && !donePath.isEmpty() && !donePath.equals(iniPath)) new File(iniPath).renameTo(new File(donePath));
        return saved;
    }
}
