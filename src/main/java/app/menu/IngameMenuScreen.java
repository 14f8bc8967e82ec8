/*
 * Runs the in-game pause menu. show builds the widget tree from a layout resource, and the input
 * and paint methods pass events straight to it. onAction answers button presses by resuming,
 * toggling sound, restarting the level or switching the canvas state. show must be called before
 * any forwarding method, since those use menu without a null check; only destroy checks for null.
 * hide, and each handled event-0 press, reset the menu through LayoutUtils.
 */
package app.menu;

import app.audio.SoundControl;
import app.audio.SoundManager;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.config.GameScreen;
import app.menu2.ActionEntry;
import app.menu2.ActionListener;
import app.menu2.ContainerItem;
import app.menu2.LayoutUtils;
import app.menu2.ResourceCache;
import app.ui.control.ImageWidget;
import gfx.ResourceLoader;

import javax.microedition.lcdui.Graphics;

public final class IngameMenuScreen implements ActionListener {

    private ContainerItem menu;

    public final void show() {

        // The cache slots are filled before loadMenu and cleared right after it, so the font and
        // the images in slots 0 to 7 are present only while the layout is loaded.
        ResourceCache.getInstance().putFont(0, GameConfig.textFont);
        ResourceCache.getInstance().putImage(0, GameConfig.buttonBigImage.getImage());
        ResourceCache.getInstance().putImage(1, GameConfig.buttonBigPressImage.getImage());
        ResourceCache.getInstance().putImage(2, GameConfig.buttonSmallImage.getImage());
        ResourceCache.getInstance().putImage(3, GameConfig.buttonSmallPressImage.getImage());
        ResourceCache.getInstance().putImage(4, GameConfig.soundIcon.getImage());
        ResourceCache.getInstance().putImage(5, GameConfig.homeIcon.getImage());
        ResourceCache.getInstance().putImage(6, GameConfig.replayIcon.getImage());
        ResourceCache.getInstance().putImage(7, GameConfig.playIcon.getImage());
        // menu layout - loaded via loader
        menu = LayoutUtils.loadMenu(ResourceLoader.load("/ingame_menu.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, GameCanvas.pointerTouched);
        // Registering this object sends the menu's action events to onAction.
        menu.setListener(this);
        ResourceCache.getInstance().clear();
    }

    public final void paint(Graphics g) {
        menu.paint(g);
    }

    public final void pointerPressed(int x, int y) {
        menu.pointerPressed(x, y);
    }

    public final void pointerDragged(int x, int y) {
        menu.pointerDragged(x, y);

    }

    public final void pointerReleased(int x, int y) {
        menu.pointerReleased(x, y);
    }

    public final void keyRepeated(int keyCode, int gameAction) {
        menu.keyRepeated(keyCode, gameAction);
    }

    public final void keyHandler(int keyCode, int gameAction) {
        menu.keyHandler(keyCode, gameAction);
    }

    public final void refreshButtons() {
        // The widget with id 4 is cast to ImageWidget. It shows soundIcon while unmuted and
        // soundOffIcon while muted.
        ImageWidget soundBtn = (ImageWidget) LayoutUtils.findById(menu, 4);
        if (!SoundManager.getInstance().isMuted()) {
            soundBtn.setIcon(GameConfig.soundIcon.getImage());
        } else {
            soundBtn.setIcon(GameConfig.soundOffIcon.getImage());
        }

    }

    public final void onAction(ActionEntry event) {
        // Only events with id 0 are handled, and the widget id picks the action. Any other widget
        // id does nothing except the menu reset below.
        if (event.getId() == 0) {


           System.out.println(" Ingame:::::::::event.getSource().getId(): " + event.getItem().getId());
            switch (event.getItem().getId()) {
                case 3:
                    // return to the previous screen
                    SoundControl.playGameMusic();
                    // Game music is restarted before returning here, and also before restarting
                    // the level.
                    GameScreen.setState(GameScreen.getPreviousState());
                    break;
                case 4:
                    // update the sound icon
                    ImageWidget soundBtn = (ImageWidget) LayoutUtils.findById(menu, 4);
                    SoundManager.getInstance().toggleMute();
                    // Same icon choice as refreshButtons, based on the new mute state.
                    if (!SoundManager.getInstance().isMuted()) {
                        soundBtn.setIcon(GameConfig.soundIcon.getImage());
                    } else {
                        soundBtn.setIcon(GameConfig.soundOffIcon.getImage());
                    }
                    break;
                case 5:
                    // restart the level
                    SoundControl.playGameMusic();
                    GameScreen.getInstance().restartLevel();
                    break;
                case 6:
                    GameCanvas.setState(3);
                    break;
                default:
                    break;
            }

            LayoutUtils.resetMenu(menu);
        }
    }

    public final void hide() {
        LayoutUtils.resetMenu(menu);
    }

    public final void destroy() {
        if (menu != null) {
            menu.cleanUp();
        }
    }
}
