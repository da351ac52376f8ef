/*
 * Robolectric tests that bind file list rows through FileRowBinder and check their texts, colours,
 * icons, menus and check boxes, then the sort orders and list rules behind them. setUp starts a
 * MainActivity and resets the shared ViewerState and FileResolver settings and history, which are
 * static and would otherwise carry over between tests. Each test makes real files in a temporary
 * "books" folder and binds them into freshly inflated file_row views that are never attached to a
 * window.
 */
package com.alvario.easyview.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvario.easyview.pdf.MainActivity;
import com.alvario.easyview.pdf.R;
import com.alvario.easyview.settings.FileIconType;
import com.alvario.easyview.settings.FileResolver;
import com.alvario.easyview.settings.FolderIconType;
import com.alvario.easyview.settings.ViewerState;

import core.file.common.FileListAdapter;
import core.file.common.thumbnail.ThumbnailCache;
import lib.common.util.FileEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Rows and sorting, and the list rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class FileRowBinderTest {
    /**
     * Gives every test a new temporary folder, which JUnit deletes afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private MainActivity activity;
    private File dir;

    @Before
    public void setUp() throws Exception {
        dir = tmp.newFolder("books");
        // activityContext runs first, as the argument, and sets the activity field that the
        // following lines use.
        ViewerState.loadSettings(activityContext());
        ViewerState.clearHistory(activity);
        ViewerState.clearFavorites(activity);
        ViewerState.setDefaultPath(activity, dir.getPath());
        ViewerState.setFileSort(0);
        // Sort 0 with natural ordering, colour mode 0, highlighting on, and icons for folders and
        // all files form the baseline that each test changes from.
        ViewerState.setSortAi(true);
        ViewerState.setModeBw(0);
        ViewerState.setFileHighlight(true);
        ViewerState.setFolderIconType(FolderIconType.ICON);
        ViewerState.setFileIconType(FileIconType.ALL);
        FileRowBinder.setThumbnailEnabled(true);
        // Clears the last folder and file, so no row matches a path left by an earlier test.
        ViewerState.lastFolderPath = "";
        ViewerState.lastFilePath = "";
        FileResolver.setLastPath("");
    }

    private MainActivity activityContext() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private File file(String name, int size) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The file holds size zero bytes, which is all the size columns read.
            out.write(new byte[size]);
        }
        return f;
    }

    /** Binds the adapter's row for entry (added to it) into a freshly inflated file_row. */
    private View bind(FileListAdapter adapter, String entry) {
        // The entry is added first, so its row index is count - 1; -1 is passed as the other
        // index.
        adapter.addPath(entry);
        View row = LayoutInflater.from(activity).inflate(R.layout.file_row, new FrameLayout(activity), false);
        FileRowBinder.bindFileRow(true, adapter, row, adapter.getCount() - 1, -1, true, FileEntry.parse(entry), "");
        return row;
    }

    private View bind(int mode, String entry) {
        return bind(new FileListAdapter(mode, null), entry);
    }

    /** The row is no window's: shown when it and each parent up to the row are visible. */
    private static boolean shown(View row, int id) {
        // isShown can't be used on a detached row, so visibility is checked from the view up to
        // the row itself, stopping there.
        for (View v = row.findViewById(id); v != null; v = v == row ? null : (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private static String text(View row, int id) {
        // "-" marks a hidden text, so an assert can tell a hidden view from an empty one.
        return shown(row, id) ? ((TextView) row.findViewById(id)).getText().toString() : "-";
    }

    @Test
    public void layoutsShowNamesSizesProgressMemosAndDevices() throws Exception {
        String book = file("book.txt", 1536).getPath();
        // The entry carries its own size, 2048, while the file holds 1536 bytes, so each layout
        // shows which size it reads.
        String entry = book + "|size=2048";
        ViewerState.addRecentFile(activity, book + "|pos=4|last=10", false, false);
        String folder = new File(dir, "sub").getPath() + "/";
        new File(folder).mkdir();

        View row = bind(0, entry);
        // Layout 0 shows the entry's 2048 bytes as "2.0 KB", and the history's pos=4 of last=10 as
        // page 5 of 10, 50%.
        assertEquals(Arrays.asList("book.txt", "2.0 KB", "5/10 (50%)"),
                Arrays.asList(text(row, R.id.txtFileName), text(row, R.id.txtFileSize), text(row, R.id.txtFilePer)));
        row = bind(0, folder);
        assertEquals("sub", text(row, R.id.txtFileName));
        assertTrue(shown(row, R.id.imgFolderIcon));
        // Bracket mode shows a folder as "[name]" and gives it no size.
        ViewerState.setFolderIconType(FolderIconType.BRACKET);
        row = bind(0, folder);
        assertEquals("[sub]", text(row, R.id.txtFileName));
        assertEquals("-", text(row, R.id.txtFileSize));

        row = bind(1, entry);
        // Layout 1 shows the folder path and the real 1536 bytes as "1.5 KB", with the progress
        // but no percent.
        assertEquals(Arrays.asList("book.txt", dir.getPath(), "1.5 KB", "5/10"), Arrays.asList(text(row, R.id.txtFileName),
                text(row, R.id.txtFilePath), text(row, R.id.txtFileSize), text(row, R.id.txtFilePer)));
        assertEquals("[sub]", text(bind(2, folder), R.id.txtFileName));

        String pdf = file("doc.pdf", 10).getPath();
        // The memos are put straight into the two preference files that layout 3 reads, under the
        // entry's memo keys; commit writes them before the bind.
        activity.getSharedPreferences("ezview.memo", 0).edit()
                .putString(FileEntry.parse(book).getMemoKey(), "chapter two").commit();
        activity.getSharedPreferences("ezview.user.memo", 0).edit()
                .putString(FileEntry.parse(book).getUserMemoKey(), "lent to Ann").commit();
        row = bind(3, book);
        assertEquals("chapter two", text(row, R.id.txtFileMemo));
        assertEquals("lent to Ann", text(row, R.id.txtUserMemo));
        // The pdf has no memo and shows "#1" in the memo line instead.
        assertEquals("#1", text(bind(3, pdf), R.id.txtFileMemo));

        row = bind(4, entry);
        assertEquals("book.txt", text(row, R.id.txtFileName));
        assertFalse(shown(row, R.id.imgFileMenu));

        // A layout number no layout uses still binds: the name loses its extension, and the path
        // is shown under "#Phone storage/".
        row = bind(999, book);
        assertEquals("book", text(row, R.id.txtFileName));
        assertTrue(text(row, R.id.txtFilePath).startsWith("#Phone storage/"));
    }

    @Test
    public void nameColourFollowsHistoryStateAndColourMode() throws Exception {
        FileListAdapter adapter = new FileListAdapter(0, null);
        String older = file("older.txt", 10).getPath();
        String opened = file("opened.txt", 10).getPath();
        String newest = file("newest.txt", 10).getPath();
        // older carries a reading position, so it is in progress; opened and newest are added
        // after it, with newest last.
        ViewerState.addRecentFile(activity, older + "|pos=2|last=10|time=1", false, false);
        ViewerState.addRecentFile(activity, opened, true, true);
        ViewerState.addRecentFile(activity, newest, true, true);

        // The file opened last takes the new colour, and a file never opened takes the plain text
        // colour.
        assertEquals(Color.parseColor(adapter.theme.fileNewColor), nameColour(adapter, newest));
        // opened just before the newest: read this week, the plain file colour
        assertEquals(Color.parseColor(adapter.theme.fileColor), nameColour(adapter, opened));
        assertEquals(Color.parseColor(adapter.theme.fileReadingColor), nameColour(adapter, older));
        assertEquals(Color.parseColor(adapter.theme.textColor), nameColour(adapter, file("other.txt", 10).getPath()));

        // Colour mode 1 drops the state colours in favour of the text colour; mode 2 gives a grey,
        // equal in red, green and blue, that differs from the text colour.
        ViewerState.setModeBw(1);
        assertEquals(Color.parseColor(adapter.theme.textColor), nameColour(adapter, newest));
        ViewerState.setModeBw(2);
        int grey = nameColour(adapter, newest);
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.green(grey), Color.blue(grey));
        assertNotEquals(Color.parseColor(adapter.theme.textColor), grey);
    }

    /**
     * Binds entry into the shared adapter and reads the colour given to the name.
     */
    private int nameColour(FileListAdapter adapter, String entry) {
        return ((TextView) bind(adapter, entry).findViewById(R.id.txtFileName)).getCurrentTextColor();
    }

    @Test
    public void iconsPerTypeAndThumbnails() throws Exception {
        // The type icon comes from the extension, and a path ending in "/" is a folder.
        int pdf = FileRowBinder.getDefaultIconRes(activity, "/x/a.pdf", true);
        assertEquals(R.drawable.ic_file_pdf, pdf);
        assertEquals(R.drawable.ic_file_txt, FileRowBinder.getDefaultIconRes(activity, "/x/a.txt", true));
        assertEquals(R.drawable.ic_file_zip, FileRowBinder.getDefaultIconRes(activity, "/x/a.zip", true));
        assertEquals(R.drawable.ic_file_folder, FileRowBinder.getDefaultIconRes(activity, "/x/a/", false));

        // a cached thumbnail: the thumbnail cell with the type's badge
        String doc = file("doc.pdf", 10).getPath();
        // A 30 by 30 PNG is written where the cache looks for doc.pdf's thumbnail, so the row
        // shows the thumbnail cell with the type label "PDF".
        File thumb = new File(ThumbnailCache.getThumbnailPath(activity, doc, false));
        thumb.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", thumb);
        View row = bind(0, doc);
        assertTrue(shown(row, R.id.imgFileIcon_Thumb));
        assertEquals("PDF", text(row, R.id.txtFileExt_Thumb));

        // an image file: Glide loads the file itself into the icon
        File jpg = new File(dir, "photo.jpg");
        // The picture is 90 by 30, three times as wide as it is high, and is written as PNG under
        // a .jpg name.
        ImageIO.write(new BufferedImage(90, 30, BufferedImage.TYPE_INT_RGB), "png", jpg);
        // a row reused for a text file before its picture arrives keeps the text file's icon
        View reused = bind(0, jpg.getPath());
        // reused was first bound to photo.jpg, which starts its load, and is then rebound at once
        // to note.txt in another adapter.
        FileRowBinder.bindFileRow(true, new FileListAdapter(0, null), reused, 0, -1, true, FileEntry.parse(file("note.txt", 10).getPath()), "");
        ImageView icon = bind(0, jpg.getPath()).findViewById(R.id.imgFileIcon);
        // The picture loads asynchronously, so the icon is still empty right after binding.
        assertNull(icon.getDrawable());
        // Runs the main looper and waits 10 ms, up to 500 times, about five seconds in all, for
        // the picture to arrive.
        for (int i = 0; i < 500 && icon.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The late picture must not land in the row that now shows note.txt.
        assertEquals(R.drawable.ic_file_txt, shadowOf(((ImageView) reused.findViewById(R.id.imgFileIcon)).getDrawable()).getCreatedFromResId());
        // a picture three times as wide as high is cropped to the cell
        assertEquals(ImageView.ScaleType.CENTER_CROP, icon.getScaleType());
        Bitmap picture = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The loaded bitmap keeps its 3:1 shape, so the cropping is done by the cell, not by
        // cutting the bitmap.
        assertEquals(3 * picture.getHeight(), picture.getWidth());

        // thumbnails off, or no icon type: the type icon at once
        FileRowBinder.setThumbnailEnabled(false);
        // With thumbnails off, the cached thumbnail is ignored and the pdf type icon is set at
        // once.
        row = bind(0, doc);
        assertFalse(shown(row, R.id.imgFileIcon_Thumb));
        assertEquals(pdf, shadowOf(((ImageView) row.findViewById(R.id.imgFileIcon)).getDrawable()).getCreatedFromResId());
        FileRowBinder.setThumbnailEnabled(true);
        // Icon type NONE gives an image file the generic image icon instead of its picture.
        ViewerState.setFileIconType(FileIconType.NONE);
        icon = bind(0, jpg.getPath()).findViewById(R.id.imgFileIcon);
        assertEquals(R.drawable.ic_file_img, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void selectModeChecksRowsAndRowMenuAddsFavorite() throws Exception {
        String book = file("book.txt", 10).getPath();
        // The menu taps below go through this adapter, which is built with the activity rather
        // than null.
        FileListAdapter adapter = new FileListAdapter(0, activity);
        View row = bind(adapter, book);
        assertTrue(shown(row, R.id.imgFileMenu));
        assertFalse(shown(row, R.id.checkedTextView));
        // A tap on the row menu adds the file as a favorite, at index 0 of the empty list.
        row.findViewById(R.id.imgFileMenu).performClick();
        assertEquals(0, ViewerState.indexOfFavorite(activity, book));
        // a folder's row, its menu twice: one favorite
        row = bind(adapter, tmp.newFolder("books", "sub").getPath() + "/");
        // Tapping the folder's menu twice still leaves one favorite for it, two in all.
        row.findViewById(R.id.imgFileMenu).performClick();
        row.findViewById(R.id.imgFileMenu).performClick();
        assertEquals(2, ViewerState.getFavoritePaths(false).length);

        // In select mode the check box takes the place of the menu.
        adapter.setSelectMode(true);
        row = bind(adapter, file("other.txt", 10).getPath());
        CheckedTextView check = row.findViewById(R.id.checkedTextView);
        assertTrue(shown(row, R.id.checkedTextView));
        assertFalse(shown(row, R.id.imgFileMenu));
        check.performClick();
        // The third row bound into this adapter is index 2; -1 is the other index, as in bind.
        assertTrue(adapter.isChecked(2, -1));
        assertTrue(check.isChecked());
    }

    @Test
    public void sortFollowsSortSettings() throws Exception {
        // Sizes 3, 1 and 2 and modified times rising from a10 to B to a2 give each sort field a
        // different order.
        File a10 = file("a10.txt", 3), a2 = file("a2.txt", 1), b = file("B.txt", 2);
        new File(dir, "z").mkdir();
        a10.setLastModified(1_000_000_000_000L);
        b.setLastModified(1_100_000_000_000L);
        a2.setLastModified(1_200_000_000_000L);
        // The rows are sorts 0 to 5: name ascending, name descending, date ascending, date
        // descending, size ascending and size descending; the folder "z/" stays first in all of
        // them.
        String[][] expected = {
                {"z/", "a2.txt", "a10.txt", "B.txt"}, {"z/", "B.txt", "a10.txt", "a2.txt"},
                {"z/", "a10.txt", "B.txt", "a2.txt"}, {"z/", "a2.txt", "B.txt", "a10.txt"},
                {"z/", "a2.txt", "B.txt", "a10.txt"}, {"z/", "a10.txt", "B.txt", "a2.txt"}};
        for (int sort = 0; sort <= 5; sort++) {
            ViewerState.setFileSort(sort);
            assertEquals("sort " + sort, Arrays.asList(expected[sort]), sorted(false));
        }
        // byName sorts by name whatever the setting, which is still 5 here.
        assertEquals(Arrays.asList(expected[0]), sorted(true));
        ViewerState.setFileSort(0);
        ViewerState.setSortAi(false);
        // Without natural ordering, names compare character by character: upper-case "B" comes
        // first, and "a10" comes before "a2".
        assertEquals(Arrays.asList("z/", "B.txt", "a10.txt", "a2.txt"), sorted(false));
    }

    private List<String> sorted(boolean byName) {
        List<String> paths = new ArrayList<>();
        // File.getPath drops a trailing slash, so folders get theirs back to be taken as folders.
        for (String name : new String[]{"a2.txt", "B.txt", "z/", "a10.txt"}) paths.add(new File(dir, name).getPath() + (name.endsWith("/") ? "/" : ""));
        FileRowBinder.sortFileList(paths, byName);
        List<String> names = new ArrayList<>();
        for (String p : paths) names.add(new File(p).getName() + (p.endsWith("/") ? "/" : ""));
        return names;
    }

    @Test
    public void openFilePathsSortsOnlyFolderLists() {
        FileListAdapter adapter = new FileListAdapter(1, null);
        // A list of only folders comes out sorted by name; with a file among them, the order given
        // is kept.
        FileRowBinder.openFilePaths(activity, adapter, new String[]{"/r/b/", "/r/a/"});
        assertEquals(Arrays.asList("/r/a/", "/r/b/"), Arrays.asList(adapter.getPath(0), adapter.getPath(1)));
        adapter = new FileListAdapter(1, null);
        FileRowBinder.openFilePaths(activity, adapter, new String[]{"/r/b/", "/r/a.txt"});
        assertEquals(Arrays.asList("/r/b/", "/r/a.txt"), Arrays.asList(adapter.getPath(0), adapter.getPath(1)));
    }

    @Test
    public void listRulesReuseResetAndDisplayPath() throws Exception {
        FileListAdapter adapter = new FileListAdapter(1, null);
        String sub = new File(dir, "sub").getPath() + "/", a = file("a.txt", 1).getPath();
        FileRowBinder.openFiles(activity, adapter, new ArrayList<>(Arrays.asList(sub, a)));
        // the same folder and count again: the list is kept and the last file's row selected
        ViewerState.lastFilePath = a;
        FileRowBinder.openFiles(activity, adapter, new ArrayList<>(Arrays.asList(sub, new File(dir, "c.txt").getPath())));
        assertEquals(a, adapter.getPath(1));
        assertEquals(1, adapter.getSelection());
        // another folder with as many entries is read anew
        FileRowBinder.openFiles(activity, adapter, new ArrayList<>(Arrays.asList(sub + "x.txt", sub + "y.txt")));
        assertEquals(sub + "x.txt", adapter.getPath(0));

        // Resetting empties the adapter and clears the stored list root and count.
        FileRowBinder.resetFileList(activity, adapter, true);
        assertEquals(0, adapter.getCount());
        assertEquals("", ViewerState.getListRoot());
        assertEquals(0, ViewerState.getListCount());

        // A path inside the app's own files folder is shown as "Invalid path"; other paths pass
        // through unchanged, and null gives "".
        assertEquals("Invalid path", FileRowBinder.getDisplayPath(activity, activity.getFilesDir().getPath()));
        assertEquals("/sdcard/Books", FileRowBinder.getDisplayPath(activity, "/sdcard/Books"));
        assertEquals("", FileRowBinder.getDisplayPath(activity, null));
    }
}
