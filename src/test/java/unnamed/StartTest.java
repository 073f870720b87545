package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.*;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * A first start: the home page's three channel tabs, on the start tab of the
 * settings, the theme, the default bookmarks in the bookmark tab; the newer home page stored for
 * the next start.
 */
public class StartTest {

    @Test
    public void firstStartShowsHomeAndStoresTheNewerHomePage() throws Exception {
        Phone.start();
        Phone.waitFor("the home page", () -> Browser.loaded, 20000);
        assertSame(AppCanvas.getInstance(), Phone.current());
        assertNotNull(AppCanvas.getTheme());
        assertEquals(3, TabScreen.instance.getNavBar().getTabCount()); // nav, bookmark, news
        assertEquals(ChannelTag.channelIds.get("nav"), TabScreen.instance.getNavBar().getIndex());
        assertTrue("nothing is clipped away", ParsePagesTest.shown((Dialog) TabScreen.instance.getItems().elementAt(0)));
        assertEquals(List.of("Sina", "Baidu", "Kong"), MidletRulesTest.names("/"));
        Phone.softRight();
        assertEquals("bookmark", TabScreen.getCurrentItem().getType());
        assertEquals(3, TabScreen.getCurrentItem().content.getChildCount());
        Phone.screenshot("home");
        // homever.txt (1) is newer than nothing: home.html is stored for the next start
        byte[] served = Files.readAllBytes(new File(Phone.BASE, "stubs/www/server.example/test/res/home.html").toPath());
        Phone.waitFor("home page stored", () -> Arrays.equals(served, Phone.records("HOMECONTENT").get(0)), 10000);
        Phone.waitFor("then its version", () -> "1".equals(new String(Phone.records("HOMEVERSION").get(0))), 5000);
        // a newer version whose page cannot be fetched is not kept: the next start asks again
        Phone.serve("http://server.example/test/res/homever.txt", "2");
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                return uri.getPath().endsWith("home.html") ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : proxies.select(uri);
            }
            public void connectFailed(URI uri, SocketAddress sa, IOException e) {
            }
        });
        new HomePageLoader().run();
        ProxySelector.setDefault(proxies);
        assertEquals("1", new String(Phone.records("HOMEVERSION").get(0)));
        // never checked for a client update: checked now, the time kept
        Phone.waitRequest("clientver.txt", 10000);
        assertNotNull(Phone.records("TIMESTAMP"));
    }
}
