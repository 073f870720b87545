package unnamed;

import static org.junit.Assert.*;

import gr.talretix.main.BrowserTest;
import java.awt.image.BufferedImage;
import org.junit.Test;

/** Job 15: the night theme and a larger font size change the look. */
public class ThemeJobTest {

    private static int brightness(BufferedImage img) {
        long sum = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y);
                sum += ((p >> 16 & 255) + (p >> 8 & 255) + (p & 255)) / 3;
            }
        }
        return (int) (sum / (img.getWidth() * img.getHeight()));
    }

    @Test
    public void nightThemeAndLargeFontChangeTheLook() {
        Phone.start();
        Phone.waitFor("home page", () -> BrowserTest.mainPanel != null && TabScreen.getCurrentItem() != null, 20000);
        Phone.sync();
        int day = brightness(Phone.screenshot("day"));
        Phone.softLeft();  // main menu: 3 is the other theme
        Phone.key('3');
        Phone.waitFor("night theme", () -> AppCanvas.getTheme().background == 0x101418, 5000);
        Phone.sync();
        int night = brightness(Phone.screenshot("night"));
        assertTrue(day + " -> " + night, night < day - 60);

        int small = AppCanvas.getTheme().getFont("font").getHeight();
        Phone.softLeft();  // main menu: 1 is settings; its first row is the font size
        Phone.key('1');
        Phone.keys("DF");  // the options small, medium, large
        Phone.keys("DDDF");
        Phone.softLeft();  // save
        Phone.waitFor("large font", () -> AppCanvas.getTheme().getFont("font").getHeight() > small, 5000);
    }
}
