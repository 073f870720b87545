package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.rms.*;
import javax.tools.ToolProvider;
import org.microemu.*;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.*;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.*;

/**
 * Test harness: the real MIDlet gr.talretix.main.BrowserTest in MicroEmulator inside this JVM (no
 * window, --appclassloader system so its classes are the tests' classes, --rms memory), with
 * stubs/StubServer.java as HTTP proxy serving stubs/www, then src/test/resources/www.
 * One MIDlet per JVM: surefire forks a JVM per test class.
 */
public class Phone {

    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    static final File BASE = new File(System.getProperty("basedir", "."));
    static final File HOME = new File(BASE, "target/home");
    static final NoUiDisplayComponent SCREEN = new NoUiDisplayComponent();
    static List<String> log;
    static Map<String, byte[]> serve;
    static int port;

    static {
        delete(HOME); // a clean phone per JVM; a test may put files under home() before start()
        HOME.mkdirs();
        System.setProperty("user.home", HOME.getAbsolutePath());
        System.setProperty("java.awt.headless", "true");
    }

    /** The emulator's user.home: file:///c/x is home()/.microemulator/filesystem/c/x. */
    public static File home() {
        return HOME;
    }

    /** Starts the stand-in server and the MIDlet; startApp() has run when this returns. Idempotent. */
    public static void start() {
        start(null);
    }

