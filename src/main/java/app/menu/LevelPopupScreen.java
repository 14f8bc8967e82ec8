/*
 * Builds and runs a popup for one upgrade. showUpgrade stores the upgrade's data, loads the popup
 * layout through ResourceCache and fills its controls, then sets UpgradeScreen to state 1. paint
 * dims the screen, draws the layout and, during two tutorial messages, an animated hint over the
 * confirm control. The input handlers pass each event straight to the layout, which calls back
 * into onAction. Pressing the confirm control buys the upgrade, and control 50 closes the popup.
 * showUpgrade must run before paint or any input, and loadAnimation before any paint that shows
 * the hint.
 */
package app.menu;

import app.config.GameCanvas;
import app.config.GameConfig;
import app.lang.LanguageScreen;
import app.menu2.ActionEntry;
import app.menu2.ActionListener;
import app.menu2.BorderFrame;
import app.menu2.Component;
import app.menu2.ContainerItem;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;
import app.ui.control.ImageWidget;
import app.ui.control.LabelWidget;
import app.ui.control.MultilineTextControl;
import anim.Animation;
import com.appon.util.Surface;
import app.GameMidlet;
import game.entity.UpgradeTable;
import gfx.ResourceLoader;

import javax.microedition.lcdui.Graphics;

/**
 * Upgrade popup: shows the image, cost and next tier for one upgrade and hides or fills controls
 * according to kind. It buys the upgrade or closes from its buttons. setHelpBox and
 * setController must be called before paint or any action.
 */
public final class LevelPopupScreen implements ActionListener {
    /**
     * Receives upgradeStat(slot, kind) when the confirm control is pressed.
     */
    private UpgradeScreen controller;
    private HelpBox helpBox;
    /**
     * Found in showUpgrade; paint places the hint from this control's position.
     */
    private Menu confirmButton;
    /**
     * Both are handed back unchanged to the controller on purchase; kind also selects rows in
     * widgetIds and widgetIndices.
     */
    private int slot, kind;
    private Surface icon, image;
    private int cost;
    private int nextTier;

    /**
     * Created by loadAnimation; paint draws it only while help message 17 or 18 is shown on
     * currentLevel 1.
     */
    private Animation hintAnimation;

    /**
     * Rebuilt by each showUpgrade call; release unloads it but keeps the reference.
     */
    private ContainerItem screen;
    private int[] statValues;
    /**
     * Indexed by kind, so kind must be 0 to 5. Each id names the control whose Y
     * position control 6 takes.
     */
    private int[] widgetIds = new int[]{0x42, 0x42, 0x63, 0x63, 0x42, 0x42};
    /**
     * For each kind: first the controls to hide, then the labels filled from statValues in
     * order. Rows with four labels need at least four entries in statValues.
     */
    private int[][][] widgetIndices = {
            {{0x58}, {0x45, 0x47, 0x64, 0x66}},
            {{0x58, 0x60}, {0x45, 0x47}},
            {{0x40, 0x58}, {0x64, 0x66}},
            {{0x40, 0x58}, {0x64, 0x66}},
            {{0x60}, {0x45, 0x47, 0x5C, 0x5E}},
            {{0x58}, {0x45, 0x47, 0x64, 0x66}}

    };
    /**
     * The label that shows the cost as plain decimal text.
     */
    private int costLabelId = 0x2F;
    /**
     * The multiline control that gets the next-tier sentence.
     */
    private int infoTextId = 0x23;

    public LevelPopupScreen(final UpgradeTable upgrades) {
        int[] levelIds = new int[]{0x41, 0x49, 0x51};
    }

    /**
     * Each row of popupLabels holds a control id, a text id and a flag; flag 1 means a single-line
     * LabelWidget, any other value a MultilineTextControl. The screen must already be loaded.
     */
    private void configureWidgets() {
        for (int i = 0; i < GameConfig.popupLabels.length; i++) {
            if (GameConfig.popupLabels[i][2] == 1) {
                LabelWidget labelWidget = (LabelWidget) LayoutUtils.findControl(screen, GameConfig.popupLabels[i][0]);
                labelWidget.setText(LanguageScreen.getText(GameConfig.popupLabels[i][1]));
            } else {
                MultilineTextControl mltc = (MultilineTextControl) LayoutUtils.findControl(screen, GameConfig.popupLabels[i][0]);
                mltc.setText(LanguageScreen.getText(GameConfig.popupLabels[i][1]));
            }
        }
    }

