/*
 * Checks theme loading, NavBar key handling and the container layouts on a started phone. load
 * stores the font size in the general settings before it builds a ThemeLoader, so the theme picks
 * up that setting. The theme test also scans the main sources for getColor and getFont calls with
 * literal keys, and asserts that both bundled themes answer each one. The layout test reuses the
 * same boxes across four containers, and each validate places them afresh.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.microedition.lcdui.Font;
import org.junit.Test;

/** The rules of the look: theme files, the tab bar's wrap-around, and the layouts' placement. */
public class LookRulesTest {

    /**
     * The setting is written before the loader is created because the loaded font sizes follow it,
     * as the medium and large cases below show.
     */
    private static Theme load(String name, String fontSize) throws IOException {
        GeneralSettings settings = Settings.loadGeneralSettings();
        settings.setFontSize(fontSize);
        Settings.saveGeneralSettings(settings);
        return new ThemeLoader("file://" + name).getTheme();
    }

    @Test
    public void themeFileParsing() throws Exception {
        Phone.start();
        // CRLF lines, a comment, blanks around '=', FF000000 as "no colour", fonts as face,style,size
        Theme t = load("look-test.properties", "small");
        assertEquals("/night/", t.resourcePath);
        assertEquals(0xFF000000, t.background);
        assertEquals(t.getFont("navbar.font").getHeight() + 4, t.topMargin);  // the bars fit the navbar font
        assertEquals(t.topMargin, t.bottomMargin);
        assertEquals(0x00FF80, t.getColor("xhtml.fg.color"));
        assertEquals(Font.STYLE_BOLD, t.getFont("font").getStyle());
        assertEquals(Font.SIZE_SMALL, t.getFont("font").getSize());
        // the font size setting moves every font up, at most to large
        assertEquals(Font.SIZE_MEDIUM, load("look-test.properties", "medium").getFont("font").getSize());
        t = load("look-test.properties", "large");
        assertEquals(Font.SIZE_LARGE, t.getFont("font").getSize());
        assertEquals(Font.SIZE_LARGE, t.getFont("big.font").getSize());
        assertEquals(Font.FACE_PROPORTIONAL, t.getFont("big.font").getFace());
        // A missing file fails in the constructor itself, before getTheme is ever called.
        try {
            new ThemeLoader("file://missing.properties");
            fail("a missing theme must throw IOException");
        } catch (IOException expected) {
        }
        // both bundled themes answer every key the code asks for
        Theme day = load("theme.properties", "");
        Theme night = load("night.properties", "");
        // Group 1 picks Color or Font and group 2 the literal key; calls whose argument is not a
        // string literal are not matched.
        Pattern call = Pattern.compile("get(Color|Font)\\(\"([^\"]+)\"\\)");
        List<Path> sources;
        try (Stream<Path> files = Files.walk(Phone.BASE.toPath().resolve("src/main/java"))) {
            sources = files.filter(p -> p.toString().endsWith(".java")).toList();
        }
        // The count keeps the scan from passing by finding nothing; requiring more than 70 fails
        // if the source path matched no calls.
        int keys = 0;
        for (Path p : sources) {
            Matcher m = call.matcher(Files.readString(p));
            while (m.find()) {
                for (Theme theme : new Theme[] {day, night}) {
                    // The cast gives both branches the type Object, so either result can reach
                    // assertNotNull.
                    Object value = m.group(1).equals("Font") ? theme.getFont(m.group(2)) : (Object) theme.getColor(m.group(2));
                    assertNotNull(m.group(2), value);
                }
                keys++;
            }
        }
        assertTrue(keys > 70);
        assertNotEquals(day.background, night.background);
        assertNotEquals(day.getColor("xhtml.fg.color"), night.getColor("xhtml.fg.color"));
    }

    @Test
    public void navBarWrapsAround() {
        Phone.start();
        List<Integer> picked = new ArrayList<>();
        // The overridden select only records each index the bar picks.
        NavBar bar = new NavBar() {
            public void select(int index) {
                picked.add(index);
            }
        };
        for (int i = 0; i < 3; i++) {
            bar.addItem(null);
        }
        // The expected [2, 1] shows each key counting from index 0, because the overridden select
        // does not move the bar. LEFT wraps from 0 to 2, RIGHT gives 1, and '4' and UP pick
        // nothing.
        bar.keyReleased(Phone.LEFT);  // from the first tab to the last
        bar.keyReleased(Phone.RIGHT);
        bar.keyReleased('4');         // a digit is no arrow here
        bar.keyReleased(Phone.UP);
        assertEquals(List.of(2, 1), picked);
    }

    /**
     * A fixed-size leaf for layout checks: an ImageItem w wide and h high with no image.
     */
    private static FormItem box(int w, int h) {
        return new ImageItem(null, w, h, null, "");
    }

    private static void at(FormItem item, int x, int y, int w, int h) {
        assertEquals("x", x, item.getX());
        assertEquals("y", y, item.getY());
        assertEquals("width", w, item.getWidth());
        assertEquals("height", h, item.getHeight());
    }

    @Test
    public void layoutPlacement() {
        Phone.start();
        FormItem a = box(10, 5);
        FormItem b = box(20, 8);
        // As the positions below show, ContainerLayout(0) places children left to right and
        // ContainerLayout(1) top to bottom.
        ComponentContainer row = new ComponentContainer(new ContainerLayout(0));
        row.addChild(a);
        row.addChild(b);
        row.setSize(100, 0);  // a given width stays, the height grows to the tallest child
        row.validate();
        at(a, 0, 0, 10, 5);
        at(b, 10, 0, 20, 8);
        at(row, 0, 0, 100, 8);
        ComponentContainer column = new ComponentContainer(new ContainerLayout(1));
        column.addChild(a);
        column.addChild(b);
        // column has no size set, so validate gives it the widest child's width (20) and the
        // summed heights 5 + 8 = 13.
        column.validate();
        at(a, 0, 0, 10, 5);
        at(b, 0, 5, 20, 8);
        at(column, 0, 0, 20, 13);
        // BoxLayout flows in rows and wraps at the container width
        ComponentContainer flow = new ComponentContainer(new BoxLayout());
        FormItem c = box(10, 4);
        flow.addChild(a);
        flow.addChild(b);
        flow.addChild(c);
        // At width 35, a (10) and b (20) fill 30 of the row, and c (10) would reach 40. So c wraps
        // to y 8, the height of the tallest item in the first row.
        flow.setSize(35, 20);
        flow.validate();
        at(b, 10, 0, 20, 8);
        at(c, 0, 8, 10, 4);
        // the default layout keeps the positions the creator gave
        ComponentContainer plain = new ComponentContainer();
        plain.addChild(a);
        // The positions are set after addChild, and validate must leave them unchanged.
        a.setX(7);
        a.setY(9);
        plain.validate();
        at(a, 7, 9, 10, 5);
    }
}
