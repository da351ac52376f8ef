/*
 * Holds a text string and an index of row start offsets, so a row number can be turned into a
 * character offset. setText rebuilds the index, adding one entry per newline that has more text
 * after it, and resets the current row to 0. setRow and rowToPos clamp into the index, which
 * always holds at least the entry 0.
 */
package com.alvario.easyview.ezview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// A view holding one text file (its FileEntry string), split into rows at newlines.
public class TEzViewText extends View {
    private final List<Integer> rowStarts = new ArrayList<>();
    private String fileName = "";
    private String fileNameOld = "";
    private String text = "";
    private int row = 0;

    public TEzViewText(Context context) {
        super(context);
        rowStarts.add(0);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String name) {
        fileName = name == null ? "" : name;
    }

    public void setFileNameOld(String name) {
        fileNameOld = name == null ? "" : name;
    }

    public void setText(String s) {
        text = s == null ? "" : s;
        rowStarts.clear();
        rowStarts.add(0);
        // For example, "ab\ncd\n" gives starts 0 and 3. The trailing newline adds no empty row,
        // because i + 1 must still be inside the text.
        for (int i = text.indexOf('\n'); i >= 0 && i + 1 < text.length(); i = text.indexOf('\n', i + 1)) {
            rowStarts.add(i + 1);
        }
        row = 0;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int r) {
        // Clamps to 0..rows-1. For example, with 2 rows, setRow(9) gives 1 and setRow(-3) gives 0.
        row = Math.max(0, Math.min(r, rowStarts.size() - 1));
    }

    // char offset where the row starts
    public int rowToPos(int r) {
        return rowStarts.get(Math.max(0, Math.min(r, rowStarts.size() - 1)));
    }

    public int getFileBufLen() {
        return text.length();
    }

    // start of the last row: a position there is read to the end
    public int getLastPos() {
        return rowStarts.get(rowStarts.size() - 1);
    }

    public String getEncodeType() {
        return "UTF-8";
    }
}
