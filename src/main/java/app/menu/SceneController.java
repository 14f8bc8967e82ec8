/*
 * Drives the menu scene: initAll loads the menu images, dispatchState releases assets in numbered
 * batches and, for id 8, builds the main menu from /mainmenu.menuex and sets up exitPopup, and
 * paint and input then go to whichever of the two screens currentState picks. As the menu's
 * ActionListener, onAction opens exitPopup, moves the canvas to state 11, or toggles sound.
 * mainMenu stays null until dispatchState(8) runs, so painting and input in state 0,
 * refreshSoundButton and onAction all depend on that call coming first.
 */
package app.menu;

import javax.microedition.lcdui.Graphics;

import app.audio.SoundControl;
import app.audio.SoundManager;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.config.GameScreen;
import gfx.ResourceLoader;
import app.menu2.ActionEntry;
import app.menu2.ActionListener;
import app.menu2.ContainerItem;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;
import app.ui.control.ControlItem;
import app.ui.control.ImageWidget;
import com.appon.util.RandomUtil;

/**
 * Routes painting and input to the main menu (state 0) or to exitPopup (state 1). currentState
 * is static, so every instance shares it.
 */
public final class SceneController implements ActionListener {
    /**
     * Assigned only in dispatchState(8); refreshAll disposes it but leaves the reference in place.
     */
    private Menu mainMenu;
    private static int currentState;
    /**
     * Created with the controller, set up only in dispatchState(8), and released by refreshAll.
     */
    private MainMenuScreen exitPopup = new MainMenuScreen();

    /**
     * Static, so it can run before any controller exists. Among others it loads bottomLockBoxImage
     * and the four popup decor images that ItemRow.layout reads, and every entry of buildIconOrder
     * and slotFrames in turn.
     */
    public static void initAll() {
        GameCanvas.getInstance();
        GameCanvas.loadMenuBackgrounds();
        GameConfig.gemImage.load();
        GameConfig.selectBoxImage.load();
        GameConfig.lockIcon.load();
        GameConfig.unitIconYellow.load();
        GameConfig.unitIconTick.load();
        GameConfig.bottomLockBoxImage.load();

        for (int i = 0; i < GameConfig.buildIconOrder.length; i++) {
            GameConfig.buildIconOrder[i].load();
        }
        for (int i = 0; i < GameConfig.slotFrames.length; i++) {
            GameConfig.slotFrames[i].load();
        }
        GameConfig.cardSlot4.load();
        GameConfig.buttonBigImage.load();
        GameConfig.buttonBigPressImage.load();
        GameConfig.buttonSmallImage.load();
        GameConfig.buttonSmallPressImage.load();
        GameConfig.soundIcon.load();
        GameConfig.soundOffIcon.load();
        GameConfig.playIcon.load();
        GameConfig.yesIcon.load();
        GameConfig.noIcon.load();
        GameConfig.backIcon.load();
        GameConfig.homeIcon.load();
        GameConfig.nextIcon.load();
        GameConfig.popBoxImage.load();
        GameConfig.popBoxPressImage.load();
        GameConfig.popupBackImage1.load();
        GameConfig.popupBackImage2.load();
        GameConfig.popupBackImage3.load();
        GameConfig.popupBackImage4.load();
        GameConfig.popupDecorImage1.load();
        GameConfig.popupDecorImage2.load();
        GameConfig.popupDecorImage3.load();
        GameConfig.popupDecorImage4.load();
    }

