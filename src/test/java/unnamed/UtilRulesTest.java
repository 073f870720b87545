/*
 * Checks the string, colour, Base64, message and record-storage helpers directly, without a
 * running MIDlet. standIns() runs once for the class: it installs proxy stubs as MicroEmulator's
 * device and emulator, so font metrics and record stores come from the stubs, and it fetches the
 * one Font that every width in the wrap tests is measured with. Each test compares results with
 * literal strings or lists built by lines().
 */
package unnamed;

import static org.junit.Assert.*;

import gr.talretix.main.RecordOrder;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * The rules of the utility classes, without a running MIDlet: a stand-in device whose font is
 * 6 px per character and 10 px high, and MicroEmulator's in-memory record stores.
 */
public class UtilRulesTest {
    private static Font font;

    @BeforeClass
    public static void standIns() {
        // Each stub answers by method name: stringWidth takes its text from the second argument,
        // so width is 6 px times length; other font-manager methods return 0, and any other device
        // or emulator method returns null.
        final FontManager fonts = (FontManager) stub(FontManager.class, (p, m, a) ->
                m.getName().equals("stringWidth") ? 6 * ((String) a[1]).length()
                : m.getName().equals("charWidth") ? 6 : m.getName().equals("getHeight") ? 10 : 0);
        DeviceFactory.setDevice((Device) stub(Device.class, (p, m, a) ->
                m.getName().equals("getFontManager") ? fonts : null));
        // Created once for the class, so stores written in one test stay visible to later ones.
        final MemoryRecordStoreManager rms = new MemoryRecordStoreManager();
        MIDletBridge.setMicroEmulator((MicroEmulator) stub(MicroEmulator.class, (p, m, a) ->
                m.getName().equals("getRecordStoreManager") ? rms : null));
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    private static Object stub(Class<?> type, java.lang.reflect.InvocationHandler h) {
        // A dynamic proxy implementing type, in which every call goes to h with the proxy, the
        // Method and the arguments.
        return Proxy.newProxyInstance(UtilRulesTest.class.getClassLoader(), new Class<?>[] {type}, h);
    }

    private static Vector lines(String... s) {
        // List equality is element by element, so any list of the same strings in order matches.
        return new Vector(Arrays.asList(s));
    }

    @Test
    public void wrapKeepsTheFirstAndOtherWidths() {
        // First line 30 px (5 characters), the others 60 px (10 characters).
        assertEquals(lines("ab cd", "efgh ijkl", "mn"), StringUtil.wrap("ab cd efgh ijkl mn", font, 30, 60));
        // A word longer than the line breaks between characters; a too narrow line keeps one.
        assertEquals(lines("abcde", "fgh"), StringUtil.wrap("abcdefgh", font, 30, 30));
        assertEquals(lines("a", "b"), StringUtil.wrap("ab", font, 0, 0));
        // '\n' breaks; spaces at a break are dropped, a trailing space on the last line stays.
        assertEquals(lines("ab", "", "cd", "ef "), StringUtil.wrap("ab\n\ncd   ef ", font, 30, 30));
        // Empty text gives no lines, whereas split gives one empty field.
        assertEquals(0, StringUtil.wrap("", font, 30, 30).size());
        // An input box keeps 4 px padding on each side and the rows its height holds.
        assertEquals(lines("abc", "def"), StringUtil.wrapText("abc def ghi", font, 26, 28));
        assertEquals(lines("abc"), StringUtil.wrapText("abc def ghi", font, 26, 12));
        // The dots are added only on overflow: 3 * 6 = 18 fits; 36 > 30 leaves two characters plus
        // three dots, 5 * 6 = 30.
        assertEquals("abc", StringUtil.truncate("abc", 18, "...", font));
        assertEquals("ab...", StringUtil.truncate("abcdef", 30, "...", font));
    }

    @Test
    public void splitAndCursorKeepEmptyFields() {
        // Leading, doubled and trailing separators each give an empty field; a two-character
        // separator such as CR LF works the same way.
        assertEquals(lines("", "a", "", "b", ""), StringUtil.split("/a//b/", "/"));
        assertEquals(lines("1", "http://x/p.jad", ""), StringUtil.split("1\r\nhttp://x/p.jad\r\n", "\r\n"));
        assertEquals(lines(""), StringUtil.split("", ";"));

        StringUtil cursor = new StringUtil("a,b,");
        assertEquals("a", cursor.readUntil(','));
        assertEquals("b", cursor.readUntil(','));
        // The trailing comma yields one last empty field; only the read after that returns null.
        assertEquals("", cursor.readUntil(','));
        assertNull(cursor.readUntil(','));
        // An empty declaration (after the last ';') still gives its empty property.
        assertEquals("", new StringUtil("").readUntil(':'));

        StringUtil border = new StringUtil("border: 1");
        assertEquals("border", border.readUntil(':'));
        // getRemaining drops the space after the colon, whereas readUntil keeps it in " bold".
        assertEquals("1", border.getRemaining());
        StringUtil weight = new StringUtil("font-weight: bold");
        weight.readUntil(':');
        assertEquals(" bold", weight.readUntil(';'));

        // CssParser reads colours through the cursor.
        assertEquals(0xFF007F, color("color: rgb(255, 0, 50%)"));
        // A percentage scales 255, so 50% gives 127 = 0x7F; three hex digits are each doubled, f0a
        // to ff00aa; the name Navy after two spaces gives 0x000080.
        assertEquals(0xFF00AA, color("color: #f0a"));
        assertEquals(0x000080, color("color:  Navy"));

        // Without the flag only double quotes are stripped; with it single quotes are too, and a
        // lone quote comes back unchanged.
        assertEquals("next.html", StringUtil.unquote("\"next.html\"", false));
        assertEquals("'next.html'", StringUtil.unquote("'next.html'", false));
        assertEquals("next.html", StringUtil.unquote("'next.html'", true));
        assertEquals("\"", StringUtil.unquote("\"", true));
    }

    private static int color(String declaration) {
        // Skips the property name and colon so parseColor reads only the value.
        StringUtil pair = new StringUtil(declaration);
        pair.readUntil(':');
        return CssParser.parseColor(pair);
    }

    @Test
    public void base64PaddingAndLineBreaks() {
        // One or two '=' leave two or one byte from the last group; missing padding decodes the
        // same, and CR, LF and spaces between groups are skipped.
        assertEquals("Man", decode("TWFu"));
        assertEquals("Ma", decode("TWE="));
        assertEquals("M", decode("TQ=="));
        assertEquals("Ma", decode("TWE"));
        assertEquals("Many hands", decode("TWFueSBo\r\n YW5kcw=="));
        byte[] all = new byte[256];
        for (int i = 0; i < 256; i++) {
            all[i] = (byte) i;
        }
        // The MIME encoder inserts CR LF every 76 characters, so all 256 byte values are also
        // checked across line breaks.
        byte[] text = java.util.Base64.getMimeEncoder().encodeToString(all).getBytes();
        assertArrayEquals(all, ByteCodec.decode(text));
    }

    private static String decode(String s) {
        return new String(ByteCodec.decode(s.getBytes()));
    }

    @Test
    public void messagesKeepTrailingSpacesAndGiveMissingKeysBack() {
        // A value keeps its trailing space; an unknown key comes back as itself.
        assertEquals("Title: ", Messages.get("PageInfo.title"));
        assertEquals("No.such.key", Messages.get("No.such.key"));
    }

    @Test
    public void namedRecordsAndBookmarkOrder() throws Exception {
        try {
            RecordStorage.read("HOMECONTENT");
            fail("nothing stored yet");
        } catch (RecordStoreNotFoundException expected) {
        }
        // The second write to a name replaces the first, and an empty array reads back as empty
        // text.
        RecordStorage.write("HOMEVERSION", "2".getBytes());
        RecordStorage.write("HOMEVERSION", "13".getBytes());
        RecordStorage.write("TIMESTAMP", new byte[0]);
        assertTrue(RecordStorage.getStoreNames().contains("HOMEVERSION"));
        assertEquals("13", read("HOMEVERSION"));
        assertEquals("", read("TIMESTAMP"));

        // Records 1..3 whose flags (the ids they are ordered by) were swapped, as moveDown does.
        RecordStore store = RecordStore.openRecordStore("bookmarks", true);
        // Added in this order, record 1 holds flag 2, record 2 flag 3 and record 3 flag 1; sorting
        // by flag gives records 3, 1, 2, that is name1, name2, name3.
        int[] flags = {2, 3, 1};
        for (int f : flags) {
            byte[] b = new BookmarkEntry(f, "name" + f, "http://x/" + f, "/file.png", 1, "/").serialize();
            store.addRecord(b, 0, b.length);
        }
        RecordEnumeration e = store.enumerateRecords(null, new RecordOrder(), false);
        StringBuilder order = new StringBuilder();
        while (e.hasNextElement()) {
            order.append(BookmarkEntry.deserialize(e.nextRecord()).getName()).append(' ');
        }
        store.closeRecordStore();
        assertEquals("name1 name2 name3 ", order.toString());
    }

    private static String read(String name) throws Exception {
        InputStream in = RecordStorage.read(name);
        return new String(in.readAllBytes());
    }
}
