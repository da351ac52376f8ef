/*
 * Runs the viewer headless under Robolectric with native graphics, on a fixed 480×800 window. It
 * repeats layout and main-looper idling so that later UI updates land before anything is read. It
 * then asks the list's adapter for each row and prints three of its fields. Finally, it draws the
 * same window into a bitmap and saves it.
 */
package com.alvario.easyview.pdf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alvario.easyview.settings.ViewerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part of a start: points the default folder at -Dfolder, starts MainActivity, prints
 * the list's rows and writes the window to -Dshot (screenshot.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void run() throws Exception {
        String folder = System.getProperty("folder");
        // The settings are loaded before the default path is set. If no folder property is given,
        // null is passed on unchanged.
        ViewerState.loadSettings(RuntimeEnvironment.getApplication());
        ViewerState.setDefaultPath(RuntimeEnvironment.getApplication(), folder);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // rows are laid out, then Glide's thumbnail loads finish on the main looper
        for (int i = 0; i < 30; i++) {
            // Exact specs at the bitmap's size make the drawn window fill the image below.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            // Idling runs queued main-thread tasks, and the sleep gives background work time to
            // post more. Thirty rounds bound the wait to roughly three seconds plus the work
            // itself.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        ListView list = activity.findViewById(R.id.listFiles);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView has the adapter build a fresh row for every index, including rows
            // that are off screen.
            View row = adapter.getView(i, null, list);
            System.out.println("row " + i + ": " + text(row, R.id.txtFileName) + " | "
                    + text(row, R.id.txtFileSize) + " | " + text(row, R.id.txtFilePer));
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String shot = System.getProperty("shot", "screenshot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + shot);
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A row field that is not visible prints as empty, so every line still has three fields.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }
}
