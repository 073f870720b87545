package unnamed;

import gr.talretix.main.BrowserTest;
import org.junit.Test;

public class TkSmokeTest {
    @Test
    public void smoke() {
        Phone.start();
        Phone.waitFor("home", () -> BrowserTest.mainPanel != null, 20000);
        Phone.sync();
        Phone.sleep(1000);
        Phone.screenshot("tk-home");
        AppCanvas c = AppCanvas.getInstance();
        FormItem sc = c.getCurrent();
        System.out.println("TK theme=" + AppCanvas.getTheme() + " bg=" + Integer.toHexString(AppCanvas.getTheme().background) + " scr " + sc.x + "," + sc.y + " " + sc.width + "x" + sc.height + " content=" + ((Dialog) sc).content + " " + ((Dialog) sc).content.width + "x" + ((Dialog) sc).content.height+ " y=" + ((Dialog) sc).content.y);
        TabScreen t = TabScreen.instance; Dialog tab = TabScreen.getCurrentItem();
        System.out.println("TK tab " + tab.x + "," + tab.y + " " + tab.width + "x" + tab.height + " content " + tab.content.width + "x" + tab.content.height + " kids " + tab.content.getChildCount() + " navbar " + t.navBar.width + "x" + t.navBar.height);
        System.out.println("TK focus=" + c.getFocused() + " screen=" + c.getCurrent() + " w=" + c.getWidth() + " h=" + c.getHeight());
        AppConfig.getInstance().getLoader().load(null, "http://tk.example/long.wml", "GET", null, null, false, false);
        Phone.waitFor("page", () -> c.getCurrent() != BrowserTest.mainPanel, 10000);
        Phone.sync(); Phone.sleep(500);
        Dialog d = (Dialog) c.getCurrent();
        System.out.println("TK page " + d.width + "x" + d.height + " content " + d.content.width + "x" + d.content.height + " focusables " + d.getFocusableChildren(true).size() + " focus=" + c.getFocused());
        Phone.screenshot("tk-page");
        Phone.key(Phone.DOWN);
        System.out.println("TK focus=" + c.getFocused() + " pos " + d.getPosition());
        Phone.key(Phone.DOWN);
        System.out.println("TK focus=" + c.getFocused() + " pos " + d.getPosition());
        Phone.screenshot("tk-page-d2");
        Phone.key('3');
        System.out.println("TK after3 pos " + d.getPosition() + " focus=" + c.getFocused());
        Phone.screenshot("tk-page-3");
        Phone.key('*');
        System.out.println("TK zoom " + FormItem.zoomEnabled + " " + ZoomState.first + ".." + ZoomState.last + " f=" + ZoomState.factor);
        Phone.screenshot("tk-zoom");
        Phone.key('4');
        System.out.println("TK zoom " + FormItem.zoomEnabled + " focus=" + c.getFocused());
        Phone.key('#');
        Phone.screenshot("tk-menu");
        Phone.key('#');
    }
}
