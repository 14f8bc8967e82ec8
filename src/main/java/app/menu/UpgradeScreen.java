/*
 * Runs the upgrade menu: setup registers images in ResourceCache, builds the form from the
 * upgrade_pop.menuex layout, and fills each cost, level and icon widget from the UpgradeTable.
 * paint and every key and pointer method then route by the static state to the form, the
 * LevelPopupScreen or the MainMenuListener. Pressing an upgrade button checks the current tier
 * against the tier count and the cost against EnemyTables.gems, then either opens the popup
 * through showUpgrade or restarts the blink of the gem banner. upgradeStat applies a purchase to
 * the table, refreshes the labels and plays the gem text animation. The constructor sets the
 * static instance that setState and getInstance use, and setHelpBox must be called before setup.
 */
package app.menu;

import anim.Animation;
import app.config.GameCanvas;
import app.config.GameConfig;
import gfx.ResourceLoader;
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
import app.ui.control.SelectionWidget;
import app.ui.control.ScreenState;
import app.ui.control.TabPane;
import com.appon.util.RandomUtil;
import game.entity.EnemyTables;
import game.entity.UpgradeTable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Controller for the upgrade screen. Painting and input are routed by the static state: 0 is the
 * upgrade form, 1 is the popup from subController drawn over the form, and 2 is gemShop. The
 * same kind codes (0 weapon slot, 1 cooldown, 2 slot one, 3 slot two, 4 damage slot, 5 health) are
 * used by canUpgrade, subController.showUpgrade and upgradeStat.
 */