    /** Like start(); beforeStartApp runs once the emulator is set up, before startApp() (e.g. to fill record stores). */
    public static synchronized void start(Runnable beforeStartApp) {
        if (MIDletBridge.getCurrentMIDlet() != null) {
            return;
        }
        try {
            startServer();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            Common common = new Common(new EmulatorContext() {
                final InputMethod inputMethod = new J2SEInputMethod();
                final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
                final FontManager fontManager = new J2SEFontManager();
                public DisplayComponent getDisplayComponent() { return SCREEN; }
                public InputMethod getDeviceInputMethod() { return inputMethod; }
                public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
                public FontManager getDeviceFontManager() { return fontManager; }
                public InputStream getResourceAsStream(String name) {
                    return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
                }
                public boolean platformRequest(String url) { return false; }
            });
            common.initParams(new ArrayList<>(Arrays.asList("--appclassloader", "system", "--rms", "memory",
                    "--logCallLocation", "false", "gr.talretix.main.BrowserTest")),
                    new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
            if (beforeStartApp != null) {
                beforeStartApp.run();
            }
            common.initMIDlet(true);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the MIDlet", e);
        }
        if (MIDletBridge.getCurrentMIDlet() == null) {
            throw new IllegalStateException("the MIDlet did not start (see the output above)");
        }
    }

    /** Compiles stubs/StubServer.java (when changed) to target/stub-classes and starts it in this JVM, once. */
    @SuppressWarnings("unchecked")
    static synchronized void startServer() throws Exception {
        if (log != null) {
            return;
        }
        File src = new File(BASE, "stubs/StubServer.java");
        File out = new File(BASE, "target/stub-classes");
        File cls = new File(out, "StubServer.class");
        if (cls.lastModified() < src.lastModified()) {
            out.mkdirs();
            if (ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn", "-d", out.getPath(), src.getPath()) != 0) {
                throw new IllegalStateException("cannot compile " + src);
            }
        }
        Class<?> c = new java.net.URLClassLoader(new java.net.URL[] { out.toURI().toURL() }).loadClass("StubServer");
        port = (Integer) c.getMethod("start", int.class, String[].class).invoke(null, 0, new String[] {
                new File(BASE, "stubs/www").getPath(), new File(BASE, "src/test/resources/www").getPath() });
        serve = (Map<String, byte[]>) c.getField("SERVE").get(null);
        log = (List<String>) c.getField("LOG").get(null);
    }

    /** From now on (also before start()) the server answers url ("http://host/path", query ignored) with content. */
    public static void serve(String url, String content) {
        try {
            startServer();
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the stand-in server", e);
        }
        serve.put(url, content.getBytes(StandardCharsets.UTF_8));
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** The current LCDUI Displayable: the AppCanvas, or a List/TextBox put up by showList/showTextArea. */
    public static Displayable current() {
        return display().getCurrent();
    }

    /**
     * Presses and releases a key like the keypad (on an LCDUI screen the soft keys fire its Commands,
     * on the canvas they arrive as -6/-7), then sync(). Codes without a keypad button go raw.
     */
    public static void key(int code) {
        int i = "0123456789*#".indexOf(code);
        ButtonName name = i >= 0 ? ButtonName.getButtonName(i < 10 ? "KEY_NUM" + i : i == 10 ? "KEY_STAR" : "KEY_POUND")
                : code < 0 && code >= SOFT_RIGHT ? new ButtonName[] { ButtonName.UP, ButtonName.DOWN, ButtonName.LEFT,
                        ButtonName.RIGHT, ButtonName.SELECT, ButtonName.SOFT1, ButtonName.SOFT2 }[-code - 1] : null;
        J2SEButton b = name == null ? null : J2SEDeviceButtonsHelper.getButton(name);
        if (b == null) {
            display().keyPressed(code);
            display().keyReleased(code);
        } else {
            J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
            im.buttonPressed(b, '\0');
            im.buttonReleased(b, '\0'); // delivered 50 ms later by the emulator
            sleep(120);
        }
        sync();
    }

    /** Keys in turn: digits * # as themselves, U D L R arrows, F fire, [ ] left/right soft key, ' ' a 1.5 s pause. */
    public static void keys(String keys) {
        for (char c : keys.toCharArray()) {
            int i = "UDLRF[]".indexOf(c);
            if (c == ' ') {
                sleep(1500);
            } else {
                key(i < 0 ? c : -i - 1);
            }
        }
    }

    /**
     * Types text: on the canvas by multi-tap with MultiTapTextInput's key rows, waiting for its 1 s
     * commit between two characters of one key and at the end; on an LCDUI TextBox it inserts the text
     * at the caret.
     */
    public static void type(String text) {
        if (current() instanceof TextBox) {
            TextBox box = (TextBox) current();
            box.insert(text, box.getCaretPosition());
            return;
        }
        String[] pad = { "0", ".-_@/?:#=&1,", "abcABC2", "defDEF3", "ghiGHI4", "jklJKL5", "mnoMNO6",
                "pqrsPQRS7", "tuvTUV8", "wxyzWXYZ9" };
        int last = -1;
        for (char c : text.toCharArray()) {
            for (int k = 0; k < pad.length; k++) {
                int n = pad[k].indexOf(c);
                if (n >= 0) {
                    if (k == last) {
                        sleep(1300);
                    }
                    for (int j = 0; j <= n; j++) {
                        key('0' + k);
                    }
                    last = k;
                    break;
                }
            }
        }
        sleep(1300);
        sync();
    }

    public static void fire() {
        key(FIRE);
    }

    public static void softLeft() {
        key(SOFT_LEFT);
    }

    public static void softRight() {
        key(SOFT_RIGHT);
    }

    /** Waits until the MIDlet's event thread has handled every key and callSerially queued so far. */
    public static void sync() {
        // Soft keys fire their command on a CommandThread: wait for those to end too.
        waitFor("soft-key commands to end", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof CommandThread && t.isAlive()), 10000);
        CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(done::countDown);
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the event thread is stuck or dead (an exception out of keyPressed/paint?)");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Polls condition every 50 ms (an exception counts as false); on timeout saves screens/timeout.png and fails. */
    public static void waitFor(String description, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        RuntimeException last = null;
        while (true) {
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                screenshot("timeout");
                throw new AssertionError("timeout (" + timeoutMs + " ms): " + description, last);
            }
            sleep(50);
        }
    }

    /** The requests the stand-in server got so far: "METHOD URL" or "METHOD URL BODY". */
    public static List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** Waits for a request whose line contains text; returns that line. */
    public static String waitRequest(String text, long timeoutMs) {
        String[] found = new String[1];
        waitFor("a request containing " + text, () -> {
            for (String r : requests()) {
                if (r.contains(text)) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        return found[0];
    }

    /** The records (ids 1..n; null for a deleted id) of a record store, or null when there is no such store. */
    public static List<byte[]> records(String store) {
        try {
            RecordStore rs = RecordStore.openRecordStore(store, false);
            try {
                List<byte[]> list = new ArrayList<>();
                for (int id = 1; id < rs.getNextRecordID(); id++) {
                    try {
                        list.add(rs.getRecord(id));
                    } catch (InvalidRecordIDException e) {
                        list.add(null);
                    }
                }
                return list;
            } finally {
                rs.closeRecordStore();
            }
        } catch (RecordStoreNotFoundException e) {
            return null;
        } catch (RecordStoreException e) {
            throw new AssertionError("cannot read record store " + store, e);
        }
    }

    /** Saves the screen as target/screens/NAME.png and returns a copy (null before the first paint). */
    public static BufferedImage screenshot(String name) {
        J2SEMutableImage img = (J2SEMutableImage) SCREEN.getDisplayImage();
        if (img == null) {
            return null;
        }
        BufferedImage live = (BufferedImage) img.getImage();
        BufferedImage copy = new BufferedImage(live.getWidth(), live.getHeight(), BufferedImage.TYPE_INT_RGB);
        copy.getGraphics().drawImage(live, 0, 0, null);
        try {
            File dir = new File(BASE, "target/screens");
            dir.mkdirs();
            ImageIO.write(copy, "png", new File(dir, name + ".png"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return copy;
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }
}
