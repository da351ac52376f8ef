/*
 * Holds SortField, the fields a file list can be sorted by.
 */
package lib.common.util;

/** Sort orders of file lists. */
public final class SortOrder {
    private SortOrder() {
    }

    public enum SortField {NAME, DATE, SIZE}
}
