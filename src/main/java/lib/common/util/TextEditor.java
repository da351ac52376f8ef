/*
 * Wraps a StringBuilder so that one text can be searched and changed in place character by
 * character, with null taken as an empty text. indexOf is the search that both change methods
 * repeat, and substring clamps its bounds instead of throwing.
 */
package lib.common.util;

/** Edits a text character by character; ignoreCase compares letters without case. */
public class TextEditor {
    private final StringBuilder text;

    public TextEditor(String text) {
        this.text = new StringBuilder(text == null ? "" : text);
    }

    private static boolean same(char a, char b, boolean ignoreCase) {
        return a == b || ignoreCase && Character.toLowerCase(a) == Character.toLowerCase(b);
    }

    /** Index of ch from index from on, -1 when none. */
    public int indexOf(int from, char ch, boolean ignoreCase) {
        for (int i = Math.max(0, from); i < text.length(); i++) if (same(text.charAt(i), ch, ignoreCase)) return i;
        return -1;
    }

    /** Removes every ch from index from on. */
    public void removeAll(int from, char ch, boolean ignoreCase) {
        // A delete moves the next character to index i, so the search restarts at i, not i + 1.
        for (int i = indexOf(from, ch, ignoreCase); i >= 0; i = indexOf(i, ch, ignoreCase)) text.deleteCharAt(i);
    }

    /** Replaces every ch from index from on with the character with. */
    public void replaceAll(int from, char ch, char with, boolean ignoreCase) {
        // The search resumes after i, so a replacement that still matches ch is not found again.
        for (int i = indexOf(from, ch, ignoreCase); i >= 0; i = indexOf(i + 1, ch, ignoreCase)) text.setCharAt(i, with);
    }

    /** count characters from start, cut at the end of the text. */
    public String substring(int start, int count) {
        // start is clamped into 0..length, a count past the end stops at the end, and a negative
        // count gives "". Example: in "hello", start 3 with count 10 gives "lo".
        int s = Math.max(0, Math.min(start, text.length()));
        return text.substring(s, Math.max(s, Math.min(text.length(), s + count)));
    }

    public int length() {
        return text.length();
    }

    public String toText() {
        return text.toString();
    }
}
