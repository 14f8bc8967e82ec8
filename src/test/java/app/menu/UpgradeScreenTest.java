/*
 * Drives the running program into the upgrade screen once for the class, then buys, refuses and
 * cancels an upgrade of the first unit through taps and checks gems, tier, screen state and the
 * saved progress record. Private fields of the UpgradeScreen singleton are read by reflection to
 * reach its form and its popup's container, and tapOn hits the centre of a control found by id.
 * Every test shares that singleton and the static gem count, so each sets its own gems and ends
 * with the screen back in state 0.
 */
package app.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import app.TestHost;
import app.config.GameCanvas;
import app.config.GameConfig;
import app.menu2.Component;
import app.menu2.ContainerItem;
import app.menu2.LayoutUtils;
import com.appon.util.RandomUtil;
import game.entity.EnemyTables;
import game.entity.UpgradeTable;

/**
 * The upgrades (GameCanvas state 15), entered by the loadout's next button, through taps on the
 * running program; the first unit's buy button (247) with its cost label (249).
 */
public class UpgradeScreenTest {

    @BeforeClass
    public static void enterUpgrades() throws Exception {
        // The setup runs on the event thread so no frame comes between setting the unlocked level
        // and the two screen states. The tap near the bottom-right corner then has to reach the
        // next button, and the class waits for state 15 with a limit of 10000.
        TestHost.startAtMainMenu();
        TestHost.onEventThread(new Runnable() {
            public void run() {
                EnemyTables.unlockedLevel = 2;
                GameCanvas.setState(11);
                GameCanvas.setState(16);
            }
        });
        TestHost.tap(GameConfig.screenWidth - 4, GameConfig.screenHeight - 2);
        TestHost.waitForState(15, 10000);
    }

    /**
     * getDeclaredField looks only at the owner's own runtime class, so a field declared in a
     * superclass throws NoSuchFieldException here.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static ContainerItem form() throws Exception {
        return (ContainerItem) field(UpgradeScreen.getInstance(), "form");
    }

    private static ContainerItem popup() throws Exception {
        return (ContainerItem) field(field(UpgradeScreen.getInstance(), "subController"), "screen");
    }

    /**
     * Taps the centre in screen coordinates: a control at x 100, y 200, 40 by 20, is tapped at
     * 120, 210.
     */
    private static void tapOn(ContainerItem menu, int id) throws InterruptedException {
        Component control = LayoutUtils.findChild(menu, id);
        TestHost.tap(LayoutUtils.getX(control) + control.getWidth() / 2, LayoutUtils.getY(control) + control.getHeight() / 2);
    }

    private static void setGems(final int gems) throws InterruptedException {
        TestHost.onEventThread(new Runnable() {
            public void run() {
                EnemyTables.gems = gems;
            }
        });
    }

    @Test
    public void aConfirmedUpgradeCostsItsGemsAndRaisesItsTier() throws Exception {
        setGems(1000);
        int tier = UpgradeTable.getWeaponTier(0);
        // The cost label is parsed before buying, so 1000 gems and a cost of 150 must leave 850.
        // Text that is not all digits throws NumberFormatException.
        int cost = Integer.parseInt((String) field(LayoutUtils.findChild(form(), 249), "text"));
        tapOn(form(), 247);
        assertEquals(1, UpgradeScreen.state);
        tapOn(popup(), 0x2D);
        assertEquals(0, UpgradeScreen.state);
        assertEquals(1000 - cost, EnemyTables.gems);
        assertEquals(tier + 1, UpgradeTable.getWeaponTier(0));
        assertNotNull(RandomUtil.readBytes("progress"));
    }

    @Test
    public void tooFewGemsOrACancelChangeNothing() throws Exception {
        // The tier is read before anything is tapped. Ten gems must be fewer than the cost: the
        // buy tap then opens no popup and takes nothing. With enough gems, a cancel closes the
        // popup and leaves gems and tier untouched.
        int tier = UpgradeTable.getWeaponTier(0);
        setGems(10);
        tapOn(form(), 247);
        assertEquals(0, UpgradeScreen.state);
        assertEquals(10, EnemyTables.gems);

        setGems(1000);
        tapOn(form(), 247);
        assertEquals(1, UpgradeScreen.state);
        tapOn(popup(), 50);
        assertEquals(0, UpgradeScreen.state);
        assertEquals(1000, EnemyTables.gems);
        assertEquals(tier, UpgradeTable.getWeaponTier(0));
    }

    /** The level popup shows the icon it is given on its icon control (0x20). */
    @Test
    public void thePopupShowsTheIconItIsGiven() throws Exception {
        TestHost.onEventThread(new Runnable() {
            public void run() {
                try {
                    ((LevelPopupScreen) field(UpgradeScreen.getInstance(), "subController")).showUpgrade(0, 0,
                        GameConfig.soundIcon, GameConfig.upgradeIconGreen, 10, new int[] {1, 2, 3, 4}, 1);
                } catch (Exception e) {
                    // Runnable.run cannot throw checked reflection exceptions, so they are
                    // wrapped.
                    throw new RuntimeException(e);
                }
            }
        });
        Field image = Component.class.getDeclaredField("backgroundImage");
        image.setAccessible(true);
        // The icon is read while the popup is still open, and only then does the tap on 50 close
        // it. assertSame demands the very Image object, not an equal one.
        Object icon = image.get(LayoutUtils.findChild(popup(), 0x20));
        tapOn(popup(), 50);
        assertEquals(0, UpgradeScreen.state);
        assertSame(GameConfig.soundIcon.getImage(), icon);
    }
}
