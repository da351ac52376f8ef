/*
 * Launcher screen that lists one folder's entries and moves through folders. onCreate loads the
 * settings and applies the window settings before inflating the layout, then opens the folder of
 * the last file, as a real path, or "/". openFolder turns each child into an entry string and
 * hands the list to FileRowBinder to sort. Tapping a folder descends into it and Back climbs to
 * the parent. A one-second tick, posted in onResume and removed in onPause, refreshes the
 * keep-screen check and the title bars.
 */
package com.alvario.easyview.pdf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alvario.easyview.other.FileRowBinder;
import com.alvario.easyview.settings.FileResolver;
import com.alvario.easyview.settings.ViewerState;

import core.file.common.FileListAdapter;

import lib.common.util.FileEntry;
import lib.common.util.FileUtil;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The launcher: the file list of a folder, opened through FileRowBinder. */
public class MainActivity extends AppCompatActivity implements FileListAdapter.ItemListener,
        ViewerState.EventListener {
    private FileListAdapter adapter;
    private ListView listView;
    private String folder = "";
    /**
     * Partial wake lock handed to every ViewerState keep-screen call. This screen never acquires
     * or releases it directly.
     */
    private PowerManager.WakeLock wakeLock;
    /** Every second while shown: ends the keep-screen minutes when they run out, and moves the clock. */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            ViewerState.checkKeepScreen(MainActivity.this, wakeLock, listView, false);
            fillTitleBars();
            // The runnable reposts itself, so it repeats every second until onPause removes the
            // pending post.
            listView.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the apply calls, since getFullScreen reads the settings.
        // loadSettings returns early if it already ran for this files folder.
        ViewerState.loadSettings(this);
        ViewerState.applyOrientation(this, null);
        ViewerState.applyFullScreen(this, ViewerState.getFullScreen(), FileUtil.isLandscape(this));
        ViewerState.applyBrightness(this);
        setContentView(R.layout.activity_main);
        ViewerState.updateTitleBar(this);

        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "easyview:list");
        adapter = new FileListAdapter(0, this);
        listView = findViewById(R.id.listFiles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> openItem(position));
        // A long press toggles select mode, which also clears the checked rows. Returning true
        // consumes the press, so the item click does not fire as well.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            adapter.setSelectMode(!adapter.isSelectMode());
            return true;
        });
        ViewerState.setEventListener(this);

        // The stored last-file string may begin with the phone prefix, so it is turned into a real
        // path first. If the string does not parse, the list starts at the root.
        FileEntry start = FileEntry.parse(ViewerState.getLastFileFolder(this));
        openFolder(start != null ? FileResolver.toRealPath(this, start.getPath()) : "/");
    }

    /** Shows the folder's files (with their sizes) and folders, sorted by the settings. */
    public void openFolder(String path) {
        folder = FileUtil.normalizePath(path);
        ViewerState.clearFolderStateCache();
        List<String> paths = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder. That case leaves the list
        // empty instead of failing.
        File[] files = new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.isDirectory() ? FileUtil.toFolderPath(file.getPath())
                        : FileEntry.parse(file.getPath()).setFileSize(file.length()).toString());
            }
        }
        FileRowBinder.openFilesSorted(this, adapter, paths, FileRowBinder.SortMode.SORT);
        fillTitleBars();
    }

    /** The folder, the time and the battery level in both title bars; updateTitleBar shows them. */
    private void fillTitleBars() {
        String time = DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date());
        // Registering a null receiver for the sticky battery broadcast only returns its latest
        // Intent; no receiver stays registered.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The level is shown as a percent: level 37 with scale 50 gives "74%". A scale of 0 is
        // raised to 1, so the division can never be by zero.
        String level = battery == null ? "" : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / Math.max(1, battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100)) + "%";
        int[] ids = {R.id.txtFileName_TitleBar, R.id.txtFileName_TitleBar_Bottom, R.id.txtTime_TitleBar,
                R.id.txtTime_TitleBar_Bottom, R.id.txtBattery_TitleBar, R.id.txtBattery_TitleBar_Bottom};
        String[] texts = {folder, folder, time, time, level, level};
        for (int i = 0; i < ids.length; i++) {
            ((TextView) findViewById(ids[i])).setText(texts[i]);
        }
    }

    /** A folder opens; a file is recorded as opened and its row redrawn. */
    private void openItem(int position) {
        String path = adapter.getPath(position);
        FileEntry entry = FileEntry.parse(path);
        if (entry == null) return;
        FileResolver.setLastPath(path);
        if (entry.isFolder()) {
            openFolder(entry.getPath());
        } else {
            // A file is not opened here. It is added to the recent files and the rows are redrawn,
            // so its new state shows.
            ViewerState.addRecentFile(this, path, true, true);
            ViewerState.clearFolderStateCache();
            adapter.refresh();
        }
    }

    @Override
    public void onBackPressed() {
        String parent = FileUtil.getParent(folder);
        // At the root, where the parent is empty or equals the folder itself, Back closes the
        // screen instead.
        if (parent.isEmpty() || parent.equals(folder)) {
            finish();
            return;
        }
        ViewerState.lastFolderPath = folder;
        openFolder(parent);
    }

    @Override
    public void onItemMenu(FileListAdapter list, View view, String item, int position, int group, long id) {
        FileEntry entry = FileEntry.parse(item);
        if (entry != null) ViewerState.addFavorite(this, item, entry.isFile(), true);
    }

    @Override
    public void onEvent(int code) {
        if (code == 2003 && adapter.getSelection() >= 0) listView.setSelection(adapter.getSelection());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewerState.startKeepScreen(this, wakeLock, listView);
        listView.postDelayed(tick, 1000);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        ViewerState.checkKeepScreen(this, wakeLock, listView, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        listView.removeCallbacks(tick);
        ViewerState.saveConfig(this);
    }
}