    /**
     * Each id releases one batch of assets, and ids outside 0 to 10 do nothing. Id 3 unloads the
     * challenge box, star, dot and arrow images that refreshAll loads, id 4 the images ItemRow
     * uses, and ids 5 and 6 every buildIconOrder and slotFrames entry.
     */
    public final void dispatchState(int id) {
        switch (id) {
            // Ids 0 and 1 hand the release to GameScreen, for enemy assets and for the game
            // screen's own assets.
            case 0:
                GameScreen.unloadEnemyAssets();
                break;
            case 1:
                GameScreen.getInstance().unloadAssets();
                break;
            case 2:
                GameConfig.gemImage.unload();
                GameConfig.selectBoxImage.unload();
                GameConfig.lockIcon.unload();
                GameConfig.popupBackImage1.unload();
                GameConfig.popupBackImage2.unload();
                GameConfig.popupBackImage3.unload();
                GameConfig.popupBackImage4.unload();
                break;
            case 3:
                GameConfig.challengesBoxImage.unload();

                for (int i = 0; i < GameConfig.starImages.length; i++) {
                    GameConfig.starImages[i].unload();
                }
                GameConfig.unselectedDotImage.unload();
                GameConfig.selectedDotImage.unload();
                GameConfig.challengesBoxLockImage.unload();
                GameConfig.arrowDownImage.unload();
                GameConfig.arrowPressImage.unload();
                GameConfig.challengesBoxSelectImage.unload();
                GameConfig.arrowImage.unload();
                break;
            case 4:
                GameConfig.unitIconYellow.unload();
                GameConfig.unitIconTick.unload();
                GameConfig.bottomLockBoxImage.unload();
                GameConfig.homeIcon.unload();
                GameConfig.nextIcon.unload();
                GameConfig.popupDecorImage1.unload();
                GameConfig.popupDecorImage2.unload();
                GameConfig.popupDecorImage3.unload();
                GameConfig.popupDecorImage4.unload();
                break;
            case 5:
                for (int i = 0; i < GameConfig.buildIconOrder.length; i++) {
                    GameConfig.buildIconOrder[i].unload();
                }
                break;
            case 6:
                for (int i = 0; i < GameConfig.slotFrames.length; i++) {
                    GameConfig.slotFrames[i].unload();
                }
                break;
            case 7:
                GameConfig.buttonBigImage.unload();
                GameConfig.buttonBigPressImage.unload();
                GameConfig.buttonSmallImage.unload();
                GameConfig.buttonSmallPressImage.unload();
                GameConfig.playIcon.unload();
                GameConfig.yesIcon.unload();
                GameConfig.noIcon.unload();
                GameConfig.backIcon.unload();
                GameConfig.soundIcon.unload();
                GameConfig.soundOffIcon.unload();
                break;
            // Besides unloading, id 8 is the only place mainMenu is assigned and currentState is
            // reset to 0.
            case 8:
                GameConfig.popBoxImage.unload();
                GameConfig.popBoxPressImage.unload();
                GameConfig.cardSlot1.unload();
                GameConfig.cardSlot2.unload();
                GameConfig.cardSlot3.unload();
                GameConfig.cardSlot4.unload();
                GameConfig.giftBoxImage1.unload();
                GameConfig.giftBoxImage2.unload();
                GameConfig.exitIcon.unload();
                GameConfig.challengesIcon.unload();
                // Keys 1 to 11 go into the shared ResourceCache just before createMenu reads the
                // layout, given a 360 by 640 size, the screen size and GameCanvas.pointerTouched,
                // and the cache is cleared right after, so those keys exist only while the menu is
                // built.
                ResourceCache.getInstance().putImage(1, GameConfig.buttonSmallImage.getImage());
                ResourceCache.getInstance().putImage(2, GameConfig.buttonSmallPressImage.getImage());
                ResourceCache.getInstance().putImage(3, GameConfig.exitIcon.getImage());
                ResourceCache.getInstance().putImage(4, GameConfig.buttonBigImage.getImage());
                ResourceCache.getInstance().putImage(5, GameConfig.buttonBigPressImage.getImage());
                ResourceCache.getInstance().putImage(6, GameConfig.challengesIcon.getImage());
                ResourceCache.getInstance().putImage(7, GameConfig.soundIcon.getImage());
                ResourceCache.getInstance().putImage(8, GameConfig.soundOffIcon.getImage());
                ResourceCache.getInstance().putImage(9, GameConfig.giftBoxImage1.getImage());
                ResourceCache.getInstance().putImage(10, GameConfig.giftBoxImage2.getImage());
                ResourceCache.getInstance().putImage(11, GameConfig.playIcon.getImage());
                this.mainMenu = LayoutUtils.createMenu(
                        ResourceLoader.load("/mainmenu.menuex"), 360, 640, GameConfig.screenWidth,
                        GameConfig.screenHeight, GameCanvas.pointerTouched);
                this.mainMenu.setActionListener(this);
                ResourceCache.getInstance().clear();
                this.exitPopup.setup();
                // Component 8 is cast to ControlItem and unchecked on every build, so it always
                // starts unchecked.
                ControlItem toggle = (ControlItem) LayoutUtils.findComponent(this.mainMenu, 8);
                toggle.setChecked(false);
                // Because currentState is shared, a rebuilt menu opens on the main menu even if
                // exitPopup was showing.
                currentState = 0;
                break;
            case 9:
                GameConfig.tabBlueImage.unload();
                GameConfig.tabWhiteImage.unload();
                GameConfig.bottomButton1.unload();
                GameConfig.bottomButton2.unload();
                GameConfig.bottomButton3.unload();
                GameConfig.bottomButton4.unload();
                GameConfig.unitArrow1.unload();
                GameConfig.unitArrow2.unload();
                GameConfig.unitArrow3.unload();
                GameConfig.unitArrow4.unload();
                GameConfig.unitArrow5.unload();
                GameConfig.unitPowerB.unload();
                GameConfig.unitPowerC.unload();
                GameConfig.unitPowerG.unload();
                GameConfig.unitPowerD.unload();
                GameConfig.unitHeroIcon.unload();
                break;
            case 10:
                GameConfig.healthIcon.unload();
                GameConfig.damageIcon.unload();
                GameConfig.proTimerIcon.unload();
                GameConfig.xpIcon.unload();
                GameConfig.closeIcon.unload();
                GameConfig.upgradeButton.unload();
                GameConfig.upgradeButtonGreen.unload();
                GameConfig.upgradeSelection.unload();
                GameConfig.gemBarImage.unload();
                GameConfig.facebookLikeImage.unload();
                GameConfig.facebookImage.unload();
                GameConfig.tapjoyImage.unload();
                GameConfig.giftBox1Image.unload();
                GameConfig.giftBox2Image.unload();
                GameConfig.giftBox3Image.unload();
            default:
                break;
        }
    }

