/*
 * Backs a ListView with a list of entry strings, one row each. Each string is parsed into a
 * FileEntry and bound by FileRowBinder on every getView. Row positions key both the checked set
 * and the selection, so clear resets all three together. Group arguments appear in several
 * signatures, but this flat list ignores them.
 */
package core.file.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvario.easyview.other.FileRowBinder;
import com.alvario.easyview.pdf.R;

import lib.common.util.FileEntry;
import lib.common.util.FileUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The file list's adapter: entry strings, one row each, bound by FileRowBinder. */
public class FileListAdapter extends BaseAdapter {
    public ListTheme theme = new ListTheme();
    private final List<String> paths = new ArrayList<>();
    /**
     * Checked row positions. Emptied whenever the paths are cleared or select mode changes.
     */
    private final Set<Integer> checked = new HashSet<>();
    private final int layoutMode;
    private final ItemListener itemListener;
    private boolean selectMode = false;
    /**
     * Row to scroll to, or -1 if none. MainActivity reads it on event 2003 only when it is 0 or
     * more.
     */
    private int selection = -1;

    /** Told when a row's menu, size or progress is tapped. */
    public interface ItemListener {
        void onItemMenu(FileListAdapter adapter, View view, String item, int position, int group, long id);
    }

    public FileListAdapter(int layoutMode, ItemListener itemListener) {
        this.layoutMode = layoutMode;
        this.itemListener = itemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused, and a new one is inflated only when none is offered. Every row
        // is rebound either way.
        if (view == null) view = LayoutInflater.from(parent.getContext()).inflate(R.layout.file_row, parent, false);
        FileRowBinder.bindFileRow(true, this, view, position, -1, true, FileEntry.parse(paths.get(position)), "");
        return view;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return getItem(position, -1);
    }

    public String getItem(int position, int group) {
        // Unlike getPath, an out-of-range position returns null instead of throwing.
        return position >= 0 && position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes when rows are added or cleared.
        return position;
    }

    public String getPath(int index) {
        return paths.get(index);
    }

    public void addPath(String path) {
        paths.add(path);
    }

    public void clear() {
        paths.clear();
        checked.clear();
        selection = -1;
    }

    /** Index of the entry whose path is p, compared normalized and ignoring case; -1 when none. */
    public int indexOfPath(String p) {
        String key = FileUtil.normalizePath(p);
        for (int i = 0; i < paths.size(); i++) {
            FileEntry entry = FileEntry.parse(paths.get(i));
            // Both sides are normalized and compared ignoring case, so an entry for "/Books/A.txt"
            // matches "/books/a.txt". Entries that fail to parse are skipped.
            if (entry != null && FileUtil.normalizePath(entry.getPath()).equalsIgnoreCase(key)) return i;
        }
        return -1;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void setSelection(int index) {
        selection = index;
    }

    public int getSelection() {
        return selection;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public int getThemeMode() {
        return 0;
    }

    public String getSearchText() {
        return "";
    }

    /** Only a grouped list has group rows; this list is flat. */
    public boolean isGroupItem(int position) {
        return false;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean value) {
        // Toggling either way drops all checks and redraws the list.
        selectMode = value;
        checked.clear();
        refresh();
    }

    public boolean isChecked(int position, int group) {
        return checked.contains(position);
    }

    public void setChecked(int position, int group, boolean value) {
        // This is a set, so checking twice or unchecking an unchecked row changes nothing.
        if (value) checked.add(position);
        else checked.remove(position);
    }

    public ItemListener getItemListener() {
        return itemListener;
    }
}