public final class UpgradeScreen
        implements ActionListener
{

    /**
     * Root of the widget tree, loaded in setup and null until then. Every widget lookup and paint
     * goes through it, and setState reaches it through the static instance, so setState needs
     * setup to have run.
     */
    private Menu form;
    /**
     * Popup drawn over the form in state 1. The constructor hands it this controller, and setup
     * hands it the help box and loads its animation.
     */
    private LevelPopupScreen subController;
    /**
     * Handles painting and input while state is 2.
     */
    private MainMenuListener gemShop;
    /**
     * Gem counter drawn after the state-specific painting on every frame. Its layout runs in
     * setup, and its text position anchors the gem text animation.
     */
    private ScoreBanner gemBanner = new ScoreBanner();
    /**
     * Costs, tier counts and bounds are read from this instance, while current tiers come from
     * static UpgradeTable methods.
     */
    private UpgradeTable playerData;
    /**
     * costLabelIds, buttonIds and levelLabelIds are parallel arrays. Index k is weapon slot k for
     * getWeaponCost(k) and getWeaponTier(k), so all three must keep the same length and order.
     */
    private int costLabelIds[] = {
        249, 252, 255, 258, 273, 279
    };
    /**
     * These ids also appear as case labels in onAction, which maps them back to a slot with
     * indexOf.
     */
    private int buttonIds[] = {
        247, 250, 253, 256, 271, 277
    };
    /**
     * The single-stat widget ids from here on are assigned in the constructor. Each stat has a
     * cost label, a level label and a button, and slots one and two also have an icon widget.
     */
    private int cooldownCostLabelId;
    private int slotOneCostLabelId;
    private int slotTwoCostLabelId;
    private int slotOneIconId;
    private int slotTwoIconId;
    /**
     * Each level label shows text 30, two spaces and tier + 1, so tier 0 reads as level 1.
     */
    private int levelLabelIds[] = {
        544, 549, 551, 553, 555, 557
    };
    private int cooldownLevelLabelId;
    private int slotOneLevelLabelId;
    private int slotTwoLevelLabelId;
    private int healthLevelLabelId;
    private int healthCostLabelId;
    private int hintButtonId;
    private int slotOneButtonId;
    private int slotTwoButtonId;
    private int healthButtonId;
    private int cooldownButtonId;
    /**
     * Static, so it is shared with the static setState and read by paint and every input method.
     * Values other than 0, 1 and 2 paint only the background and banner and ignore input.
     */
    public static int state = 0;
    /**
     * Set to the most recently constructed screen. getInstance returns it and setState reaches the
     * form through it.
     */
    private static UpgradeScreen instance;
    /**
     * Tab i is gated by EnemyTables.unitUnlockLevels[i], so unitUnlockLevels needs at least as many entries
     * as this array.
     */
    private int tabIds[] = {
        37, 185, 191, 197, 205, 274
    };
    /**
     * Animation played over the gem count after a purchase. It is restarted in setup and again in
     * upgradeStat once its previous run has finished.
     */
    private Animation textAnimation;
    /**
     * True from a purchase until the text animation passes its last frame.
     */
    private boolean textVisible;
    /**
     * Taken from GameConfig.startFrameLimit. It is the last blinkTick value at which the banner
     * still blinks.
     */
    private int blinkLimit;
    /**
     * Frame counter for the banner blink. paint increments it while it is at most blinkLimit, and
     * resetBlink rewinds it to 0.
     */
    private int blinkTick;
    /**
     * Pointer animation drawn over hintButton or highlightImage during the level-one help
     * messages.
     */
    private Animation hintAnimation;
    /**
     * Supplied by setHelpBox. paint and updateHint call it without a null check.
     */
    private HelpBox helpBox;
    /**
     * The widgets from here to titleLabel are looked up in setup by fixed ids after the form is
     * loaded.
     */
    private Menu hintButton;
    private ImageWidget highlightImage;
    private SelectionWidget selectedItem;
    private BorderFrame backgroundPanel;
    private Menu titleLabel;

    /**
     * Only fixes widget ids and wires collaborators. No widget exists until setup loads the form.
     */
    public UpgradeScreen(UpgradeTable upgradetable)
    {
        cooldownCostLabelId = 327;
        slotOneCostLabelId = 335;
        slotTwoCostLabelId = 343;
        slotOneIconId = 332;
        slotTwoIconId = 340;
        cooldownLevelLabelId = 536;
        slotOneLevelLabelId = 540;
        slotTwoLevelLabelId = 542;
        healthLevelLabelId = 565;
        healthCostLabelId = 311;
        hintButtonId = 333;
        slotOneButtonId = 333;
        slotTwoButtonId = 341;
        healthButtonId = 309;
        cooldownButtonId = 325;
        textVisible = false;
        // Read once here, so a later change to startFrameLimit does not affect this screen.
        blinkLimit = GameConfig.startFrameLimit;
        // Starting past blinkLimit makes the banner steady from the first frame. resetBlink
        // sets the counter to 0 to start a blink run.
        blinkTick = blinkLimit + 1;
        // Resets the shared static state, so every new screen opens on the upgrade form.
        state = 0;
        // Registered before the collaborators are built. setState and getInstance depend on it.
        instance = this;
        playerData = upgradetable;
        // The popup shares the same UpgradeTable, so costs and tiers it reads match the ones shown
        // here.
        subController = new LevelPopupScreen(playerData);
        gemShop = new MainMenuListener();
        // Gives the popup a reference back to this controller.
        subController.setController(this);
    }

    /**
     * Order matters. Images are cached before loadMenu, the cache is cleared after it, the labels
     * are filled next, and button states and tabs are applied before the first layout. The help
     * box must already be set because it is passed to the popup near the end.
     */
    public final void setup()
    {
        // The font and images go into ResourceCache under numeric keys just before loadMenu builds
        // the form. The cache is cleared right after loading, so the keys only matter while the
        // form is being built.
        ResourceCache.getInstance().putFont(1, GameConfig.textFont);
        ResourceCache.getInstance().putImage(1, GameConfig.upgradeButton.toImage());
        ResourceCache.getInstance().putImage(6, GameConfig.tabBlueImage.toImage());
        ResourceCache.getInstance().putImage(7, GameConfig.tabWhiteImage.toImage());
        ResourceCache.getInstance().putImage(31, GameConfig.upgradePanelImage.toImage());
        ResourceCache.getInstance().putImage(32, GameConfig.selectBoxImage.toImage());
        ResourceCache.getInstance().putImage(33, GameConfig.gemImage.toImage());
        ResourceCache.getInstance().putImage(34, GameConfig.buttonSmallImage.toImage());
        ResourceCache.getInstance().putImage(35, GameConfig.buttonSmallPressImage.toImage());
        ResourceCache.getInstance().putImage(36, GameConfig.upgradeCellImage.toImage());
        ResourceCache.getInstance().putImage(37, GameConfig.upgradeCellPressImage.toImage());
        ResourceCache.getInstance().putImage(38, GameConfig.upgradeIconImage.toImage());
        ResourceCache.getInstance().putImage(39, GameConfig.upgradeIconAltImage.toImage());
        ResourceCache.getInstance().putImage(40, GameConfig.upgradeLabelImage.toImage());
        ResourceCache.getInstance().putImage(41, GameConfig.upgradeLabelImage.toImage());
        ResourceCache.getInstance().putImage(42, GameConfig.upgradeLabelImage.toImage());
        ResourceCache.getInstance().putImage(43, GameConfig.upgradeLabelImage.toImage());
        ResourceCache.getInstance().putImage(47, GameConfig.upgradeSelection.toImage());
        ResourceCache.getInstance().putImage(49, GameConfig.bottomLockBoxImage.toImage());
        ResourceCache.getInstance().putImage(50, GameConfig.upgradeIconGreen.toImage());
        ResourceCache.getInstance().putImage(51, GameConfig.upgradeCostImage.toImage());
        ResourceCache.getInstance().putImage(52, GameConfig.upgradeFrameImage.toImage());
        ResourceCache.getInstance().putImage(53, GameConfig.upgradeTitleImage.toImage());
        ResourceCache.getInstance().putImage(54, GameConfig.upgradeTabImage.toImage());
        ResourceCache.getInstance().putImage(55, GameConfig.backIcon.toImage());
        ResourceCache.getInstance().putImage(56, GameConfig.popupDecorImage1.toImage());
        ResourceCache.getInstance().putImage(57, GameConfig.popupDecorImage2.toImage());
        ResourceCache.getInstance().putImage(58, GameConfig.popupDecorImage3.toImage());
        ResourceCache.getInstance().putImage(59, GameConfig.popupDecorImage4.toImage());
        ResourceCache.getInstance().putImage(60, GameConfig.nextIcon.toImage());
        // The four popup decor images, with 0 in the fourth position, form the frame drawn behind
        // the title area in states 0 and 1. It is also cached as border 0 for the layout.
        backgroundPanel = new BorderFrame(ResourceCache.getInstance().getImage(56), ResourceCache.getInstance().getImage(57), ResourceCache.getInstance().getImage(58), 0, ResourceCache.getInstance().getImage(59));
        ResourceCache.getInstance().putBorder(0, backgroundPanel);
        // The layout is authored for 360 by 640 and scaled to the real screen size. pointerTouched
        // is passed in so the layout can adapt to touch input.
        form = LayoutUtils.loadMenu(ResourceLoader.load("/upgrade_pop.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, GameCanvas.pointerTouched);
        // Button presses in the form arrive at onAction.
        form.setListener(this);
        ResourceCache.getInstance().clear();
        try
        {
            // Only this animation lookup is guarded. A failure is printed and setup carries on.
            hintAnimation = GameConfig.winEffect.getAnimation(0);
            hintAnimation.restart();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        textAnimation = GameConfig.winEffect.getAnimation(GameConfig.gemTextAnimId);
        textAnimation.restart();
        // Each upgradeLabels row holds a widget id, a text id and a kind. Kind 1 sets a
        // LabelWidget, kind 2 a MultilineTextControl, and any other kind sets the header of a
        // TabPane. A row whose kind does not match its widget's class fails on the cast.
        for (int i = 0; i < GameConfig.upgradeLabels.length; i++)
            if (GameConfig.upgradeLabels[i][2] == 1)
            {
                LabelWidget labelwidget;
                (labelwidget = (LabelWidget)LayoutUtils.findChild(form, GameConfig.upgradeLabels[i][0])).setText(LanguageScreen.getText(GameConfig.upgradeLabels[i][1]));
            }
            else
            if (GameConfig.upgradeLabels[i][2] == 2)
            {
                MultilineTextControl multilinetextcontrol;
                (multilinetextcontrol = (MultilineTextControl)LayoutUtils.findChild(form, GameConfig.upgradeLabels[i][0])).setText(LanguageScreen.getText(GameConfig.upgradeLabels[i][1]));
            } else
            {
                TabPane tabpane;
                ScreenState tabheader;
                (tabheader = (tabpane = (TabPane)LayoutUtils.findChild(form, GameConfig.upgradeLabels[i][0])).getHeader()).setText(LanguageScreen.getText(GameConfig.upgradeLabels[i][1]));
            }

        // Writes the current cost of weapon slots 0 to 5. A slot that is already maxed has its
        // cost replaced with "Max" in the loop below.
        for (int j = 0; j < costLabelIds.length; j++)
            setValueLabel(costLabelIds[j], playerData.getWeaponCost(j));

        setValueLabel(cooldownCostLabelId, playerData.getCooldownCost());
        setValueLabel(slotOneCostLabelId, playerData.getAmmoCost());
        // The slot-one icon reflects its current tier, so unitArrowList must have an entry at that
        // index. unitPowerList has the same requirement for slot two.
        setImage(slotOneIconId, GameConfig.unitArrowList[UpgradeTable.getSlotOneTier()].toImage());
        setValueLabel(slotTwoCostLabelId, playerData.getSlotTwoCost());
        setImage(slotTwoIconId, GameConfig.unitPowerList[UpgradeTable.getSlotTwoTier()].toImage());
        setValueLabel(healthCostLabelId, playerData.getHealthCost());
        // A weapon slot is maxed when its tier equals getTierCount. In that case its button gets
        // the green image and its cost text becomes "Max". Both branches write the same level
        // text.
        for (int k = 0; k < levelLabelIds.length; k++)
            if (UpgradeTable.getWeaponTier(k) == playerData.getTierCount())
            {
                setLabelText(levelLabelIds[k], (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getWeaponTier(k) + 1).toString());
                setNormalIcon(buttonIds[k]);
                setLabelText(costLabelIds[k], "Max");
            } else
            {
                setLabelText(levelLabelIds[k], (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getWeaponTier(k) + 1).toString());
            }

        if (UpgradeTable.getCooldownTier() == playerData.getCooldownTierCount())
        {
            setLabelText(cooldownLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getCooldownTier() + 1).toString());
            setNormalIcon(cooldownButtonId);
            setLabelText(cooldownCostLabelId, "Max");
        } else
        {
            setLabelText(cooldownLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getCooldownTier() + 1).toString());
        }
        // Slots one and two are both measured against getAmmoTierCount, the same count canUpgrade
        // uses for kinds 2 and 3.
        if (UpgradeTable.getSlotOneTier() == playerData.getAmmoTierCount())
        {
            setLabelText(slotOneLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getSlotOneTier() + 1).toString());
            setNormalIcon(slotOneButtonId);
            setLabelText(slotOneCostLabelId, "Max");
        } else
        {
            setLabelText(slotOneLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getSlotOneTier() + 1).toString());
        }
        if (UpgradeTable.getSlotTwoTier() == playerData.getAmmoTierCount())
        {
            setLabelText(slotTwoLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getSlotTwoTier() + 1).toString());
            setNormalIcon(slotTwoButtonId);
            setLabelText(slotTwoCostLabelId, "Max");
        } else
        {
            setLabelText(slotTwoLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getSlotTwoTier() + 1).toString());
        }
        if (UpgradeTable.getHealthTier() == playerData.getHealthTierCount())
        {
            setLabelText(healthLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getHealthTier() + 1).toString());
            setNormalIcon(healthButtonId);
            setLabelText(healthCostLabelId, "Max");
        } else
        {
            setLabelText(healthLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getHealthTier() + 1).toString());
        }
        // Every button image is then reassigned from canUpgrade. For a maxed stat this sets the
        // same green image setNormalIcon already set.
        updateButtonStates();
        // Tabs are enabled from the unlocked level before the form is laid out.
        updateTabs();
        LayoutUtils.layout(form);
        Menu menu;
        // Widget 32 is looked up as a Menu and disabled.
        menu = (Menu)LayoutUtils.findChild(form, 32);
        menu.setEnabled(false);
        // The popup loads its animation and receives the help box before the banner is laid out.
        subController.loadAnimation();
        // setHelpBox has to be called before setup, or the popup receives null. paint and
        // updateHint also dereference helpBox.
        subController.setHelpBox(helpBox);
        gemBanner.layout();
        Menu menu1;
        (menu1 = (Menu)LayoutUtils.findChild(form, 0)).setFocus(-1);
        hintButton = (Menu)LayoutUtils.findChild(form, hintButtonId);
        titleLabel = (Menu)LayoutUtils.findChild(form, 1);
        selectedItem = (SelectionWidget)LayoutUtils.findChild(form, 2);
        highlightImage = (ImageWidget)LayoutUtils.findChild(form, 36);
        // Laid out again after the widget references are taken, as the last step of setup.
        LayoutUtils.layout(form);
    }

    /**
     * Each frame draws the menu background, then the painting for the current state, then the gem
     * banner, then the gem text animation on top.
     */
    public final void paint(Graphics graphics)
    {
        GameConfig.menuBackgrounds.paint(graphics);
        switch (state)
        {
        default:
            break;

        case 0:
            // The frame takes the title widget's position and width, with borderPadding added to
            // its height.
            backgroundPanel.paint(graphics, LayoutUtils.getX(titleLabel), LayoutUtils.getY(titleLabel), titleLabel.getWidth(), titleLabel.getHeight() + GameConfig.borderPadding);
            form.paint(graphics);
            // The pointer hint shows only for currentLevel 1 while help message 17 or 18 is selected.
            // While the help box is shown, it points at hintButton, and only when the selected
            // item id is 500. Otherwise it points at highlightImage. x is centred: for x 40 and
            // width 80 it is 40 + (80 >> 1) = 80.
            if (selectedItem != null && GameConfig.currentLevel == 1 && helpBox.isShown() && (helpBox.getSelectedMessage() == 18 || helpBox.getSelectedMessage() == 17))
            {
                if (selectedItem.getSelectedItem() != null && selectedItem.getSelectedItem().getId() == 500)
                    hintAnimation.paint(graphics, LayoutUtils.getX(hintButton) + (hintButton.getWidth() >> 1), LayoutUtils.getY(hintButton), true, 0, 0, 0, 0);
            } else
            if (GameConfig.currentLevel == 1 && !helpBox.isShown() && (helpBox.getSelectedMessage() == 18 || helpBox.getSelectedMessage() == 17))
                hintAnimation.paint(graphics, LayoutUtils.getX(highlightImage) + (highlightImage.getWidth() >> 1), LayoutUtils.getY(highlightImage), true, 0, 0, 0, 0);
            break;

        case 1:
            backgroundPanel.paint(graphics, LayoutUtils.getX(titleLabel), LayoutUtils.getY(titleLabel), titleLabel.getWidth(), titleLabel.getHeight() + GameConfig.borderPadding);
            form.paint(graphics);
            ContainerItem containeritem;
            // In state 1 the form is still drawn. Container 4 is then covered by a white rounded
            // rectangle with arc 4, and the popup paints over both.
            containeritem = (ContainerItem)LayoutUtils.findChild(form, 4);
            graphics.setColor(0xffffff);
            graphics.fillRoundRect(LayoutUtils.getX(containeritem), LayoutUtils.getY(containeritem), containeritem.getWidth(), containeritem.getHeight(), 4, 4);
            subController.paint(graphics);
            break;

        case 2:
            // In state 2 the form is not drawn at all, only the gem shop, then the banner and text
            // on top.
            gemShop.paint(graphics);
            break;
        }
        // the banner blinks until blinkTick passes blinkLimit
        if (blinkTick <= blinkLimit)
        {
            // Drawn only on odd counts. With blinkLimit 6 and a reset to 0, it shows at 1, 3 and
            // 5, hides at 0, 2, 4 and 6, then is steady once the counter reaches 7.
            if (blinkTick % 2 != 0)
                gemBanner.draw(graphics);
            blinkTick++;
        } else
        {
            gemBanner.draw(graphics);
        }
        // The text animation is centred on the pixel width of the gems digits. It is hidden
        // once its frame passes the last one.
        if (textVisible)
            textAnimation.paint(graphics, gemBanner.getTextX() + (GameConfig.textFont.getStringWidth((new StringBuffer()).append("").append(EnemyTables.gems).toString()) >> 1), gemBanner.getTextY(), false);
        // Checked after painting, so the last frame is drawn before the animation is hidden.
        if (textVisible && textAnimation.getFrame() >= textAnimation.getFrameCount())
            textVisible = false;
    }

    /**
     * Goes over all tabs in tabIds, then measures the form so the new enabled states are
     * reflected.
     */
    private void updateTabs()
    {
        for (int i = 0; i < tabIds.length; i++)
        {
            Component component = (Menu)LayoutUtils.findChild(form, tabIds[i]);
            // A tab opens when unlockedLevel + 1 reaches unitUnlockLevels[i]. For example, unlockedLevel 2 opens
            // tabs whose unitUnlockLevels value is 3 or less. Locked tabs stay visible but disabled.
            if (EnemyTables.unlockedLevel + 1 >= EnemyTables.unitUnlockLevels[i])
            {
                component.setEnabled(true);
                continue;
            }
            component.setEnabled(false);
            component.setVisible(true);
        }

        LayoutUtils.measure(form);
    }

    /**
     * Refreshes every weapon, cooldown, slot and health button image from canUpgrade.
     * setButtonEnabled shows upgradeButton while a tier remains and upgradeButtonGreen at the
     * maximum.
     */
    private void updateButtonStates()
    {
        for (int i = 0; i < buttonIds.length; i++)
            setButtonEnabled(buttonIds[i], canUpgrade(0, i));

        setButtonEnabled(cooldownButtonId, canUpgrade(1, -1));
        setButtonEnabled(slotOneButtonId, canUpgrade(2, -1));
        setButtonEnabled(slotTwoButtonId, canUpgrade(3, -1));
        setButtonEnabled(healthButtonId, canUpgrade(5, -1));
    }

    /**
     * The slot index is read only by kinds 0 and 4. An unknown kind
     * returns false.
     */
    private boolean canUpgrade(int kind, int slot)
    {
        switch (kind)
        {
        default:
            break;

        case 0:
            if (UpgradeTable.getWeaponTier(slot) < playerData.getTierCount())
                return true;
            break;

        case 1:
            if (UpgradeTable.getCooldownTier() < playerData.getCooldownTierCount())
                return true;
            break;

        case 2:
            if (UpgradeTable.getSlotOneTier() < playerData.getAmmoTierCount())
                return true;
            break;

        case 3:
            if (UpgradeTable.getSlotTwoTier() < playerData.getAmmoTierCount())
                return true;
            break;

        case 4:
            if (UpgradeTable.getDamageTier(slot) < playerData.getDamageTierCount())
                return true;
            break;

        case 5:
            if (UpgradeTable.getHealthTier() < playerData.getHealthTierCount())
                return true;
            break;
        }
        return false;
    }

    /**
     * In state 0 the back key closes the screen and switches the canvas to state 16, the same
     * result as action item 35. All other keys go to the form.
     */
    public final void onKeyPressed(int keyCode, int gameAction)
    {
        switch (state)
        {
        case 0:
            if (RandomUtil.isBackKey(keyCode))
            {
                closeScreen();
                GameCanvas.setState(16);
            } else
            {
                form.onKeyPressed(keyCode, gameAction);
            }
            break;

        case 1:
            // While the popup is open, keys go only to it, so the back key does not close the
            // screen here.
            subController.onKeyPressed(keyCode, gameAction);
            break;

        case 2:
            gemShop.onPointerPressed(keyCode, gameAction);
            break;
        }
    }

    public final void onKeyRepeated(int keyCode, int gameAction)
    {
        switch (state)
        {
        case 0:
            form.onKeyRepeated(keyCode, gameAction);
            break;

        case 1:
            subController.onKeyRepeated(keyCode, gameAction);
            break;

        case 2:
            gemShop.onPointerReleased(keyCode, gameAction);
            break;
        }
    }

    /**
     * Pointer events in state 0 go to the form, which reports presses to onAction.
     */
    public final void onPointerPressed(int x, int y)
    {
        switch (state)
        {
        case 0:
            form.onPointerPressed(x, y);
            break;

        case 1:
            subController.onPointerPressed(x, y);
            break;

        case 2:
            gemShop.onPointerDragged(x, y);
            break;
        }
    }

    public final void onPointerReleased(int x, int y)
    {
        switch (state)
        {
        case 0:
            form.onPointerReleased(x, y);
            break;

        case 1:
            subController.onPointerReleased(x, y);
            break;

        case 2:
            gemShop.onKeyPressed(x, y);
            break;
        }
    }

    public final void onPointerDragged(int x, int y)
    {
        switch (state)
        {
        case 0:
            form.onPointerDragged(x, y);
            break;

        case 1:
            subController.onPointerDragged(x, y);
            break;

        case 2:
            gemShop.onKeyReleased(x, y);
            break;
        }
    }

    /**
     * Only entries with id 4 are handled. Each one first re-measures the form inside a
     * beginUpdate/endUpdate pair, then dispatches on the id of the item that was hit.
     */
    public final void onAction(ActionEntry actionentry)
    {
        if (actionentry.getId() == 4)
        {
            System.out.println((new StringBuffer()).append("UPGRADE MOCK:::::event.getSource().getId(): ").append(actionentry.getItem().getId()).toString());
            form.beginUpdate();
            LayoutUtils.measure(form);
            form.endUpdate();
            switch (actionentry.getItem().getId())
            {
            default:
                break;

            // Item 35 behaves like the back key: it closes the screen and switches the canvas to
            // state 16.
            case 35:
                closeScreen();
                GameCanvas.setState(16);
                break;

            case 36:
                // Item 36 closes the screen and switches the canvas to state 5 instead.
                closeScreen();
                GameCanvas.setState(5);
                break;

            case 247:
            case 250:
            case 253:
            case 256:
            case 271:
            case 277:
                // The case labels must match the contents of buttonIds exactly, or indexOf returns
                // -1. A purchase needs the slot not maxed and a cost no more than gems. If
                // the slot is not maxed but the cost is too high, only the banner blinks. A maxed
                // slot does nothing.
                int slot;
                if (UpgradeTable.getWeaponTier(slot = indexOf(actionentry.getItem().getId(), buttonIds)) < playerData.getTierCount() && playerData.getWeaponCost(slot) <= EnemyTables.gems)
                {
                    // Passes the slot, kind 0, the slot's icon from upIconOrder, its cost, its
                    // bounds and the next level number, which is tier + 1.
                    subController.showUpgrade(slot, 0, null, GameConfig.upIconOrder[slot], playerData.getWeaponCost(slot), playerData.getWeaponBounds(slot), UpgradeTable.getWeaponTier(slot) + 1);
                } else
                if (UpgradeTable.getWeaponTier(slot) < playerData.getTierCount() && playerData.getWeaponCost(slot) > EnemyTables.gems)
                    resetBlink();
                break;

            case 325:
                // The single-stat purchases pass slot -1 because canUpgrade and upgradeStat read
                // the slot only for weapon kinds. Like the weapon case, a shortage of gems only
                // restarts the blink.
                if (UpgradeTable.getCooldownTier() < playerData.getCooldownTierCount() && playerData.getCooldownCost() <= EnemyTables.gems)
                {
                    subController.showUpgrade(-1, 1, null, GameConfig.upgradeIconGreen, playerData.getCooldownCost(), playerData.getCooldownBounds(), UpgradeTable.getCooldownTier() + 1);
                } else
                if (UpgradeTable.getCooldownTier() < playerData.getCooldownTierCount() && playerData.getCooldownCost() > EnemyTables.gems)
                    resetBlink();
                break;

            case 333:
                if (UpgradeTable.getSlotOneTier() < playerData.getAmmoTierCount() && playerData.getAmmoCost() <= EnemyTables.gems)
                {
                    // The popup icon is the unitArrowList entry for the current tier, the same one
                    // shown by slotOneIconId.
                    subController.showUpgrade(-1, 2, null, GameConfig.unitArrowList[UpgradeTable.getSlotOneTier()], playerData.getAmmoCost(), playerData.getSlotOneBounds(), UpgradeTable.getSlotOneTier() + 1);
                } else
                if (UpgradeTable.getSlotOneTier() < playerData.getAmmoTierCount() && playerData.getAmmoCost() > EnemyTables.gems)
                    resetBlink();
                break;

            case 341:
                if (UpgradeTable.getSlotTwoTier() < playerData.getAmmoTierCount() && playerData.getSlotTwoCost() <= EnemyTables.gems)
                {
                    subController.showUpgrade(-1, 3, null, GameConfig.unitPowerList[UpgradeTable.getSlotTwoTier()], playerData.getSlotTwoCost(), playerData.getSlotTwoBounds(), UpgradeTable.getSlotTwoTier() + 1);
                } else
                if (UpgradeTable.getSlotTwoTier() < playerData.getAmmoTierCount() && playerData.getSlotTwoCost() > EnemyTables.gems)
                    resetBlink();
                break;

            case 309:
                if (UpgradeTable.getHealthTier() < playerData.getHealthTierCount() && playerData.getHealthCost() <= EnemyTables.gems)
                {
                    // Health is kind 5. The same kind number is checked by canUpgrade and
                    // upgradeStat.
                    subController.showUpgrade(-1, 5, null, GameConfig.upgradeTitleImage, playerData.getHealthCost(), playerData.getHealthBounds(), UpgradeTable.getHealthTier() + 1);
                } else
                if (UpgradeTable.getHealthTier() < playerData.getHealthTierCount() && playerData.getHealthCost() > EnemyTables.gems)
                    resetBlink();
                break;
            }
        }
    }

    /**
     * Restarts the blink only when no blink run is in progress. A second press during a run
     * neither extends nor restarts it.
     */
    private void resetBlink()
    {
        if (blinkTick > blinkLimit)
            blinkTick = 0;
    }

    /**
     * Writes the decimal text of value into a label. With value 120 the label reads "120". The id
     * must name a LabelWidget or the cast fails.
     */
    private void setValueLabel(int id, int value)
    {
        LabelWidget labelwidget;
        (labelwidget = (LabelWidget)LayoutUtils.findChild(form, id)).setText((new StringBuffer()).append("").append(value).toString());
    }

    private void setLabelText(int id, String text)
    {
        LabelWidget labelwidget;
        (labelwidget = (LabelWidget)LayoutUtils.findChild(form, id)).setText(text);
    }

    /**
     * Marks a stat as maxed by giving its button the green image. setButtonEnabled uses the same
     * image for a false result.
     */
    private void setNormalIcon(int id)
    {
        Menu menu;
        (menu = (Menu)LayoutUtils.findChild(form, id)).setImage(GameConfig.upgradeButtonGreen.toImage());
    }

    /**
     * The slot index is used only by kind 0. The stat is upgraded first,
     * then the new cost is written, then "Max" replaces it if the new tier equals the count. All
     * button images are recomputed afterwards.
     */
    public final void upgradeStat(int slot, int kind)
    {
        switch (kind)
        {
        case 0:
            // The table is upgraded first, so every cost and tier read below already reflects the
            // new tier.
            playerData.upgradeWeapon(slot);
            // The new cost is written even when the stat has just reached its maximum, and the
            // branch below then replaces it with "Max".
            setValueLabel(costLabelIds[slot], playerData.getWeaponCost(slot));
            // For example, with a tier count of 4, a slot moving from tier 3 to tier 4 is now
            // maxed and its level label reads level 5.
            if (UpgradeTable.getWeaponTier(slot) == playerData.getTierCount())
            {
                setLabelText(levelLabelIds[slot], (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getWeaponTier(slot) + 1).toString());
                setNormalIcon(buttonIds[slot]);
                setLabelText(costLabelIds[slot], "Max");
            } else
            {
                setLabelText(levelLabelIds[slot], (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getWeaponTier(slot) + 1).toString());
            }
            break;

        case 1:
            playerData.upgradeCooldown();
            setValueLabel(cooldownCostLabelId, playerData.getCooldownCost());
            if (UpgradeTable.getCooldownTier() == playerData.getCooldownTierCount())
            {
                setLabelText(cooldownLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getCooldownTier() + 1).toString());
                setNormalIcon(cooldownButtonId);
                setLabelText(cooldownCostLabelId, "Max");
            } else
            {
                setLabelText(cooldownLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getCooldownTier() + 1).toString());
            }
            break;

        case 2:
            playerData.upgradeSlotOne();
            setValueLabel(slotOneCostLabelId, playerData.getAmmoCost());
            // The icon is taken at the new tier, so unitArrowList needs an entry for every tier
            // up to and including the maximum. unitPowerList has the same rule below.
            setImage(slotOneIconId, GameConfig.unitArrowList[UpgradeTable.getSlotOneTier()].toImage());
            if (UpgradeTable.getSlotOneTier() == playerData.getAmmoTierCount())
            {
                setLabelText(slotOneLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getSlotOneTier() + 1).toString());
                setNormalIcon(slotOneButtonId);
                setLabelText(slotOneCostLabelId, "Max");
            } else
            {
                setLabelText(slotOneLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getSlotOneTier() + 1).toString());
            }
            break;

        case 3:
            playerData.upgradeSlotTwo();
            setValueLabel(slotTwoCostLabelId, playerData.getSlotTwoCost());
            setImage(slotTwoIconId, GameConfig.unitPowerList[UpgradeTable.getSlotTwoTier()].toImage());
            if (UpgradeTable.getSlotTwoTier() == playerData.getAmmoTierCount())
            {
                setLabelText(slotTwoLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getSlotTwoTier() + 1).toString());
                setNormalIcon(slotTwoButtonId);
                setLabelText(slotTwoCostLabelId, "Max");
            } else
            {
                setLabelText(slotTwoLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getSlotTwoTier() + 1).toString());
            }
            break;

        case 5:
            playerData.upgradeHealth();
            setValueLabel(healthCostLabelId, playerData.getHealthCost());
            if (UpgradeTable.getHealthTier() == playerData.getHealthTierCount())
            {
                setLabelText(healthLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getHealthTier() + 1).toString());
                setNormalIcon(healthButtonId);
                setLabelText(healthCostLabelId, "Max");
            } else
            {
                setLabelText(healthLevelLabelId, (new StringBuffer()).append(LanguageScreen.getText(30)).append("  ").append(UpgradeTable.getHealthTier() + 1).toString());
            }
            break;
        }
        // Recomputing every button, not just the one bought, keeps all images in step with the
        // table.
        updateButtonStates();
        // Shows the gem text animation on every purchase.
        textVisible = true;
        // A run that is still playing continues from its current frame rather than starting over.
        if (textAnimation.getFrame() >= textAnimation.getFrameCount())
            textAnimation.restart();
        // Layout runs last so the new label texts and images are measured.
        LayoutUtils.layout(form);
    }

    /**
     * Replaces the icon of an ImageWidget. slotOneIconId and slotTwoIconId are the two ids passed
     * to it.
     */
    private void setImage(int id, Image image)
    {
        ImageWidget imagewidget;
        (imagewidget = (ImageWidget)LayoutUtils.findChild(form, id)).setIcon(image);
    }

    /**
     * Changes only the button image. The widget's enabled flag is left as it is, so onAction still
     * repeats the tier and gem checks.
     */
    private void setButtonEnabled(int id, boolean enabled)
    {
        Component component = (Menu)LayoutUtils.findChild(form, id);
        if (enabled)
            component.setImage(GameConfig.upgradeButton.toImage());
        else
            component.setImage(GameConfig.upgradeButtonGreen.toImage());
    }

    /**
     * Linear scan that returns the first matching index. It returns -1 when value is absent or the
     * array is empty.
     */
    private static int indexOf(int value, int values[])
    {
        for (int index = 0; index < values.length; index++)
            if (values[index] == value)
                return index;

        return -1;
    }

    /**
     * Static so collaborators can switch the view without a reference to the screen. States 1 and
     * 2 disable widget 35 and state 0 re-enables it; any other value is stored without touching
     * the widget.
     */
    public static void setState(int newState)
    {
        state = newState;
        if (state != 1 && state != 2)
        {
            if (state == 0)
            {
                ImageWidget imagewidget;
                (imagewidget = (ImageWidget)LayoutUtils.findChild(instance.form, 35)).setEnabled(true);
            }
        } else
        {
            ImageWidget imagewidget1;
            (imagewidget1 = (ImageWidget)LayoutUtils.findChild(instance.form, 35)).setEnabled(false);
        }
    }

    /**
     * Only for currentLevel 1, while no upgrade has been bought and the help box is hidden. Message 17
     * is selected with touch input and 18 without. A message that is already selected is not
     * selected again on each call.
     */
    public final void updateHint()
    {
        if (GameConfig.currentLevel == 1)
        {
            // Touch input selects message 17 and key input message 18. These are the two messages
            // paint checks before drawing the pointer hint.
            if (GameCanvas.pointerTouched && !UpgradeTable.hasUpgrades() && !helpBox.isShown() && helpBox.getSelectedMessage() != 17)
                helpBox.selectMessage(17);
            if (!GameCanvas.pointerTouched && !UpgradeTable.hasUpgrades() && !helpBox.isShown() && helpBox.getSelectedMessage() != 18)
                helpBox.selectMessage(18);
        }
    }

    /**
     * Returns null until the first screen is constructed. Later constructions replace the returned
     * screen.
     */
    public static UpgradeScreen getInstance()
    {
        return instance;
    }

    /**
     * The null check lets this run before setup has loaded the form. The popup is released in
     * every case, since the constructor always creates it.
     */
    public final void closeScreen()
    {
        if (form != null)
            form.close();
        subController.release();
    }

    /**
     * Must be called before setup, which passes the box on to the popup.
     */
    public final void setHelpBox(HelpBox helpBox)
    {
        this.helpBox = helpBox;
    }

}