    /**
     * Any state other than 0 or 1 paints nothing.
     */
    public final void paint(Graphics g) {
        switch (currentState) {
            case 0:
                this.mainMenu.paint(g);
                break;
            case 1:
                this.exitPopup.paint(g);
        }
    }

    /**
     * Reloads images that dispatchState ids 3 and 8 release. mainMenu is null until id 8 has
     * run, hence the check.
     */
    public final void refreshAll() {
        GameCanvas.getInstance();
        GameCanvas.loadMenuImages();
        GameConfig.unselectedDotImage.load();
        GameConfig.selectedDotImage.load();

        for (int i = 0; i < GameConfig.starImages.length; i++) {
            GameConfig.starImages[i].load();
        }
        GameConfig.challengesBoxImage.load();
        GameConfig.challengesBoxLockImage.load();
        GameConfig.arrowDownImage.load();
        GameConfig.arrowPressImage.load();
        GameConfig.challengesBoxSelectImage.load();
        GameConfig.arrowImage.load();
        GameConfig.exitIcon.load();
        GameConfig.giftBoxImage1.load();
        GameConfig.giftBoxImage2.load();
        GameConfig.challengesIcon.load();

        if (this.mainMenu != null) {
            this.mainMenu.dispose();
        }
        // Released on every call; only dispatchState(8) sets it up again.
        this.exitPopup.release();
    }

    /**
     * Component 7 is the sound button; its icon follows the current mute state, the same choice
     * onAction makes after a toggle. mainMenu must already be built.
     */
    public final void refreshSoundButton() {
        ImageWidget soundButton =
                (ImageWidget) LayoutUtils.findComponent(this.mainMenu, 7);
        if (!SoundManager.getInstance().isMuted()) {
            soundButton.setImage(GameConfig.soundIcon.getImage());
        } else {
            soundButton.setImage(GameConfig.soundOffIcon.getImage());
        }
    }

