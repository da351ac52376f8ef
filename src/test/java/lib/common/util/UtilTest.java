/*
 * Checks the parsing and formatting helpers in lib.common.util against fixed examples, running
 * under Robolectric. Entry lines are parsed, printed again and re-parsed so that the two
 * directions stay consistent. PrefStore is saved to a file in a temporary folder and loaded into a
 * second store, and every entry is compared by index. Small cases pin down encoding, colour
 * blending and natural sorting.
 */
package lib.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of lib.common.util that the settings store rests on. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileEntryParsesAndRoundTrips() {
        // "|>" divides the path into parts, "pos=" gives the position, and the title is
        // percent-escaped, so %7C comes back as "|".
        FileEntry e = FileEntry.parse("/books/a.zip|>img/01.jpg|pos=12|title=A%7Cb c");
        assertEquals("/books/a.zip", e.getPath());
        assertEquals("img/01.jpg", e.getPart(1));
        assertEquals(12, e.getPosition());
        assertEquals("A|b c", e.getTitle());

        // The setters return the entry, which lets them be chained; the "|" in the new title must
        // survive printing and parsing again.
        e.setFileSize(300).setTitle("x|y");
        FileEntry back = FileEntry.parse(e.toString());
        assertEquals(e.toString(), back.toString());
        assertEquals("x|y", back.getTitle());
        assertEquals(300, back.getFileSize());
        // With true, getFullPath joins the parts with "/".
        assertEquals("/books/a.zip/img/01.jpg", back.getFullPath(true));

        // Doubled slashes collapse to one; a trailing slash on the first part is kept.
        assertEquals("/a/b/|>c/d", new FileEntry().setPart(0, "/a//b/").setPart(1, "c//d").toString());
        assertEquals("/a/b.txt", FileEntry.parse("/a//b.txt").toString());
        // A relative path is kept as given, with no leading slash added.
        assertEquals("nas/a.txt", FileEntry.parse("nas/a.txt").getPath());
        // Null, blank, a name without a slash, and a line with an empty path all give null rather
        // than an entry.
        for (String bad : new String[]{null, "", "  ", "plain name", "|pos=1"}) assertNull(bad, FileEntry.parse(bad));
    }

    @Test
    public void deviceEntryRoundTripsAndMatchesOnlyWhenEveryFieldIsEqual() {
        // The "+" in the title reads as a space, yet toString writes it back as "+".
        String line = "FTP|nas|My+NAS|127.0.0.1|21|u|p";
        DeviceEntry d = DeviceEntry.parse(line);
        assertEquals(line, d.toString());
        assertEquals("My NAS", d.getTitle());
        assertTrue(d.matches(DeviceEntry.parse(line)));
        String[] fields = line.split("\\|");
        // Each of the seven fields is changed in turn; any single difference must break the match.
        // Field 0 is swapped for another type name instead of having a suffix added.
        for (int i = 0; i < fields.length; i++) {
            String[] other = fields.clone();
            other[i] = i == 0 ? "FILE" : other[i] + "x";
            assertFalse("field " + i, d.matches(DeviceEntry.parse(String.join("|", other))));
        }
        // A slash in the second field makes parse return null.
        assertNull(DeviceEntry.parse("FTP|a/b|t|h|21|u|p"));
    }

    @Test
    public void prefStoreSavesEncodedAndLoadsEverythingBack() throws Exception {
        String path = tmp.getRoot() + "/cfg";
        PrefStore p = new PrefStore();
        p.putString("App", "Name", "two\nlines \\ here");
        p.putInt("App", "Count", 5);
        p.putBoolean("TextView", "Bold", true);
        p.putFloat("TextView", "Size", 1.5f);
        // Keys are stored as section + "." + name, so getString("App", "App.History") reads this
        // raw key.
        p.putRaw("App.App.History", "v");
        p.setList("@History", "/a.txt\n/b.txt");
        assertEquals("v", p.getString("App", "App.History", null));
        assertTrue(p.save(null, path));

        String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        // By default the saved text is encoded, so the plain key does not appear until
        // FileUtil.decode is applied.
        assertFalse(text.contains("Count"));
        assertTrue(FileUtil.decode(text).contains("App.Count=5\n"));

        PrefStore q = new PrefStore();
        assertTrue(q.load(path));
        assertEquals(p.size(), q.size());
        // The load must rebuild the same keys and values in the same order.
        for (int i = 0; i < p.size(); i++) {
            assertEquals(p.keyAt(i), q.keyAt(i));
            assertEquals(p.valueAt(i), q.valueAt(i));
        }
        assertArrayEquals(new String[]{"/a.txt", "/b.txt"}, q.getList("@History"));
        assertEquals(1.5f, q.getFloat("TextView", "Size", 0f), 0f);
        assertTrue(q.getBoolean("TextView", "Bold", false));

        // Raw mode writes plain "key=value" lines.
        p.setRawMode(true);
        assertTrue(p.save(null, path));
        assertTrue(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8).contains("App.Count=5\n"));
        assertFalse(new PrefStore().load(path + ".missing"));
    }

    @Test
    public void encodeIsOneLineAndDecodesBack() {
        String s = "line1\nline2\r\n\u00e9\u4e2d |=/+";
        String encoded = FileUtil.encode(s);
        assertFalse(encoded.contains("\n"));
        assertFalse(encoded.contains("|"));
        assertEquals(s, FileUtil.decode(encoded));
        // Text that is not encoded comes back from decode unchanged.
        assertEquals("not encoded!", FileUtil.decode("not encoded!"));
    }

    @Test
    public void blendColorMixesEachChannel() {
        // The fraction weights the first colour: 0.25×0 + 0.75×255 = 191.25, which gives BF.
        assertEquals("#FFBFBFBF", FileUtil.blendColor("#FF000000", "#FFFFFFFF", 0.25f));
        // Each channel is halved: alpha 0x80×0.5 = 0x40, and red 255×0.5 = 127.5 becomes 0x80.
        assertEquals("#40800000", FileUtil.blendColor("#80FF0000", "#00000000", 0.5f));
        // A six-digit colour is read with an alpha of FF, and a fraction of 1 keeps the first
        // colour.
        assertEquals("#FF102030", FileUtil.blendColor("#102030", "#FFFFFF", 1f));
    }

    @Test
    public void naturalSortComparesNumbersByValueIgnoringCase() {
        // Runs of digits compare by value, so 2 sorts before 10.
        assertTrue(AiSortIndex.compareNatural("a2", "a10") < 0);
        assertTrue(AiSortIndex.compareNatural("B1", "a2") > 0);
        List<String> names = new ArrayList<>(Arrays.asList("file10.txt", "File2.txt", "file1.txt", "file02b.txt"));
        FileUtil.sortList(names, true);
        // File2 and file02b hold the same number, 2, so the characters after it decide the order;
        // letter case plays no part.
        assertEquals(Arrays.asList("file1.txt", "File2.txt", "file02b.txt", "file10.txt"), names);
    }
}
