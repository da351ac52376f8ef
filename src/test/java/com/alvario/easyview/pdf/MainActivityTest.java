/*
 * Robolectric tests that run the real MainActivity against a temporary "books" folder holding sub1
 * with three files, an empty sub2 and 0.txt. setUp resets the static ViewerSettings and
 * ViewerState, including the configLoaded flag, so every test starts like a first run, and start()
 * builds the activity only after that. The tests then drive taps, back presses, pause and resume,
 * the clock and the main looper, and read back the list, the window flags, the wake lock and the
 * title bar.
 */
package com.alvario.easyview.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.alvario.easyview.other.FileRowBinder;
import com.alvario.easyview.settings.FileResolver;
import com.alvario.easyview.settings.ViewerSettings;
import com.alvario.easyview.settings.ViewerState;

import core.file.common.FileListAdapter;
import lib.common.util.FileEntry;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Start, browsing, screen and title bar in the running MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Settings are loaded with the application context, before any activity exists.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private File root;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        root = tmp.newFolder("books");
        new File(root, "sub1").mkdir();
        new File(root, "sub2").mkdir();
        for (String name : new String[]{"sub1/x.txt", "sub1/y.txt", "sub1/z.txt", "0.txt"}) {
            new File(root, name).createNewFile();
        }
        // a first run: nothing loaded or opened yet, the settings this test changes at their defaults
        ReflectionHelpers.setStaticField(ViewerSettings.class, "configLoaded", false);
        ViewerState.loadSettings(app);
        ViewerState.clearHistory(app);
        ViewerState.clearFavorites(app);
        ViewerState.setFileSort(0);
        ViewerState.setModeBw(0);
        ViewerState.setDefaultPath(app, root.getPath());
        ViewerState.lastFolderPath = "";
        ViewerState.lastFilePath = "";
        FileResolver.setLastPath("");
        FileRowBinder.setThumbnailEnabled(true);
        ViewerState.setTitleShow(true);
        ViewerState.setTitlePosBottom(false);
        ViewerState.setTitleBattery(true);
        ViewerState.setTitleTime(true);
        ViewerState.setTitleFile(true);
        // Full screen mode 1, orientation 0 and brightness off are the starting values the screen
        // tests change.
        ViewerState.setFullScreen(app, 1);
        ViewerState.setScreenOrientation(0);
        ViewerState.setBrightUse(app, false);
    }

    private MainActivity start() {
        // setup takes the activity through create, start and resume, so its list is already
        // filled.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    private static List<String> names(FileListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            String path = adapter.getPath(i);
            // The adapter's path goes through FileEntry.parse before the name is taken, and
            // folders get their slash back because File.getName drops it.
            names.add(new File(FileEntry.parse(path).getPath()).getName() + (path.endsWith("/") ? "/" : ""));
        }
        return names;
    }

    private static FileListAdapter adapter(MainActivity activity) {
        return (FileListAdapter) ((ListView) activity.findViewById(R.id.listFiles)).getAdapter();
    }

    @Test
    public void startLoadsSettingsAndShowsTitleBarAndStartFolder() {
        MainActivity activity = start();
        // With no saved config the settings count as not loaded, and the config path lies inside
        // the app's files folder.
        assertFalse(ViewerState.isConfigLoaded());
        assertTrue(ViewerState.getConfigPath().startsWith(app.getFilesDir().getAbsolutePath() + "/"));
        assertTrue(activity.findViewById(R.id.layoutViewTitleBar).isShown());
        assertEquals(root.getPath(), ((TextView) activity.findViewById(R.id.txtFileName_TitleBar)).getText().toString());
        // In sort 0 the folders come first, then the files.
        assertEquals(List.of("sub1/", "sub2/", "0.txt"), names(adapter(activity)));
    }

    @Test
    public void tapOpensFolderBackSelectsItAndTapOnFileRecordsIt() {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.listFiles);
        // sub1 holds as many entries as its parent: back must still read the parent anew
        list.performItemClick(null, 0, 0);
        assertEquals(List.of("x.txt", "y.txt", "z.txt"), names(adapter(activity)));
        // Row 2 is selected inside sub1, so back must not keep that selection.
        list.setSelection(2);

        activity.onBackPressed();
        assertEquals(List.of("sub1/", "sub2/", "0.txt"), names(adapter(activity)));
        // Back selects the folder just left, sub1, at row 0 in both the adapter and the list view.
        assertEquals(0, adapter(activity).getSelection());
        assertEquals(0, list.getSelectedItemPosition());

        list.performItemClick(null, 2, 2);
        // Tapping a file opens it and records it as the last history entry.
        assertEquals(new File(root, "0.txt").getPath(), ViewerState.getLastHistory(app).getPath());

        // a file opened in sub1, then back: sub1's row takes the folder "new" colour, not the one first drawn
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        activity.onBackPressed();
        // Idling the main looper lets the list draw its rows again before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView sub1 = list.getChildAt(0).findViewById(R.id.txtFileName);
        assertEquals(Color.parseColor(adapter(activity).theme.folderNewColor), sub1.getCurrentTextColor());

        // a file of the parent opened now: the redrawn sub1 row takes the plain folder colour
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        sub1 = list.getChildAt(0).findViewById(R.id.txtFileName);
        assertEquals(Color.parseColor(adapter(activity).theme.folderColor), sub1.getCurrentTextColor());
    }

    @Test
    public void screenFollowsKeepScreenOrientationAndBrightness() {
        MainActivity activity = start();
        // the next start loads the saved config: keeping the screen on waits for loaded settings
        ViewerState.setKeepScreen(activity, 1);
        // The config is saved and imported again, and pause and resume then apply it: keep-screen
        // 1 sets the window flag and holds a wake lock.
        ViewerState.saveConfig(activity);
        ViewerState.importIniConfig(activity);
        controller.pause().resume();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // "always" holds the wake lock for hours
        ShadowSystemClock.advanceBy(Duration.ofMinutes(9));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // keep-screen 2: once its five minutes run out, a tick lets the screen turn off; a touch starts them again
        ViewerState.setKeepScreen(activity, 2);
        controller.pause().resume();
        // Six minutes pass the five-minute limit, and the wake lock is released.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The start time is set six minutes back, so the next tick finds the limit run out; idling
        // one second gives that tick, which clears the window flag.
        ReflectionHelpers.setStaticField(ViewerSettings.class, "keepScreenStart", System.currentTimeMillis() - 6 * 60_000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A touch restarts the time and sets the flag again.
        activity.onUserInteraction();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // On resume, keep-screen 0 clears both the flag and the wake lock.
        ViewerState.setKeepScreen(activity, 0);
        controller.pause().resume();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        ViewerState.setScreenOrientation(2);
        // Orientation 2 requests landscape.
        ViewerState.applyOrientation(activity, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        ViewerState.setBrightUse(activity, true);
        // Brightness 40, with brightness use on, gives a window brightness of 0.4.
        ViewerState.setScreenBright(activity, 40);
        assertEquals(0.4f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void fullScreenModesDecideBarsAndCutout() {
        MainActivity activity = start();
        // Expected per mode 0 to 4: only 2 and 4 count as full screen, only 3 and 4 use the cutout
        // in landscape, none uses it in portrait, and every mode but 0 sets FLAG_FULLSCREEN.
        boolean[] full = {false, false, true, false, true};
        boolean[] cutoutLandscape = {false, false, false, true, true};
        for (int mode = 0; mode <= 4; mode++) {
            ViewerState.applyFullScreen(activity, mode, false);
            assertEquals("mode " + mode, full[mode], ViewerState.isFullScreenMode(activity));
            assertEquals("mode " + mode, cutoutLandscape[mode], ViewerState.useCutoutInset(activity, true));
            assertFalse("mode " + mode, ViewerState.useCutoutInset(activity, false));
            boolean flag = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
            assertEquals("mode " + mode, mode != 0, flag);
        }
    }

    @Test
    public void titleBarFollowsShowPositionAndParts() {
        MainActivity activity = start();
        View top = activity.findViewById(R.id.layoutViewTitleBar);
        View bottomMain = activity.findViewById(R.id.layoutViewTitleBar_Bottom).findViewById(R.id.layoutViewTitleBar_Main);
        // With battery and file name off, only the time stays in the top bar.
        ViewerState.setTitleBattery(false);
        ViewerState.setTitleFile(false);
        ViewerState.updateTitleBar(activity);
        assertTrue(activity.findViewById(R.id.txtTime_TitleBar).isShown());
        assertFalse(activity.findViewById(R.id.txtBattery_TitleBar).isShown());
        assertFalse(activity.findViewById(R.id.txtFileName_TitleBar).isShown());

        // At the bottom, the top bar is hidden and the bottom bar shows its own time.
        ViewerState.setTitlePosBottom(true);
        ViewerState.updateTitleBar(activity);
        assertFalse(top.isShown());
        assertTrue(bottomMain.isShown());
        assertTrue(activity.findViewById(R.id.txtTime_TitleBar_Bottom).isShown());

        // Turning the title off hides both bars.
        ViewerState.setTitleShow(false);
        ViewerState.updateTitleBar(activity);
        assertFalse(top.isShown());
        assertFalse(bottomMain.isShown());
    }
}