    @Override
    public final void onAction(ActionEntry action) {
        // Only action id 4 is handled, and for it the menu is activated through LayoutUtils before
        // the item type decides what follows; other ids are ignored.
        if (action.getId() == 4) {
            LayoutUtils.activate(this.mainMenu);
            switch (action.getItem().getItemType()) {
                case 3:
                    // Item type 3 hands painting and input to exitPopup.
                    int exitPopupState = 1;
                    currentState = exitPopupState;
                    break;
                case 5:
                // Types 5 and 6 share this path: the menu backgrounds are released, the splash is loaded, the flags are set
                // and the canvas moves to state 11.
                case 6:
                    GameCanvas.getInstance();
                    GameCanvas.releaseMenuBackgrounds();
                    GameCanvas.getInstance();
                    GameCanvas.loadSplash();
                    GameConfig.musicEnabled = true;
                    GameConfig.soundEnabled = false;
                    System.out.println("***************88challecngessssssssssss");
                    GameCanvas.setState(11);
                    break;
                case 7:
                    ImageWidget soundButton = (ImageWidget)LayoutUtils.findComponent(this.mainMenu, 7);
                    // The mute state is toggled first and then read back, so the icon and music
                    // follow the new state; menu music starts only when sound has just been
                    // unmuted.
                    SoundManager.getInstance().toggleMute();
                    if (!SoundManager.getInstance().isMuted()) {
                        SoundControl.playMenuMusic();
                        soundButton.setImage(GameConfig.soundIcon.getImage());
                    } else {
                        soundButton.setImage(GameConfig.soundOffIcon.getImage());
                    }
                default:
                    break;
            }
        }
    }

    public final void onKeyPressed(int keyCode, int gameAction) {
        switch (currentState) {
            case 0:
                // The exit button, component 3, is looked up on each key press in state 0. A key
                // that RandomUtil.isMenuKey accepts is bound to it through bindKey before
                // handleKey runs, so that same press already sees the binding.
                ImageWidget exitButton = (ImageWidget) LayoutUtils.findComponent(
                        this.mainMenu, 3);
                if (RandomUtil.isMenuKey(keyCode)) {
                    this.mainMenu.bindKey(keyCode, exitButton);
                }
                this.mainMenu.handleKey(keyCode, gameAction);
                break;
            case 1:
                // In state 1 every key goes to exitPopup, and the main menu sees none.
                this.exitPopup.onKeyPressed(keyCode, gameAction);
        }
    }

    public final void onKeyRepeated(int keyCode, int gameAction) {
        switch (currentState) {
            case 0:
                this.mainMenu.onKeyRepeated(keyCode, gameAction);
                break;
            case 1:
                this.exitPopup.onKeyRepeated(keyCode, gameAction);
        }
    }

    public final void onPointerPressed(int x, int y) {
        switch (currentState) {
            case 0:
                this.mainMenu.onPointerPressed(x, y);
                break;
            case 1:
                this.exitPopup.onPointerPressed(x, y);
        }
    }

    /**
     * The menu's pointer methods are named differently from this controller's: a release goes to
     * the menu's onPointerUp and a drag to its onPointerReleased, while exitPopup gets the calls
     * of matching names.
     */
    public final void onPointerReleased(int x, int y) {
        switch (currentState) {
            case 0:
                this.mainMenu.onPointerUp(x, y);
                break;
            case 1:
                this.exitPopup.onPointerReleased(x, y);
        }
    }

    public final void onPointerDragged(int x, int y) {
        switch (currentState) {
            case 0:
                this.mainMenu.onPointerReleased(x, y);
                break;
            case 1:
                this.exitPopup.onPointerDragged(x, y);
        }
    }

    /**
     * Returns mainMenu whatever the state: null before dispatchState(8), and still the menu while
     * exitPopup is showing.
     */
    public final ContainerItem getCurrentScreen() {
        return this.mainMenu;
    }

    public static int getState() {
        return currentState;
    }

    /**
     * Not checked: any value other than 0 or 1 leaves the scene painting nothing and ignoring all
     * input.
     */
    public static void setState(int nextState) {
        currentState = nextState;
    }
}
