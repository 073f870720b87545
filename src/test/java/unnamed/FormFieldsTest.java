package unnamed;

import org.junit.Test;

/**
 * A submit button posts the form's named inputs URL-encoded: checked checkboxes and radio
 * buttons only (one per group), and no other button.
 */
public class FormFieldsTest {
    @Test
    public void postSendsTheCheckedFieldsAndThePressedButton() {
        LoadSteps.open("http://ld.ex/f.html");
        Phone.keys("DF"); // check the checkbox
        Phone.keys("RRF"); // radio b
        Phone.keys("RRF"); // submit S
        Phone.waitRequest("POST http://ld.ex/c.wml k=1&r=b&t=x+y&s=S", 10000);
    }

    @Test
    public void aLongValueOpensInTheTextBox() {
        String v = "x".repeat(150);
        Phone.serve("http://ld.ex/v.html", "<html><body><p><input type=\"text\" value=\"" + v + "\"/></p></body></html>");
        LoadSteps.open("http://ld.ex/v.html");
        Phone.keys("DF");
        Phone.waitFor("the text box", () -> v.equals(((TextAreaScreen) Phone.current()).getString()), 5000);
        Phone.softRight(); // confirm
    }
}
