/*
 * Taps the main menu's sound item twice on the running program and checks that SoundManager's mute
 * flag flips each time and that the item's image switches to the matching icon. The current image
 * is read by reflection from the menu scene's component of type 7. The test returns the mute flag
 * to its starting value.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.TestHost;
import app.audio.SoundManager;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.menu2.LayoutUtils;
import app.ui.control.ImageWidget;

public class SceneControllerTest {

    @BeforeClass
    public static void toMainMenu() throws Exception {
        TestHost.startAtMainMenu();
    }

    /** The sound item (type 7, bottom left) mutes and unmutes and switches its icon. */
    @Test
    public void theSoundItemFlipsTheMuteAndItsIcon() throws Exception {
        // The starting mute state may be either value, so both expected icons are chosen from it.
        boolean muted = SoundManager.getInstance().isMuted();
        TestHost.tap(50, 590);
        assertEquals(!muted, SoundManager.getInstance().isMuted());
        // assertSame checks that the item holds the very same Image object as the icon, not just
        // an equal one.
        assertSame(muted ? GameConfig.soundIcon.getImage() : GameConfig.soundOffIcon.getImage(), soundIcon());
        TestHost.tap(50, 590);
        assertEquals(muted, SoundManager.getInstance().isMuted());
        assertSame(muted ? GameConfig.soundOffIcon.getImage() : GameConfig.soundIcon.getImage(), soundIcon());
    }

    private static Image soundIcon() throws Exception {
        // menuScene and ImageWidget.image are private fields, so both are read by reflection.
        Field scene = GameCanvas.class.getDeclaredField("menuScene");
        scene.setAccessible(true);
        SceneController controller = (SceneController) scene.get(GameCanvas.getInstance());
        Field image = ImageWidget.class.getDeclaredField("image");
        image.setAccessible(true);
        return (Image) image.get(LayoutUtils.findComponent(controller.getCurrentScreen(), 7));
    }
}
