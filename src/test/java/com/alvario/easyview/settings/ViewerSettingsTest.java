package com.alvario.easyview.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.alvario.easyview.ezview.TEzViewText;
import com.alvario.easyview.ezview.TouchAction;
import com.alvario.easyview.ezview.TouchCorner;
import com.alvario.easyview.ezview.TouchGesture;

import lib.common.util.DeviceEntry;
import lib.common.util.FileEntry;
import lib.common.util.FileType;
import lib.common.util.FileUtil;
import lib.common.util.PrefStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import store.PurchaseCheck;

/** The settings store: history, favorites, bookmarks, devices, values, config file, positions and text helpers. */
@RunWith(RobolectricTestRunner.class)
public class ViewerSettingsTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final String NAS = "FTP|nas|My NAS|127.0.0.1|21|u|p";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ViewerState.loadSettings(app);
        resetStore();
    }

    // the store's statics outlive a test: put back what these tests change
    @After
    public void resetStore() {
        PurchaseCheck.setPaidForTest(false);
        ViewerState.removeDeviceByName(app, "nas");
        ViewerState.clearHistory(app);
        ViewerState.clearFavorites(app);
        ViewerState.clearBookmarks(app, false);
        ViewerState.setMaxHistory(200);
        ViewerState.setFilePosSave(true);
        ViewerState.setBackupOptions(new BackupOptions());
        ViewerState.selectedIndex = -1;
        ViewerState.setTextColor("#FFFFFFFF");
        ViewerState.setFontSize(6f);
        ViewerState.setIndent(true);
        ViewerState.setLineSpace(30);
        ViewerState.setCacheTime(CacheDuration.AUTO);
        ViewerState.setTitleShow(true);
        ViewerState.setIndentSize(1);
        ViewerState.setTtsSpeed(100);
        ViewerState.setTtsPitch(100);
        ViewerState.setTextAutoScrollTime(60000);
        ViewerState.setImageAutoScrollTime(20000);
        ViewerState.setCutRight(0);
        ViewerState.setCutLeft(0);
        ViewerState.setCutCenter(50);
        ViewerState.setEffectBold(false);
        ViewerState.setBackImage("");
        ViewerState.setUserFont("");
        ViewerState.setTtsNotibar(true);
        ViewerState.setTextBtKeep(true);
        ViewerState.setTheme("dark");
        ViewerState.setTtsLang("");
        ViewerState.setDefaultPath(app, "");
    }

    /** A real 5-byte file under the app's files folder. */
    private String file(String name) throws IOException {
        File f = new File(app.getFilesDir(), "books/" + name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        return f.getAbsolutePath();
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    /** Empties a list in memory with clear (which also writes it empty), keeping its saved file, as a restart would. */
    private static void forget(String savedFile, Runnable clear) throws IOException {
        byte[] saved = Files.readAllBytes(Paths.get(savedFile));
        clear.run();
        Files.write(Paths.get(savedFile), saved);
    }

    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    // ---- history

    @Test
    public void historyRecordsOpenedFileWithItsSize() throws Exception {
        String a = file("a.txt");
        ViewerState.addRecentFile(app, a, false, false);
        assertEquals(0, ViewerState.indexOfHistory(app, a));
        assertEquals(a, ViewerState.getLastHistory(app).getPath());
        assertEquals(5, ViewerState.getLastHistory(app).getFileSize());
    }

    @Test
    public void historyStates() throws Exception {
        long now = System.currentTimeMillis();
        String week = file("week.txt"), old = file("old.txt"), done = file("done.txt"), newest = file("new.txt");
        ViewerState.addRecentFile(app, week + "|pos=50|last=100|time=" + (now - DAY), false, false);
        ViewerState.addRecentFile(app, old + "|time=" + (now - 8 * DAY), false, false);
        ViewerState.addRecentFile(app, done + "|pos=99|last=100|time=" + now, false, false);
        ViewerState.addRecentFile(app, newest, false, false);
        assertEquals(0, ViewerState.getHistoryState(app, newest));
        assertEquals(1, ViewerState.getHistoryState(app, week));
        assertEquals(2, ViewerState.getHistoryState(app, old));
        assertEquals(99, ViewerState.getHistoryState(app, done));
        assertEquals(-1, ViewerState.getHistoryState(app, file("other.txt")));
    }

    @Test
    public void historyResumeEntryNeedsPositionSaving() throws Exception {
        String a = file("a.txt");
        ViewerState.addRecentFile(app, a + "|pos=40|last=100", false, false);
        assertEquals(40, ViewerState.findResumeEntry(app, FileEntry.parse(a)).getPosition());
        assertNull(ViewerState.findResumeEntry(app, FileEntry.parse(file("b.txt"))));
        // a PDF resumes whatever its page entry; another entry of an archive does not
        String pdf = file("c.pdf"), zip = file("d.zip");
        ViewerState.addRecentFile(app, pdf + "|>5|pos=7", false, false);
        ViewerState.addRecentFile(app, zip + "|>a.txt|pos=3", false, false);
        assertEquals(7, ViewerState.findResumeEntry(app, FileEntry.parse(pdf + "|>9")).getPosition());
        assertNull(ViewerState.findResumeEntry(app, FileEntry.parse(zip + "|>b.txt")));
        ViewerState.setFilePosSave(false);
        assertNull(ViewerState.findResumeEntry(app, FileEntry.parse(a)));
    }

    @Test
    public void folderStates() throws Exception {
        long now = System.currentTimeMillis();
        String books = new File(app.getFilesDir(), "books").getPath();
        ViewerState.addRecentFile(app, file("week/a.txt") + "|time=" + (now - DAY), false, false);
        ViewerState.addRecentFile(app, file("old/b.txt") + "|time=" + (now - 8 * DAY), false, false);
        ViewerState.addRecentFile(app, file("last/c.txt"), false, false);
        ViewerState.clearFolderStateCache();
        assertEquals(0, ViewerState.getFolderState(app, books + "/last"));
        assertEquals(0, ViewerState.getFolderState(app, books));
        assertEquals(1, ViewerState.getFolderState(app, books + "/week/"));
        assertEquals(2, ViewerState.getFolderState(app, books + "/old"));
        assertEquals(-1, ViewerState.getFolderState(app, books + "/none"));
    }

    @Test
    public void historyRemoveTrimClear() throws Exception {
        String a = file("a.txt"), b = file("b.txt"), c = file("c.txt");
        for (String p : new String[]{a, b, c}) ViewerState.addRecentFile(app, p, false, false);
        ViewerState.removeHistory(app, b);
        assertEquals(-1, ViewerState.indexOfHistory(app, b));
        assertEquals(-1, ViewerState.getHistoryState(app, b));
        assertEquals(1, ViewerState.indexOfHistory(app, c));

        ViewerState.setMaxHistory(1);
        ViewerState.trimHistory();
        assertEquals(-1, ViewerState.indexOfHistory(app, a));
        assertEquals(0, ViewerState.indexOfHistory(app, c));

        ViewerState.clearHistory(app);
        assertNull(ViewerState.getLastHistory(app));
        assertEquals(0, ViewerState.getHistoryPaths(app, false).length);
    }

    @Test
    public void historySavedWithConfigComesBackOnLoad() throws Exception {
        String a = file("a.txt"), b = file("b.txt");
        ViewerState.addRecentFile(app, a + "|pos=3|last=9", false, false);
        ViewerState.addRecentFile(app, b, false, false);
        ViewerState.saveConfig(app);
        forget(ViewerState.getHistoryPath(), () -> ViewerState.clearHistory(app));
        assertEquals(-1, ViewerState.indexOfHistory(app, a));

        assertTrue(ViewerState.loadConfig(activity(), ViewerState.getConfigPath()));
        assertEquals(0, ViewerState.indexOfHistory(app, a));
        assertEquals(1, ViewerState.indexOfHistory(app, b));
        assertEquals(3, ViewerState.getHistoryAt(0).getPosition());
    }

    // ---- favorites

    @Test
    public void favoritesAddReplaceFindRemoveClear() throws Exception {
        String a = file("a.txt"), b = file("b.txt");
        ViewerState.addFavorite(app, a, true, false);
        ViewerState.addFavorite(app, b + "|>inner/c.txt", true, false);
        ViewerState.addFavorite(app, a, true, false);
        String[] list = ViewerState.getFavoritePaths(false);
        assertEquals(2, list.length);
        assertEquals(b, FileEntry.parse(list[0]).getFullPath(true));
        assertEquals(a, FileEntry.parse(ViewerState.getFavoritePaths(true)[0]).getPath());
        assertEquals(1, ViewerState.indexOfFavorite(app, a));

        ViewerState.removeFavorite(app, a, true, false);
        assertEquals(-1, ViewerState.indexOfFavorite(app, a));
        assertEquals(0, ViewerState.indexOfFavorite(app, b));
        ViewerState.clearFavorites(app);
        assertEquals(0, ViewerState.getFavoritePaths(false).length);
    }

    @Test
    public void favoritesKeepTheNewestThirty() {
        for (int i = 0; i <= 30; i++) ViewerState.addFavorite(app, "/fav/" + i + ".txt", true, false);
        assertEquals(30, ViewerState.getFavoritePaths(false).length);
        assertEquals(-1, ViewerState.indexOfFavorite(app, "/fav/0.txt"));
        assertEquals(29, ViewerState.indexOfFavorite(app, "/fav/30.txt"));
    }

    @Test
    public void favoritesSaveAndReload() throws Exception {
        String a = file("a.txt"), b = file("b.txt");
        ViewerState.addFavorite(app, a, true, false);
        ViewerState.addFavorite(app, b, true, true);
        forget(ViewerState.getFavoritesPath(), () -> ViewerState.clearFavorites(app));
        assertTrue(ViewerState.importOldFavorites(app));
        assertEquals(0, ViewerState.indexOfFavorite(app, a));
        assertEquals(1, ViewerState.indexOfFavorite(app, b));
    }

    // ---- bookmarks

    @Test
    public void bookmarksAddFindUpdateKeepRemove() {
        String a = "/books/a.txt";
        ViewerState.addBookmark(app, a + "|pos=10", "One", false);
        ViewerState.addBookmark(app, a + "|pos=50", "Two", false);
        ViewerState.addBookmark(app, a + "|pos=10", "One again", false);
        assertEquals(0, ViewerState.indexOfBookmark(a + "|pos=50", true));
        assertEquals(1, ViewerState.indexOfBookmark(a + "|pos=10", true));
        assertEquals(-1, ViewerState.indexOfBookmark(a + "|pos=99", true));
        assertEquals(0, ViewerState.indexOfBookmark(a + "|pos=99", false));

        ViewerState.updateBookmark(app, a + "|pos=50|title=New", false);
        assertTrue(ViewerState.keepOnlyBookmark(app, 0, false));
        String[] left = ViewerState.sortBookmarks();
        assertEquals(1, left.length);
        assertEquals("New", FileEntry.parse(left[0]).getTitle());

        assertTrue(ViewerState.removeBookmark(app, a + "|pos=50", false));
        assertEquals(-1, ViewerState.indexOfBookmark(a, false));
    }

    @Test
    public void bookmarksSortSaveReloadClear() throws Exception {
        for (String name : new String[]{"x10", "x2", "X1"}) ViewerState.addBookmark(app, "/b/" + name + ".txt|pos=1", name, false);
        String[] sorted = ViewerState.sortBookmarks();
        assertEquals("/b/X1.txt", FileEntry.parse(sorted[0]).getPath());
        assertEquals("/b/x10.txt", FileEntry.parse(sorted[2]).getPath());
        assertEquals(0, ViewerState.indexOfBookmark("/b/X1.txt|pos=1", true));

        assertTrue(ViewerState.saveBookmarks(app));
        forget(ViewerState.getBookmarkPath(), () -> ViewerState.clearBookmarks(app, true));
        assertTrue(ViewerState.importOldBookmarks(app));
        assertArrayEquals(sorted, ViewerState.sortBookmarks());
        ViewerState.clearBookmarks(app, false);
        assertNull(ViewerState.sortBookmarks());
    }

    // ---- remote devices

    @Test
    public void devicesAddReplaceFind() {
        assertTrue(ViewerState.addDevice(app, DeviceEntry.parse(NAS), false));
        assertFalse(ViewerState.addDevice(app, DeviceEntry.parse(NAS), false));
        assertTrue(ViewerState.addDevice(app, DeviceEntry.parse("FTP|nas|Home|10.0.0.2|21|u|p"), false));
        assertEquals(1, ViewerState.getDevices().stream().filter(d -> d.getName().equals("nas")).count());
        assertEquals("Home", ViewerState.findDevice("nas").getTitle());
        assertEquals("nas", ViewerState.findDeviceForPath(app, "nas/books/a.txt").getName());
        assertNull(ViewerState.findDeviceForPath(app, "/nas/books/a.txt"));
        assertNull(ViewerState.findDeviceForPath(app, "other/a.txt"));
    }

    @Test
    public void devicesRemoveTakesItsEntriesAndCache() throws Exception {
        ViewerState.addDevice(app, DeviceEntry.parse(NAS), false);
        String remote = "nas/books/a.txt", local = file("a.txt");
        File cached = new File(FileResolver.cacheRoot + remote);
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3]);
        for (String p : new String[]{remote, local}) {
            ViewerState.addFavorite(app, p, true, false);
            ViewerState.addRecentFile(app, p, false, false);
            ViewerState.addBookmark(app, p + "|pos=5", "t", false);
        }

        assertTrue(ViewerState.removeDeviceByName(app, "nas"));
        assertNull(ViewerState.findDevice("nas"));
        assertEquals(-1, ViewerState.indexOfFavorite(app, remote));
        assertEquals(-1, ViewerState.indexOfHistory(app, remote));
        assertEquals(-1, ViewerState.indexOfBookmark(remote, false));
        assertFalse(new File(FileResolver.cacheRoot + "nas/").exists());
        assertEquals(0, ViewerState.indexOfFavorite(app, local));
        assertEquals(0, ViewerState.indexOfHistory(app, local));
        assertEquals(0, ViewerState.indexOfBookmark(local, false));
    }

    @Test
    public void devicesSaveEncodedAndReload() throws Exception {
        String deviceFile = ViewerState.basePath + "easyview.ftp";
        ViewerState.addDevice(app, DeviceEntry.parse(NAS), true);
        String text = read(deviceFile);
        assertFalse(text.contains("nas"));
        assertEquals(DeviceEntry.parse(NAS) + "\n", FileUtil.decode(text));

        DeviceEntry edited = DeviceEntry.parse("FTP|nas|Home|10.0.0.2|21|u|p");
        assertTrue(ViewerState.addDevice(app, edited, true));
        ViewerState.removeDeviceByName(app, "nas");
        assertTrue(ViewerState.importOldDevices(app));
        assertTrue(edited.matches(ViewerState.findDevice("nas")));
    }

    // ---- settings values

    @Test
    public void settingsKeepTheirValuesThroughTheConfig() {
        ViewerState.setFontSize(12.5f);
        ViewerState.setTextColor("#FF112233");
        ViewerState.setIndent(false);
        ViewerState.setLineSpace(42);
        ViewerState.setCacheTime(CacheDuration.MONTH);
        String books = new File(app.getFilesDir(), "books").getPath();
        new File(books).mkdirs();
        ViewerState.setDefaultPath(app, books);
        ViewerState.saveConfig(app);
        ViewerState.setDefaultPath(app, "/other");
        ViewerState.setFontSize(7f);
        ViewerState.setTextColor("#FF000000");
        ViewerState.setIndent(true);
        ViewerState.setLineSpace(1);
        ViewerState.setCacheTime(CacheDuration.DAY);

        assertTrue(ViewerState.loadConfig(activity(), ViewerState.getConfigPath()));
        assertEquals(12.5f, ViewerState.getFontSize(), 0f);
        assertEquals("#FF112233", ViewerState.getTextColor());
        assertFalse(ViewerState.isIndent());
        assertEquals(42, ViewerState.getLineSpace());
        assertEquals(30 * DAY, ViewerState.getCacheTimeMillis());
        assertEquals(books, ViewerState.getDefaultPath());
    }

    @Test
    public void settingsClamps() {
        ViewerState.setIndentSize(0);
        assertEquals(1, ViewerState.getIndentSize());
        ViewerState.setIndentSize(99);
        assertEquals(50, ViewerState.getIndentSize());
        ViewerState.setTtsSpeed(10);
        assertEquals(50, ViewerState.getTtsSpeed());
        ViewerState.setTtsSpeed(999);
        assertEquals(500, ViewerState.getTtsSpeed());
        ViewerState.setTtsPitch(10);
        assertEquals(50, ViewerState.getTtsPitch());
        ViewerState.setTtsPitch(999);
        assertEquals(200, ViewerState.getTtsPitch());
        ViewerState.setTextAutoScrollTime(1);
        assertEquals(5000, ViewerState.getTextAutoScrollTime());
        ViewerState.setTextAutoScrollTime(Integer.MAX_VALUE);
        assertEquals(3600000, ViewerState.getTextAutoScrollTime());
        ViewerState.setImageAutoScrollTime(1);
        assertEquals(1000, ViewerState.getImageAutoScrollTime());
        ViewerState.setImageAutoScrollTime(Integer.MAX_VALUE);
        assertEquals(3600000, ViewerState.getImageAutoScrollTime());

        ViewerState.setCutLeft(60);
        ViewerState.setCutRight(40); // left and right together at most 90
        assertEquals(0, ViewerState.getCutRight());
        ViewerState.setCutRight(30);
        ViewerState.setCutLeft(-1);
        assertEquals(60, ViewerState.getCutLeft());
        assertEquals(30, ViewerState.getCutRight());
        ViewerState.setCutCenter(91);
        assertEquals(50, ViewerState.getCutCenter());
        ViewerState.setCutCenter(90);
        assertEquals(90, ViewerState.getCutCenter());
    }

    @Test
    public void fullVersionSettingsStayAtDefaultsWhileUnpaid() {
        ViewerState.setEffectBold(true);
        ViewerState.setBackImage("/x/bg.png");
        ViewerState.setUserFont("/x/f.ttf");
        ViewerState.setTtsNotibar(true);
        ViewerState.setTextBtKeep(true);
        assertFalse(ViewerState.isEffectBold());
        assertEquals("", ViewerState.getBackImage());
        assertEquals("", ViewerState.getUserFont());
        assertFalse(ViewerState.isTtsNotibar());
        assertFalse(ViewerState.isTextBtKeep());

        PurchaseCheck.setPaidForTest(true);
        assertTrue(ViewerState.isEffectBold());
        assertEquals("/x/bg.png", ViewerState.getBackImage());
        assertEquals("/x/f.ttf", ViewerState.getUserFont());
        assertTrue(ViewerState.isTtsNotibar());
        assertTrue(ViewerState.isTextBtKeep());
    }

    @Test
    public void touchAndCornerActionDefaults() {
        TouchGesture tap = TouchGesture.SINGLE_TAP;
        assertEquals(TouchAction.PAGE_PREV.getValue(), ViewerState.getTouchActionValue(FileType.TEXT, tap, 1, 0));
        assertEquals(TouchAction.PAGE_NEXT.getValue(), ViewerState.getTouchActionValue(FileType.TEXT, tap, 0, 2));
        assertEquals(TouchAction.VIEW_OPTION.getValue(), ViewerState.getTouchActionValue(FileType.TEXT, tap, 0, 1));
        assertEquals(TouchAction.OPTION.getValue(), ViewerState.getTouchActionValue(FileType.TEXT, tap, 2, 1));
        assertEquals(TouchAction.NONE.getValue(), ViewerState.getTouchActionValue(FileType.TEXT, tap, 1, 1));
        assertEquals(TouchAction.ZOOM.getValue(), ViewerState.getTouchActionValue(FileType.IMAGE, tap, 1, 1));
        assertEquals(TouchAction.NONE.getValue(), ViewerState.getTouchActionValue(FileType.TEXT, TouchGesture.DOUBLE_TAP, 1, 0));
        ViewerState.setTouchAction(FileType.TEXT, TouchGesture.LONG_PRESS, 1, 1, TouchAction.BOOKMARK.getValue());
        assertEquals(TouchAction.BOOKMARK.getValue(), ViewerState.getTouchActionValue(FileType.TEXT, TouchGesture.LONG_PRESS, 1, 1));
        assertEquals(TouchAction.NONE.getValue(), ViewerState.getTouchActionValue(FileType.IMAGE, TouchGesture.LONG_PRESS, 1, 1));

        TouchAction[] corners = {TouchAction.NONE, TouchAction.TOC_LIST, TouchAction.FOLDER_LIST, TouchAction.BOOKMARK, TouchAction.HISTORY};
        for (TouchCorner c : TouchCorner.values()) {
            assertEquals(c.name(), corners[c.ordinal()].getValue(), ViewerState.getCornerActionValue(FileType.TEXT, c));
        }
    }

    @Test
    public void cacheDurationsThemeAndTtsLanguage() {
        long[] days = {2, 1, 3, 7, 14, 30, 60, 90, 180};
        for (int i = 0; i < days.length; i++) assertEquals(days[i] * DAY, ViewerState.toMillis(CacheDuration.values()[i]));
        assertEquals(-1, ViewerState.toMillis(CacheDuration.KEEP));

        ViewerState.setTheme("light");
        assertEquals("light", ViewerState.getTheme());
        ViewerState.setTheme("");
        assertEquals("dark", ViewerState.getTheme());

        ViewerState.setTtsLang("2");
        assertEquals("en", ViewerState.getTtsLang());
        ViewerState.setTtsLang("fr");
        assertEquals("fr", ViewerState.getTtsLang());
        ViewerState.setTtsLang("99");
        assertEquals("", ViewerState.getTtsLang());
    }

    // ---- config file

    @Test
    public void configFileIsEncoded() throws Exception {
        ViewerState.setTextColor("#FF123456");
        ViewerState.saveConfig(app);
        String text = read(ViewerState.getConfigPath());
        assertFalse(text.contains("Color.Text"));
        assertTrue(FileUtil.decode(text).contains("TextView.Color.Text=#FF123456\n"));
    }

    @Test
    public void backupLeavesOutExcludedParts() throws Exception {
        String a = file("a.txt"), backup = app.getFilesDir() + "/backup.cfg";
        ViewerState.setTextColor("#FF123456");
        ViewerState.setTitleShow(false);
        ViewerState.addDevice(app, DeviceEntry.parse("FTP|nas|My NAS|127.0.0.1|21|u|secret"), false);
        ViewerState.addRecentFile(app, a, false, false);
        ViewerState.setBackupTextView(false);
        assertTrue(ViewerState.writeConfig(app, backup, true));

        PrefStore saved = new PrefStore();
        assertTrue(saved.load(backup));
        assertNull(saved.getString("TextView", "Color.Text", null));
        assertFalse(saved.getBoolean("App", "View.Title.Show", true));
        assertTrue(FileUtil.decode(saved.getString("App", "App.History", "")).contains("a.txt"));
        String devices = FileUtil.decode(saved.getString("App", "App.Device", ""));
        assertTrue(devices.contains("127.0.0.1"));
        assertFalse(devices.contains("secret"));
    }

    @Test
    public void restoreBringsBackupValuesBack() throws Exception {
        String a = file("a.txt"), backup = app.getFilesDir() + "/backup.cfg";
        ViewerState.setTextColor("#FF123456");
        ViewerState.addRecentFile(app, a, false, false);
        assertTrue(ViewerState.writeConfig(app, backup, true));
        ViewerState.setTextColor("#FF000001");
        ViewerState.clearHistory(app);

        assertTrue(ViewerState.restoreConfig(activity(), backup, true, null));
        assertEquals("#FF123456", ViewerState.getTextColor());
        assertEquals(0, ViewerState.indexOfHistory(app, a));

        // a restore of chosen parts leaves the others as they are
        ViewerState.setTextColor("#FF000001");
        BackupOptions noTextView = new BackupOptions(true);
        noTextView.textView = false;
        assertTrue(ViewerState.restoreConfig(activity(), backup, true, noTextView));
        assertEquals("#FF000001", ViewerState.getTextColor());
    }

    @Test
    public void configLoadSkipsBookmarkLinesThatDoNotParse() throws Exception {
        String a = file("a.txt"), path = app.getFilesDir() + "/edited.cfg", bad = "/b/x.txt|title=100%";
        PrefStore edited = new PrefStore();
        edited.setRawMode(ViewerState.plainStorage);
        edited.setList("@Bookmark", bad);
        edited.putString("App", "App.History", FileUtil.encode(a));
        edited.putString("App", "App.Bookmark", FileUtil.encode(bad + "\n/b/y.txt|pos=5"));
        assertTrue(edited.save(app, path));

        assertTrue(ViewerState.loadConfig(activity(), path));
        assertEquals(0, ViewerState.indexOfHistory(app, a));
        assertEquals(0, ViewerState.indexOfBookmark("/b/y.txt|pos=5", true));
    }

    @Test
    public void iniFileNextToTheConfigIsImported() throws Exception {
        AppCompatActivity activity = activity();
        ViewerState.setTextColor("#FF123456");
        ViewerState.saveConfig(app);
        String before = read(ViewerState.getConfigPath());
        ViewerState.importIniConfig(activity);
        assertEquals(before, read(ViewerState.getConfigPath()));
        assertEquals("#FF123456", ViewerState.getTextColor());

        String ini = "[App]\nView.Title.Show=false\n[TextView]\nColor.Text=#FF00FF00\nFont.Size=9.5\n";
        Files.write(Paths.get(FileUtil.replaceExtension(ViewerState.getConfigPath(), ".ini")), ini.getBytes(StandardCharsets.UTF_8));
        ViewerState.importIniConfig(activity);
        assertFalse(ViewerState.isTitleShow());
        assertEquals("#FF00FF00", ViewerState.getTextColor());
        assertEquals(9.5f, ViewerState.getFontSize(), 0f);
    }

    // ---- positions

    @Test
    public void textAndTtsPositions() throws Exception {
        TEzViewText view = new TEzViewText(app);
        view.setText("one\ntwo\nthree\n");
        view.setFileName(file("t.txt"));
        view.setRow(1);
        assertTrue(ViewerState.updateTextPosition(view, -1));
        FileEntry e = FileEntry.parse(view.getFileName());
        assertEquals(4, e.getPosition());
        assertEquals(8, e.getLastPosition());
        assertEquals(4, AppContext.getInstance().position);

        assertTrue(ViewerState.saveTtsPosition(app, view, 6));
        assertEquals(6, FileEntry.parse(view.getFileName()).getPosition());
        assertEquals(6, ViewerState.readTtsPosition(app, view.getFileName()));
        assertEquals(-1, ViewerState.readTtsPosition(app, file("other.txt")));
        assertEquals(-1, ViewerState.readTtsPosition(app, view.getFileName()));
    }

    @Test
    public void listSelectionsAreReadOnce() throws Exception {
        String a = file("a.txt");
        ViewerState.setSelection(app, 2, 7, a);
        assertEquals(7, ViewerState.loadSelection(app, 2));
        assertEquals(a, ViewerState.selectionSlot.file);
        assertEquals(-1, ViewerState.loadSelection(app, 2));
        ViewerState.setSelection(app, 0, 3, a);
        assertEquals(3, ViewerState.selectedIndex);
        ViewerState.setSelection(app, 1, 5, "no path");
        assertEquals(-1, ViewerState.loadSelection(app, 1));
    }

    @Test
    public void lastFileIsStoredWithItsSize() throws Exception {
        String a = file("a.txt");
        assertTrue(ViewerState.saveLastFile(app, a));
        assertEquals(a + "|size=5", ViewerState.loadLastFile(app));
        assertEquals(0, ViewerState.indexOfHistory(app, a));
        assertFalse(ViewerState.saveLastFile(app, "no path"));
    }

    @Test
    public void userFlagsAreValidSevenDays() {
        AppCompatActivity activity = activity();
        ViewerState.setUserFlag(activity, "Rated", true);
        assertTrue(ViewerState.getUserFlag(activity, "Rated"));
        assertFalse(ViewerState.getUserFlag(activity, "Other"));
        long now = System.currentTimeMillis();
        for (int age : new int[]{6, 8}) {
            activity.getSharedPreferences("ezview.temp.user.config", 0).edit()
                    .putString("User.Rated.Date", FileUtil.formatDate(now - age * DAY, "yyyyMMdd")).commit();
            assertEquals("age " + age, age < 7, ViewerState.getUserFlag(activity, "Rated"));
        }
    }

    @Test
    public void fileSizeComesFromTheFileOrTheDeviceCache() throws Exception {
        FileEntry local = FileEntry.parse(file("a.txt"));
        assertTrue(ViewerState.updateFileSize(app, local));
        assertEquals(5, local.getFileSize());
        assertFalse(ViewerState.updateFileSize(app, local));

        File cached = new File(FileResolver.cacheRoot + "nas/x.txt");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3]);
        FileEntry remote = FileEntry.parse("nas/x.txt");
        assertTrue(ViewerState.updateFileSize(app, remote));
        assertEquals(3, remote.getFileSize());
        assertFalse(ViewerState.updateFileSize(app, FileEntry.parse("/nowhere/x.txt")));
    }

    // ---- text helpers

    @Test
    public void textHelpers() {
        assertEquals("a\nb\nc", ViewerState.pipeToNewline("a|b\r|c"));
        assertEquals("a|b|c", ViewerState.newlineToPipe("a\r\nb\nc"));
        assertEquals("", ViewerState.newlineToPipe(null));
        assertEquals("<Title>\nbody", ViewerState.formatMemo("Title\u0003body"));
        assertEquals("no title", ViewerState.formatMemo("no title"));
    }
}