    public final void loadAnimation() {
        // A failure is printed and not rethrown, so callers go on as if it had worked.
        try {
            hintAnimation = GameConfig.winEffect.createAnimation(0);
            hintAnimation.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stores the upgrade first, so onAction can pass slot and kind on after the layout is
     * unloaded.
     */
    public final void showUpgrade(final int slot, final int kind, final Surface icon, final Surface image, final int cost, final int[] statValues, final int nextTier) {
        this.slot = slot;
        this.kind = kind;

        this.icon = icon;
        this.image = image;
        this.cost = cost;
        this.statValues = statValues;
        this.nextTier = nextTier;

        try {
            // The font and images are put into ResourceCache before loadMenu and cleared right
            // after it, so the cache holds them only while the layout loads.
            ResourceCache.getInstance().putFont(0,
                    GameConfig.textFont);
            ResourceCache.getInstance().putImage(0,
                    GameConfig.healthIcon.getImage());
            ResourceCache.getInstance().putImage(1,
                    GameConfig.damageIcon.getImage());
            ResourceCache.getInstance().putImage(2,
                    GameConfig.proTimerIcon.getImage());
            ResourceCache.getInstance().putImage(3,
                    GameConfig.xpIcon.getImage());
            ResourceCache.getInstance().putImage(4,
                    GameConfig.lockIcon.getImage());
            ResourceCache.getInstance().putImage(5,
                    GameConfig.closeIcon.getImage());
            ResourceCache.getInstance().putImage(6,
                    GameConfig.arrowImage.getImage());
            ResourceCache.getInstance().putImage(7,
                    GameConfig.upgradeButton.getImage());
            ResourceCache.getInstance().putImage(8,
                    GameConfig.upgradeSelection.getImage());
            ResourceCache.getInstance().putImage(9,
                    GameConfig.popupArrow.getImage());
            ResourceCache.getInstance().putImage(10,
                    GameConfig.popupBackImage1.getImage());
            ResourceCache.getInstance().putImage(11,
                    GameConfig.popupBackImage2.getImage());
            ResourceCache.getInstance().putImage(12,
                    GameConfig.popupBackImage3.getImage());

            ResourceCache.getInstance().putImage(14,
                    GameConfig.popupBackImage4.getImage());
            // The frame is built from cached images 10, 11, 12 and 14 with the colour 0xC09125 and
            // registered as border 0.
            BorderFrame border =
                    new BorderFrame(ResourceCache.getInstance().getImage(10),
                            ResourceCache.getInstance().getImage(11),
                            ResourceCache.getInstance().getImage(12), 0xC09125,
                            ResourceCache.getInstance().getImage(14));

            ResourceCache.getInstance().putBorder(0, border);

            // Passes a 360 by 640 design size together with the real screen size and the current
            // touch setting.
            screen = LayoutUtils.loadMenu(ResourceLoader.load("/popup.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, GameCanvas.pointerTouched);

            // Without this listener the layout's actions would never reach onAction.
            screen.setListener(this);
            ResourceCache.getInstance().clear();

            Component iconWidget = (Menu) LayoutUtils.findControl(screen, 0x20);
            ImageWidget imageWidget = (ImageWidget) LayoutUtils.findControl(screen, 0x22);
            // A null icon or image leaves that control's existing content.
            if (this.icon != null) iconWidget.setBackgroundImage(this.icon.getImage());
            if (this.image != null) imageWidget.setImage(this.image.getImage());
            LabelWidget costLabel = (LabelWidget) LayoutUtils.findControl(screen, costLabelId);
            // For example, a cost of 250 shows as "250".
            costLabel.setText(new StringBuffer().append("").append(this.cost).toString());
            configureWidgets();
        } catch (Exception e) {
            e.printStackTrace();

        }

        ((Menu) LayoutUtils.findControl(screen, 6)).setLayoutY(((Menu) LayoutUtils.findControl(screen, widgetIds[kind])).getLayoutY());
        // All six kinds share one body driven by their widgetIndices row. For kind 1 it hides
        // controls 0x58 and 0x60, then sets 0x45 to statValues[0] and 0x47 to statValues[1].
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5: {
                for (int i = 0; i < widgetIndices[kind][0].length; i++) {
                    Menu component = (Menu) LayoutUtils.findControl(screen, widgetIndices[kind][0][i]);
                    component.hide();
                }

                for (int i = 0; i < widgetIndices[kind][1].length; i++) {
                    LabelWidget labelWidget = (LabelWidget) LayoutUtils.findControl(screen, widgetIndices[kind][1][i]);
                    // statValues[i] goes to the i-th label id listed for this kind.
                    labelWidget.setText(new StringBuffer().append("").append(this.statValues[i]).toString());
                }
                break;
            }

        }
        // For example, with nextTier 3 the text reads text 0x1E, then "3", then text 0x1D.
        MultilineTextControl mltc = (MultilineTextControl) LayoutUtils.findControl(screen, infoTextId);
        // Shows text 0x1E, the next tier, then text 0x1D, separated by spaces.
        mltc.setText(new StringBuffer().append(LanguageScreen.getText(0x1E)).append(" ").append(this.nextTier).append(" ").append(LanguageScreen.getText(0x1D)).toString());

        confirmButton = (Menu) LayoutUtils.findControl(screen, 0x2D);

        // Activated before the state change, so the popup is ready as soon as UpgradeScreen
        // switches.
        LayoutUtils.activate((Menu) screen);

        UpgradeScreen.setState(1);


    }


    /**
     * Draws a full-screen fill before the layout so the popup sits on a dimmed background; helpBox
     * must already be set.
     */
    public final void paint(Graphics graphics) {
        graphics.setColor(0xAA000000);

        graphics.fillRect(0, 0, GameConfig.screenWidth,
                GameConfig.screenHeight);
        screen.paint(graphics);

        // The hint shows only for currentLevel 1 during tutorial steps 17 and 18, centered on control
        // 0x2D at its top edge.
        if (GameConfig.currentLevel == 1 && helpBox.isShown()) {
            if (helpBox.getSelectedMessage() == 18 || helpBox.getSelectedMessage() == 17) {
                // The hint is centred on the button's horizontal middle, at its top edge.
                hintAnimation.paint(graphics,
                        (LayoutUtils.getAbsoluteX(confirmButton) + (confirmButton.getWidth() >> 1)),
                        (LayoutUtils.getAbsoluteY(confirmButton)),
                        true, 0, 0, 0, 0);
            }
        }
    }


    // UpgradeScreen forwards its input here under the name of each event: a key, its repeat, the
    // press, the drag, the release.
    public final void onKeyPressed(final int keyCode, final int gameAction) {
        ((Menu) screen).onKeyPressed(keyCode, gameAction);
    }

    public final void onKeyRepeated(final int keyCode, final int gameAction) {
        screen.pointerReleased(keyCode, gameAction);
    }

    public final void onPointerPressed(final int x, final int y) {
        ((Menu) screen).onPointerPressed(x, y);
    }

    public final void onPointerDragged(final int x, final int y) {
        ((Menu) screen).onPointerDragged(x, y);
    }

    public final void onPointerReleased(final int x, final int y) {
        ((Menu) screen).onPointerReleased(x, y);
    }

    /**
     * Only events with id 4 are handled, and the selection is reset before the control id is
     * checked.
     */
    public final void onAction(ActionEntry event) {
        if (event.getId() == 4) {
            System.out.println(" POPUP:::::::::event.getSource().getId(): " + event.getItem().getControlId());
            LayoutUtils.resetSelection((Menu) screen);

            switch (event.getItem().getControlId()) {
                // Releases the menu first, closes the tutorial hint 17 or 18, applies the
                // upgrade, then saves state before clearing the overlay.
                case 0x2D: {
                    release();
                    if (helpBox.isShown()) {
                        if (helpBox.getSelectedMessage() == 18 || helpBox.getSelectedMessage() == 17) {
                            helpBox.hide();
                        }
                    }

                    // Uses the slot and kind stored by showUpgrade, which stay valid after
                    // release.
                    LevelPopupScreen.this.controller.upgradeStat(slot, kind);
                    // Saving after the upgrade means the saved state includes it.
                    GameMidlet.saveState();
                    UpgradeScreen.setState(0);
                    break;
                }
                // Control 50 closes the popup without buying.
                case 50: {
                    // Closing skips the controller and the save, so nothing changes.
                    release();
                    UpgradeScreen.setState(0);
                    break;
                }


            }

        }


    }

    public final void setController(UpgradeScreen selectUpgrade) {
        this.controller = selectUpgrade;
    }

    /**
     * Safe to call before any showUpgrade, since a null screen is skipped.
     */
    public final void release() {
        if (screen != null)
            screen.unload();
    }


    public final void setHelpBox(HelpBox helpBox) {
        this.helpBox = helpBox;
    }

}
