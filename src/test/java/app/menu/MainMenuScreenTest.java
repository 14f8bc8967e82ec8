package app.menu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

import app.GameMidlet;
import app.TestHost;

public class MainMenuScreenTest {

    /**
     * The exit item (bottom right) opens the exit popup; its no (control 5) returns to the main
     * menu, its yes (control 4) ends the MIDlet, and MicroEmulator goes back to its launcher.
     */
    @Test
    public void theExitPopupsNoReturnsToTheMenuAndItsYesEndsTheMidlet() throws Exception {
        TestHost.startAtMainMenu();
        TestHost.tap(310, 590);
        assertEquals(1, SceneController.getState());
        TestHost.tap(250, 380);
        assertEquals(0, SceneController.getState());
        TestHost.tap(310, 590);
        GameMidlet game = GameMidlet.getInstance();
        assertEquals(true, MIDletBridge.getCurrentMIDlet() == game);
        TestHost.tap(110, 380);
        for (int i = 0; i < 250 && MIDletBridge.getCurrentMIDlet() == game; i++) {
            Thread.sleep(20);
        }
        assertEquals(false, MIDletBridge.getCurrentMIDlet() == game);
    }
}
