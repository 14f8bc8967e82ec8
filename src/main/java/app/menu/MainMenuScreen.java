/*
 * Runs the exit confirmation popup. setup fills ResourceCache with a font and images, builds a
 * border, loads the exitPopup layout, clears the cache and sets each listed control's localized
 * text. paint and the input handlers just pass through to the panel, whose actions come back to
 * onAction. Control 0x04 shuts the app down, and control 0x05 returns SceneController to state 0.
 * setup must run before paint or input.
 */
package app.menu;

import app.audio.SoundManager;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.lang.LanguageScreen;
import app.menu2.ActionEntry;
import app.menu2.ActionListener;
import app.menu2.BorderFrame;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;
import app.ui.control.LabelWidget;
import app.ui.control.MultilineTextControl;
import app.GameMidlet;
import gfx.ResourceLoader;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen implements ActionListener {
    private Menu panel;


    public MainMenuScreen() {

    }

    /**
     * Must run before paint and each input handler, since they use panel with no null check.
     */
    public final void setup() {
        ResourceCache.getInstance().putFont(0, GameConfig.textFont);
        ResourceCache.getInstance().putImage(4, GameConfig.yesIcon.getImage());
        ResourceCache.getInstance().putImage(5, GameConfig.noIcon.getImage());
        ResourceCache.getInstance().putImage(6, GameConfig.buttonSmallImage.getImage());
        ResourceCache.getInstance().putImage(7, GameConfig.buttonSmallPressImage.getImage());
        ResourceCache.getInstance().putImage(8, GameConfig.popupDecorImage1.getImage());
        ResourceCache.getInstance().putImage(9, GameConfig.popupDecorImage2.getImage());
        ResourceCache.getInstance().putImage(10, GameConfig.popupDecorImage3.getImage());
        ResourceCache.getInstance().putImage(11, GameConfig.popupDecorImage4.getImage());
        // The frame uses cached images 8 to 11 with colour 0 and is registered as border 0.
        BorderFrame border = new BorderFrame(ResourceCache.getInstance().getImage(8),
                ResourceCache.getInstance().getImage(9),
                ResourceCache.getInstance().getImage(10), 0,
                ResourceCache.getInstance().getImage(11));
        ResourceCache.getInstance().putBorder(0, border);
        // Passes a 360 by 640 design size and the real screen size to the loader.
        this.panel = LayoutUtils.loadMenu(ResourceLoader.load("/exitPopup.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, GameCanvas.pointerTouched);
        this.panel.setListener(this);
        // Cleared only after loading, since the layout takes its font, images and border from the
        // cache.
        ResourceCache.getInstance().clear();

        // Each row gives a control id, a text id and a flag; flag 1 means a single-line label, any
        // other value a multiline control.
        for (int i = 0; i < GameConfig.exitPopupLabels.length; i++) {
            if (GameConfig.exitPopupLabels[i][2] == 1) {
                LabelWidget labelWidget = (LabelWidget) LayoutUtils.findControl(this.panel, GameConfig.exitPopupLabels[i][0]);
                labelWidget.setText(LanguageScreen.getText(GameConfig.exitPopupLabels[i][1]));
            } else {
                MultilineTextControl mltc = (MultilineTextControl) LayoutUtils.findControl(this.panel, GameConfig.exitPopupLabels[i][0]);
                mltc.setText(LanguageScreen.getText(GameConfig.exitPopupLabels[i][1]));
            }
        }
    }


    /**
     * A null panel is skipped, so this may be called before setup.
     */
    public final void release() {
        if (panel != null)
            this.panel.unload();
    }

    public final void paint(Graphics graphics) {
        panel.paint(graphics);
    }

    /**
     * Only action id 4 is handled, and the panel selection is reset before the control id is
     * checked.
     */
    public final void onAction(ActionEntry event) {
        if (event.getId() == 4) {
            System.out.println("main menu::::::::::::::::::::::::::::::::::::event.getSource().getId(): " + event.getItem().getControlId());
            LayoutUtils.resetSelection(this.panel);

            switch (event.getItem().getControlId()) {
                // Stops sound and runs SceneController.initAll before destroying the midlet, so
                // the app ends with audio stopped.
                case 0x04: {
                    SoundManager.getInstance().stopPlayer();
                    GameCanvas.getInstance();

                    SceneController.initAll();
                    GameMidlet.getInstance().destroyApp(true);

                    break;
                }

                // Returns SceneController to state 0 without unloading the panel.
                case 0x05: {
                    SceneController.setState(0);
                    break;
                }


            }

        }


    }

    // SceneController forwards GameCanvas's input here under the name of each event (a key, its
    // repeat, the press, the release, the drag), and hands each to the panel's entry of that kind (see Menu).
    public final void onKeyPressed(final int keyCode, final int gameAction) {
        this.panel.onKeyPressed(keyCode, gameAction);

    }

    public final void onKeyRepeated(final int keyCode, final int gameAction) {
        this.panel.onKeyRepeated(keyCode, gameAction);
    }

    public final void onPointerPressed(final int x, final int y) {
        this.panel.onPointerPressed(x, y);
    }

    public final void onPointerReleased(final int x, final int y) {
        this.panel.onPointerUp(x, y);
    }

    public final void onPointerDragged(final int x, int y) {
        this.panel.onPointerDragged(x, y);
    }






}
