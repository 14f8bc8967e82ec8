package app.lang;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

import app.TestHost;

public class LanguageScreenTest {

    /**
     * Each start shows the language screen after the logos; the second row (control 11) picks
     * language 1, whose strings replace those the boot loaded, and the boot goes on through the
     * loading menu and the title to the main menu.
     */
    @Test
    public void aChosenLanguageLoadsItsStringsAndTheBootReachesTheMainMenu() throws Exception {
        TestHost.start();
        TestHost.chooseLanguageRow(1);
        TestHost.waitForState(2, 60000);
        Vector language1 = new Vector();
        new LanguageLoader().loadStrings(language1, "alltextfile", 1);
        assertEquals(language1.elementAt(0), LanguageScreen.getText(0));
        TestHost.tap(180, 320);
        TestHost.waitForState(4, 10000);
    }
}
