/*
 * Runs a bottom shop bar with three parts: a row of unit buttons bought with coins, an optional
 * extra slot, and a right-aligned row of timed bonus buttons. One selectedIndex is shared by all
 * three parts. Each unit and bonus has a ProgressTimer; refresh advances the timers, paint draws
 * each timer's ratio as a shrinking overlay, and onAction sets a timer back to zero when its item
 * is used. Input comes either as keys through handleKey or as touches through hitTest, which
 * selects and activates an item, and then fireSelection, which acts on it. A purchase spawns a
 * Soldier, charges coins, starts placement mode or adds a bonus scene, and may hide or advance
 * helpBox tutorial messages.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.config.GameConfig;
import app.config.GameScreen;
import app.game.BoardView;
import app.game.ProgressTimer;
import com.appon.util.RandomUtil;
import com.appon.util.Surface;
import game.entity.BaseActor;
import game.entity.EnemyTables;
import game.scene.Collector;
import game.scene.DialogScene;
import game.scene.GameScene;
import game.scene.HudScene;
import game.scene.IntroScene;
import game.scene.ResultScene;
import game.scene.RewardScene;
import game.scene.Scene;
import game.scene.Spawner;
import game.sprite.AbstractActor;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;
import ui.motion.StoppedMotion;

/**
 * Bottom shop bar with a lower row of units bought with coins, one optional extra slot and an
 * upper row of timed bonuses. One selectedIndex is shared by all three. The helpBox,
 * coinPanel, scene, allyBase, placementBoard and itemPool setters must all be called before input
 * reaches onAction, because those fields are used without null checks.
 */
public final class ShopMenu {
    /**
     * True while the bar takes keys and draws the selection box. It is set by setActive and by a
     * touch hit, and cleared by the back key or by a used item.
     */
    private boolean active = false;
    /**
     * Controls only the outline drawn at the end of paint. It is set through showSelection and
     * cleared together with active.
     */
    private boolean highlighted = false;
    /**
     * Top edge of the outline, one box height plus originX plus gap above the screen bottom. For
     * example, screenHeight 320, originX 8, box height 30 and gap 4 give 320 - 42 = 278.
     */
    private int panelTopY;
    /**
     * Bottom edge shared by both rows; every box is drawn at rowY minus the lock box height.
     */
    private int rowY;
    private int startX;
    private int originX;
    private int gap;
    /**
     * Absolute index compared directly against the literal case labels in onAction. Lower units
     * start at baseIndex, the extra slot is at baseIndex + secondaryCount, and bonuses start at
     * baseIndex + secondaryCount + gapRows.
     */
    private int selectedIndex;
    private int slotCount;
    private int upperCount;
    private int secondaryCount;
    private int firstBlockSize;
    /**
     * Fixed at 7 in the constructor, so that the lower slots line up with case labels 7 to 9 in
     * onAction.
     */
    private int baseIndex;
    /**
     * Either 0 or 1, fixed at construction from currentLevel.
     */
    private int extraCount;
    /**
     * Number of indices skipped between the extra slot index and the first bonus index.
     */
    private int gapRows;
    private int halfMargin;
    private int bottomMargin;
    /**
     * Bonus timers, one per entry of selectedPowers and in the same order; paint and onAction look
     * them up by slot.
     */
    private Vector upperItems;
    /**
     * Unit timers, one per entry of selectedUnits and in the same order, so refresh can read
     * unitCosts through the same index.
     */
    private Vector lowerItems;
    private BoardView placementBoard;
    /**
     * One motion object reused for every placement; onAction moves it to the player before passing
     * it to the camera.
     */
    private StoppedMotion cameraPan = new StoppedMotion();
    private PlayerCharacter player;
    private GameScreen itemPool;
    private LoadingBar coinPanel;
    private HelpBox helpBox;
    /**
     * x where the lower row ended during the last paint, which is where the extra slot is drawn.
     * getPendingEndX reads it, and it stays 0 until paint has run once.
     */
    private int lastDrawX;
    private int upperStartX;
    private GameScreen scene;
    private BaseActor allyBase;

    /**
     * Reads the row sizes, selections and layout sizes from GameConfig once, so later changes to
     * those counts do not resize the bar.
     */
    public ShopMenu(PlayerCharacter player) {
        this.player = player;
        this.slotCount = GameConfig.selectedUnitCount;
        this.upperCount = GameConfig.selectedPowerCount;
        this.secondaryCount = GameConfig.secondaryItemCount;
        this.firstBlockSize = GameConfig.firstBlockLength;
        this.baseIndex = 7;
        this.gapRows = 1;
        // The extra slot only exists from currentLevel extraSlotLevel - 1 upward; otherwise extraCount is 0
        // and every extra-slot branch is skipped.
        this.extraCount = GameConfig.currentLevel >= EnemyTables.extraSlotLevel - 1 ? 1 : 0;
        this.startX = this.originX = GameConfig.panelOriginX;
        this.gap = GameConfig.itemGap;
        this.rowY = GameConfig.screenHeight - this.originX;
        // All vertical layout uses the lock box image height, so the other icons are assumed to
        // fit the same box.
        this.panelTopY = GameConfig.screenHeight - (this.originX + GameConfig.bottomLockBoxImage.getImage().getHeight() + this.gap);
        this.upperItems = new Vector(this.upperCount);

        int duration;
        int index;
        // Each bonus timer's target is the duration for its selected power. These timers are left
        // as constructed, unlike the unit timers below.
        for (index = 0; index < this.upperCount; ++index) {
            duration = EnemyTables.powerupTimes[GameConfig.selectedPowers[index]];
            ProgressTimer timer = new ProgressTimer(duration);
            this.upperItems.addElement(timer);
        }

        this.lowerItems = new Vector(this.slotCount);

        // Each unit timer's target is the cooldown of its selected unit.
        for (index = 0; index < this.slotCount; ++index) {
            duration = EnemyTables.unitCooldowns[GameConfig.selectedUnits[index]];
            ProgressTimer timer = new ProgressTimer(duration);
            // Unit timers start filled to their target, so paint shows no overlay on a unit that
            // can be bought.
            timer.setProgress(timer.getTarget());
            this.lowerItems.addElement(timer);
        }

        // Inset of the outline from both side edges of the screen.
        this.halfMargin = GameConfig.panelOriginX >> 1;
        this.bottomMargin = GameConfig.bottomMarginPx;
        // Right-aligns the upper row so that its last gap ends at screenWidth. For example,
        // screenWidth 240 with 3 boxes 30 wide and gap 4 gives 240 - 3 * 34 = 138.
        this.upperStartX = GameConfig.screenWidth - this.upperCount * (GameConfig.bottomLockBoxImage.getImage().getWidth() + this.gap);
    }

    /**
     * Counts items, not indices; the indices are spread out from baseIndex with gaps, so this is
     * not the highest index.
     */
    public final int getTotalCount() {
        return this.upperCount + this.slotCount + this.extraCount;
    }

    /**
     * Every bonus timer advances. A unit timer advances only while its unit is affordable;
     * otherwise it is pinned at its target. In paint, a pinned timer gives a fillHeight of 0 once
     * the coins are enough again.
     */
    public final void refresh() {
        int index;
        ProgressTimer timer;
        for (index = 0; index < this.upperItems.size(); ++index) {
            timer = (ProgressTimer) this.upperItems.elementAt(index);
            timer.advance();
        }

        // The loop index serves both lowerItems and selectedUnits, so the two must keep the same
        // length and order.
        for (index = 0; index < this.lowerItems.size(); ++index) {
            timer = (ProgressTimer) this.lowerItems.elementAt(index);
            int cost = GameConfig.unitCosts[GameConfig.selectedUnits[index]];
            if (cost <= GameConfig.coins) {
                timer.advance();
            } else {
                // While coins are short, the cooldown is held at full instead of running.
                timer.setProgress(timer.getTarget());
            }
        }

    }

    /**
     * Moves the tutorial from step 7 to 8 once the selection reaches the start of the lower block
     * at currentLevel 1.
     */
    public final void advanceTutorial() {
        if (this.selectedIndex == this.baseIndex + this.firstBlockSize && GameConfig.currentLevel == 1 && this.helpBox.getSelectedMessage() == 7 && this.helpBox.isShown()) {
            this.helpBox.selectMessage(8);
        }

    }

    /**
     * Empties the bonus timers; refresh then has none to advance.
     */
    public final void clearUpperItems() {
        this.upperItems.removeAllElements();
    }

    /**
     * Empties the unit timers; refresh then has none to advance or pin.
     */
    public final void clearLowerItems() {
        this.lowerItems.removeAllElements();
    }

    /**
     * Draws the lower slots left to right from startX, the extra slot right after them, and the
     * bonus row from upperStartX. Both rows share one y, and the outline is drawn last when
     * highlighted. Each item with a timer gets an overlay clipped to the part of its cooldown not
     * yet recovered.
     */
    public final void paint(Graphics g) {
        // Top edge of every box, computed the same way as in hitTest and the position getters.
        int y = this.rowY - GameConfig.bottomLockBoxImage.getImage().getHeight();
        int x = this.startX;

        int index;
        Surface image;
        // The loop runs over absolute indices so that each one can be compared with selectedIndex
        // directly; slot is the matching array position.
        for (index = this.baseIndex; index < this.baseIndex + this.slotCount; ++index) {
            int slot = index - this.baseIndex;
            Surface icon = GameConfig.selectedUnitButtons[slot];
            Surface overlay = GameConfig.selectedUnitCards[slot];
            // A null button means no unit in that slot; a lock box is drawn instead and can still
            // be selected.
            if (icon != null) {
                int cost;
                // An unaffordable unit draws only its card image, and its timer is ignored for
                // drawing.
                if ((cost = GameConfig.unitCosts[GameConfig.selectedUnits[slot]]) > GameConfig.coins) {
                    g.drawImage(overlay.getImage(), x, y, 0);
                } else {
                    g.drawImage(icon.getImage(), x, y, 0);
                    ProgressTimer timer = (ProgressTimer) this.lowerItems.elementAt(slot);
                    int fillHeight = 0;
                    if (timer.getTarget() != 0L) {
                        // Height of the still-covered strip. For example, height 30, progress 10
                        // and target 40 give 30 - 300 / 40 = 30 - 7 = 23. The long cast keeps the
                        // product in long arithmetic, and the zero-target guard avoids dividing by
                        // zero and leaves the fill at 0.
                        fillHeight = icon.getImage().getHeight() - (int) ((long) icon.getImage().getHeight() * timer.getProgress() / timer.getTarget());
                    }

                    // Clipping to fillHeight rows from the top shows the overlay only over the
                    // part that has not recovered, so the strip shrinks toward the top as progress
                    // grows.
                    RandomUtil.setClip(g, x, y, icon.getImage().getWidth(), fillHeight);
                    g.drawImage(overlay.getImage(), x, y, 0);
                    RandomUtil.resetClip(g);
                }

                // A cost of 0 hides the label. Otherwise "*" plus the cost is centered
                // horizontally, drawn textOffsetY above the bottom of the icon, and given a
                // rounded box 1 px larger on every side.
                if (cost != 0) {
                    int textX = x + (icon.getImage().getWidth() - GameConfig.numberFont.getStringWidth("*" + cost) >> 1);
                    int textY = y + (icon.getImage().getHeight() - GameConfig.numberFont.getStringHeight("*" + cost) - GameConfig.textOffsetY);
                    g.setColor(-16777216);
                    g.fillRoundRect(textX - 1, textY - 1, GameConfig.numberFont.getStringWidth("*" + cost) + 2, GameConfig.numberFont.getFontHeight() + 2, 5, 5);
                    GameConfig.numberFont.drawString(g, "*" + cost, textX, textY, 0);
                }

                if (index == this.selectedIndex && this.active) {
                    // Centers the larger selection box on the slot by moving it left and up by
                    // half the size difference. For example, a 36 px select box over a 30 px slot
                    // is drawn 3 px left of x.
                    g.drawImage(GameConfig.selectBoxImage.getImage(), x - (GameConfig.selectBoxImage.getImage().getWidth() - GameConfig.bottomLockBoxImage.getImage().getWidth() >> 1), y - (GameConfig.selectBoxImage.getImage().getHeight() - GameConfig.bottomLockBoxImage.getImage().getHeight() >> 1), 0);
                }

                // Filled slots advance by the icon width and empty slots by the lock box width,
                // each plus gap.
                x += icon.getImage().getWidth() + this.gap;
            } else {
                image = GameConfig.bottomLockBoxImage;
                g.drawImage(image.getImage(), x, y, 0);
                if (index == this.selectedIndex && this.active) {
                    image = GameConfig.selectBoxImage;
                    g.drawImage(image.getImage(), x - (GameConfig.selectBoxImage.getImage().getWidth() - GameConfig.bottomLockBoxImage.getImage().getWidth() >> 1), y - (GameConfig.selectBoxImage.getImage().getHeight() - GameConfig.bottomLockBoxImage.getImage().getHeight() >> 1), 0);
                }

                image = GameConfig.bottomLockBoxImage;
                x += image.getImage().getWidth() + this.gap;
            }
        }

        // Records the x where the extra slot starts, for getPendingEndX.
        this.lastDrawX = x;
        // The extra slot is drawn only when extraCount is 1, directly after the last lower slot.
        if (this.extraCount != 0) {
            image = GameConfig.towerImage;
            Surface lockedExtra = GameConfig.towerLockImage;
            // The selection index of the extra slot; hitTest and fireSelection use the same value.
            index = this.baseIndex + this.secondaryCount;
            if (image != null) {
                int cost = GameConfig.turretCost;
                g.drawImage(image.getImage(), x, y, 0);
                // Unlike the unit slots, the tower image is always drawn, and the lock image is
                // laid over it when turretCost exceeds coins.
                if (cost > GameConfig.coins) {
                    g.drawImage(lockedExtra.getImage(), x, y, 0);
                }

                if (cost != 0) {
                    int textX = x + (image.getImage().getWidth() - GameConfig.numberFont.getStringWidth("*" + cost) >> 1);
                    int textY = y + (image.getImage().getHeight() - GameConfig.numberFont.getStringHeight("*" + cost) - GameConfig.textOffsetY);
                    g.setColor(-16777216);
                    g.fillRoundRect(textX - 1, textY - 1, GameConfig.numberFont.getStringWidth("*" + cost) + 2, GameConfig.numberFont.getFontHeight() + 2, 5, 5);
                    GameConfig.numberFont.drawString(g, "*" + cost, textX, textY, 0);
                }

                if (index == this.selectedIndex && this.active) {
                    g.drawImage(GameConfig.selectBoxImage.getImage(), x - (GameConfig.selectBoxImage.getImage().getWidth() - GameConfig.bottomLockBoxImage.getImage().getWidth() >> 1), y - (GameConfig.selectBoxImage.getImage().getHeight() - GameConfig.bottomLockBoxImage.getImage().getHeight() >> 1), 0);
                }
            } else {
                image = GameConfig.bottomLockBoxImage;
                g.drawImage(image.getImage(), x, y, 0);
                if (index == this.selectedIndex && this.active) {
                    image = GameConfig.selectBoxImage;
                    g.drawImage(image.getImage(), x - (GameConfig.selectBoxImage.getImage().getWidth() - GameConfig.bottomLockBoxImage.getImage().getWidth() >> 1), y - (GameConfig.selectBoxImage.getImage().getHeight() - GameConfig.bottomLockBoxImage.getImage().getHeight() >> 1), 0);
                }
            }

            image = GameConfig.towerImage;
            x += image.getImage().getWidth();
        }

        // The bonus row does not follow x; it always starts at upperStartX, so the two rows can
        // overlap on a narrow screen.
        int upperX = this.upperStartX;

        for (index = 0; index < this.upperCount; ++index) {
            Surface icon = GameConfig.selectedPowerButtons[index];
            Surface overlay = GameConfig.selectedPowerIcons[index];
            // For example, baseIndex 7, secondaryCount 3 and gapRows 1 give bonus indices 11, 12
            // and 13, which match the case labels in onAction.
            int itemIndex = this.baseIndex + this.secondaryCount + this.gapRows + index;
            if (icon != null) {
                g.drawImage(icon.getImage(), upperX, y, 0);
                ProgressTimer timer = (ProgressTimer) this.upperItems.elementAt(index);
                int fillHeight = 0;
                if (timer.getTarget() != 0L) {
                    fillHeight = icon.getImage().getHeight() - (int) ((long) icon.getImage().getHeight() * timer.getProgress() / timer.getTarget());
                }

                RandomUtil.setClip(g, upperX, y, icon.getImage().getWidth(), fillHeight);
                g.drawImage(overlay.getImage(), upperX, y, 0);
                RandomUtil.resetClip(g);
                if (itemIndex == this.selectedIndex && this.active) {
                    g.drawImage(GameConfig.selectBoxImage.getImage(), upperX - (GameConfig.selectBoxImage.getImage().getWidth() - GameConfig.bottomLockBoxImage.getImage().getWidth() >> 1), y - (GameConfig.selectBoxImage.getImage().getHeight() - GameConfig.bottomLockBoxImage.getImage().getHeight() >> 1), 0);
                }

                upperX += icon.getImage().getWidth() + this.gap;
            } else {
                g.drawImage(GameConfig.bottomLockBoxImage.getImage(), upperX, y, 0);
                if (itemIndex == this.selectedIndex && this.active) {
                    g.drawImage(GameConfig.selectBoxImage.getImage(), upperX - (GameConfig.selectBoxImage.getImage().getWidth() - GameConfig.bottomLockBoxImage.getImage().getWidth() >> 1), y - (GameConfig.selectBoxImage.getImage().getHeight() - GameConfig.bottomLockBoxImage.getImage().getHeight() >> 1), 0);
                }

                upperX += GameConfig.bottomLockBoxImage.getImage().getWidth() + this.gap;
            }
        }

        // Outline spans the panel from halfMargin to halfMargin short of screenWidth, and from
        // panelTopY down to half a gap above screenHeight.
        if (this.highlighted) {
            g.setColor(-16711936); //HIGHLIGHT_COLOR
            g.drawRoundRect(this.halfMargin, this.panelTopY, GameConfig.screenWidth - (this.halfMargin << 1), GameConfig.screenHeight - (this.panelTopY + (this.gap >> 1)), 5, 5);
        }

    }

    /**
     * Runs on every path that closes the bar, so tutorial message 16 does not stay open after the
     * bar closes. Any other message is left alone.
     */
    private void closeHint16() {
        if (this.helpBox.isShown() && this.helpBox.getSelectedMessage() == 16) {
            this.helpBox.hide();
        }

    }

    /**
     * Does nothing unless active. Fire uses the current index, up is ignored, and back closes the
     * bar. Left and right move within three index ranges: [baseIndex, baseIndex + upperCount), the
     * block starting at baseIndex + firstBlockSize, and the block starting at baseIndex +
     * firstBlockSize + secondaryCount. Outside all three ranges only fire has an effect.
     */
    public final void handleKey(int key) {
        int next;
        if (this.active) {
            if (RandomUtil.isFireKey(key)) {
                this.onAction(this.selectedIndex);
            } else {
                // The first range is upperCount wide, starting at baseIndex.
                if (this.selectedIndex < this.baseIndex + this.upperCount) {
                    if (!RandomUtil.isUpKey(key)) {
                        if (RandomUtil.isBackKey(key)) {
                            this.closeHint16();
                            this.highlighted = false;
                            this.active = false;
                        } else if (RandomUtil.isLeftKey(key) && this.selectedIndex - 1 >= this.baseIndex) {
                            this.selectedIndex--;
                        } else if (RandomUtil.isRightKey(key)) {
                            // For example, baseIndex 7 and upperCount 3 give 7 to 8 to 9. Right
                            // from 9 jumps to the start of the second block, or to the extra block
                            // when slotCount is 0; if both are empty, the index stays.
                            next = this.selectedIndex + 1;
                            if (next < this.baseIndex + this.upperCount) {
                                this.selectedIndex = next;
                            } else if (this.slotCount != 0) {
                                this.selectedIndex = this.baseIndex + this.firstBlockSize;
                            } else if (this.extraCount != 0) {
                                this.selectedIndex = this.baseIndex + this.firstBlockSize + this.secondaryCount;
                            }
                        }
                    }
                } else if (this.selectedIndex >= this.baseIndex + this.firstBlockSize && this.selectedIndex < this.baseIndex + this.firstBlockSize + this.slotCount) {
                    if (!RandomUtil.isUpKey(key)) {
                        if (RandomUtil.isBackKey(key)) {
                            this.closeHint16();
                            this.highlighted = false;
                            this.active = false;
                        } else {
                            if (RandomUtil.isLeftKey(key)) {
                                // Left from the start of the second block goes back to the last
                                // index of the first range, baseIndex + upperCount - 1.
                                next = this.selectedIndex - 1;
                                if (next >= this.baseIndex + this.firstBlockSize) {
                                    this.selectedIndex = next;
                                } else {
                                    this.selectedIndex = this.baseIndex + this.upperCount - 1;
                                }
                            } else if (RandomUtil.isRightKey(key)) {
                                next = this.selectedIndex + 1;
                                if (next < this.baseIndex + this.firstBlockSize + this.slotCount) {
                                    this.selectedIndex = next;
                                } else {
                                    // Right past the end of the second block jumps to the start of
                                    // the extra block.
                                    this.selectedIndex = this.baseIndex + this.firstBlockSize + this.secondaryCount;
                                }
                            }
                        }
                    }
                } else if (this.selectedIndex >= this.baseIndex + this.firstBlockSize + this.secondaryCount && this.selectedIndex < this.baseIndex + this.firstBlockSize + this.secondaryCount + this.extraCount && this.extraCount != 0) {
                    if (!RandomUtil.isUpKey(key)) {
                        if (RandomUtil.isBackKey(key)) {
                            this.closeHint16();
                            this.highlighted = false;
                            this.active = false;
                        } else {
                            if (RandomUtil.isLeftKey(key)) {
                                next = this.selectedIndex - 1;
                                // The test is strict, so from a one-index extra block left always
                                // goes to the index just before that block.
                                if (next > this.baseIndex + this.firstBlockSize + this.secondaryCount) {
                                    this.selectedIndex = next;
                                } else {
                                    this.selectedIndex = this.baseIndex + this.firstBlockSize + this.secondaryCount - 1;
                                }
                            } else if (RandomUtil.isRightKey(key)) {
                                next = this.selectedIndex + 1;
                                // With extraCount 1 there is no index to the right, so right does
                                // nothing.
                                if (next < this.baseIndex + this.firstBlockSize + this.secondaryCount + this.extraCount) {
                                    this.selectedIndex = next;
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Walks the same layout as paint and stops at the first item whose box contains (x, y);
     * hitTestItem then selects and activates that item. Lower slots here advance by the lock box
     * width whatever their icon is. Returns false, changing nothing, when no box contains the
     * point.
     */
    public final boolean hitTest(int x, int y) {
        int top = this.rowY - GameConfig.bottomLockBoxImage.getImage().getHeight();
        int left = this.startX;

        int index;
        Surface image;
        for (index = this.baseIndex; index < this.baseIndex + this.slotCount; ++index) {
            int slot = index - this.baseIndex;
            image = GameConfig.selectedUnitButtons[slot];
            // Each hit box starts half a gap left of and above the drawn box, and hitTestItem adds
            // a full gap to its size. For example, box 30 and gap 4 cover left - 2 to left + 32.
            int itemX = left - (this.gap >> 1);
            int itemY = top - (this.gap >> 1);
            if (this.hitTestItem(image, itemX, itemY, x, y, index)) {
                return true;
            }

            left += GameConfig.bottomLockBoxImage.getImage().getWidth() + this.gap;
        }

        if (this.extraCount != 0) {
            // The extra slot's hit box starts where the lower slots end, and its index matches the
            // one paint uses.
            if (this.hitTestItem(GameConfig.towerImage, left - (this.gap >> 1), top - (this.gap >> 1), x, y, this.baseIndex + this.secondaryCount)) {
                return true;
            }

            image = GameConfig.towerImage;
            image.getImage().getWidth();
        }

        int upperX = this.upperStartX;

        for (index = 0; index < this.upperCount; ++index) {
            if (this.hitTestItem(GameConfig.selectedPowerButtons[index], upperX - (this.gap >> 1), top - (this.gap >> 1), x, y, this.baseIndex + this.secondaryCount + this.gapRows + index)) {
                return true;
            }

            upperX += GameConfig.bottomLockBoxImage.getImage().getWidth() + this.gap;
        }

        return false;
    }

    /**
     * A slot with a null image still takes a touch, using the lock box size, so empty slots can be
     * selected. On a hit it sets active and selectedIndex and returns true.
     */
    private boolean hitTestItem(Surface image, int left, int top, int x, int y, int itemIndex) {
        if (image != null) {
            if (RandomUtil.isInRect(left, top, image.getImage().getWidth() + this.gap, image.getImage().getHeight() + this.gap, x, y)) {
                this.active = true;
                this.selectedIndex = itemIndex;
                return true;
            }
        } else if (RandomUtil.isInRect(left, top, GameConfig.bottomLockBoxImage.getImage().getWidth() + this.gap, GameConfig.bottomLockBoxImage.getImage().getHeight() + this.gap, x, y)) {
            this.active = true;
            this.selectedIndex = itemIndex;
            return true;
        }

        return false;
    }

    /**
     * Offers every slot index to fireIfSelected in the same order as paint. After one item fires,
     * active is false, so onAction ignores any later match in the loop. A selected slot with a
     * null image fires nothing and leaves the bar active.
     */
    public final void fireSelection(int x, int y) {
        int boxHeight = GameConfig.bottomLockBoxImage.getImage().getHeight();

        int index;
        Surface image;
        int width;
        for (index = this.baseIndex; index < this.baseIndex + this.slotCount; ++index) {
            int slot = index - this.baseIndex;
            image = GameConfig.selectedUnitButtons[slot];
            this.fireIfSelected(image, index);
            width = GameConfig.bottomLockBoxImage.getImage().getWidth();
        }

        if (this.extraCount != 0) {
            this.fireIfSelected(GameConfig.towerImage, this.baseIndex + this.secondaryCount);
            width = GameConfig.towerImage.getImage().getWidth();
        }

        for (index = 0; index < this.upperCount; ++index) {
            image = GameConfig.selectedPowerButtons[index];
            this.fireIfSelected(image, this.baseIndex + this.secondaryCount + this.gapRows + index);
            width = GameConfig.bottomLockBoxImage.getImage().getWidth();
        }

    }

    /**
     * Clears active after onAction even when onAction refused because the timer was not ready or
     * coins were short. A touch on an item with an image therefore always closes the bar.
     */
    private void fireIfSelected(Surface image, int itemIndex) {
        if (this.selectedIndex == itemIndex && image != null) {
            this.onAction(this.selectedIndex);
            this.active = false;
        }

    }

    public final boolean isActive() {
        return this.active;
    }

    public final Vector getUpperItems() {
        return this.upperItems;
    }

    public final Vector getLowerItems() {
        return this.lowerItems;
    }

    /**
     * Turning the bar on moves the selection to the first lower slot, or to the extra slot when
     * there are no units. With neither, the selection goes to baseIndex + secondaryCount, because
     * extraCount is 0 there. Turning the bar off keeps selectedIndex.
     */
    public final void setActive(boolean value) {
        if (value) {
            if (this.slotCount > 0) {
                this.selectedIndex = this.baseIndex;
            } else if (this.slotCount == 0 && this.extraCount > 0) {
                this.selectedIndex = this.baseIndex + this.secondaryCount;
            } else if (this.slotCount == 0 && this.extraCount == 0) {
                this.selectedIndex = this.baseIndex + this.secondaryCount + this.extraCount;
            }
        }

        this.active = value;
    }

    public final int getTopY() {
        return this.panelTopY;
    }

    /**
     * onAction uses this offset as the slot for selectedUnits, unitSheets and unitEffects. For
     * example, selectedIndex 8 gives 1.
     */
    public final int getSelectedOffset() {
        return this.selectedIndex - this.baseIndex;
    }

    private boolean hasUpperItems() {
        return this.upperCount >= 1;
    }

    private boolean hasLowerItems() {
        return this.slotCount >= 1;
    }

    /**
     * Runs only while active; both callers pass selectedIndex. Cases 7 to 9 buy a unit, case 10
     * starts placing the extra slot, and cases 11 to 13 use a bonus. Any other index does nothing.
     */
    private void onAction(int itemIndex) {
        if (this.active) {
            switch (itemIndex) {
                case 7:
                case 8:
                case 9: {
                    // For example, item 9 gives slot 2.
                    int slot = itemIndex - this.baseIndex;
                    int cost = GameConfig.unitCosts[GameConfig.selectedUnits[slot]];
                    ProgressTimer timer = (ProgressTimer) this.lowerItems.elementAt(slot);
                    if (cost <= GameConfig.coins) {
                        // An affordable unit still waiting for its cooldown is ignored, and the
                        // bar stays active.
                        if (!timer.isComplete()) {
                            return;
                        }

                        // Restarts the cooldown; refresh advances it again while the unit stays
                        // affordable.
                        timer.setProgress(0L);
                        this.active = false;
                        this.highlighted = false;
                        this.allyBase.tick();
                        int offset = this.getSelectedOffset();
                        // The new Soldier uses the selected unit's sheet and effects, is given a
                        // random y between groundY + laneMargin and groundY + three quarters of
                        // groundHeight - laneMargin, and is added to the scene's sprite list. For
                        // example, groundY 100, groundHeight 80 and laneMargin 5 give a y between
                        // 105 and 155.
                        AbstractActor follower;
                        (follower = new Soldier(GameConfig.selectedUnits[offset])).init(GameConfig.unitSheets[offset], GameConfig.unitEffects[offset], 0, RandomUtil.randomBetween(GameConfig.groundY + GameConfig.laneMargin, GameConfig.groundY + GameConfig.groundHeight * 3 / 4 - GameConfig.laneMargin), EnemyTables.heroWalkSteps[GameConfig.selectedUnits[offset]]);
                        // The same color value as the outline drawn in paint.
                        follower.setBarColor(-16711936);
                        this.scene.getSpriteList().addElement(follower);
                        // At currentLevel 1, coins are only taken when the tutorial is not running
                        // and its step is 6 or later. In every other level, the purchase is always
                        // charged.
                        boolean charge = false;
                        if (GameConfig.currentLevel == 1) {
                            if (this.helpBox.isShown()) {
                                charge = false;
                            } else {
                                int step;
                                if ((step = this.helpBox.getSelectedMessage()) >= 6) {
                                    charge = true;
                                }
                            }
                        } else if (GameConfig.currentLevel != 1) {
                            charge = true;
                        }

                        if (charge) {
                            GameConfig.coins -= GameConfig.unitCosts[GameConfig.selectedUnits[offset]];
                        }

                        int step;
                        // The tutorial's buy steps 6 and 8 are completed here, and the first lower
                        // item's cost is then replaced with its unitCosts value.
                        if (this.hasLowerItems() && ((step = this.helpBox.getSelectedMessage()) == 6 || step == 8) && this.helpBox.isShown()) {
                            this.helpBox.hide();
                            GameConfig.unitCosts[GameConfig.selectedUnits[0]] = EnemyTables.unitCosts[GameConfig.selectedUnits[0]];
                        }

                        this.closeHint16();
                    } else {
                        // Too few coins: the coin panel's blink is reset, and the bar stays
                        // active.
                        this.coinPanel.resetBlink();
                    }
                    break;
                }

                case 10: {
                    // Coins are only compared here, not taken; the panel closes and placement
                    // begins on the board.
                    int cost = GameConfig.turretCost;
                    if (cost <= GameConfig.coins) {
                        this.closeHint16();
                        this.placementBoard.findFreeSlot();
                        this.active = false;
                        this.highlighted = false;
                        // The camera pan starts at the player's current position before it is
                        // handed to the camera.
                        this.cameraPan.setPosition(this.player.getPosition());
                        GameConfig.camera.retarget(this.cameraPan);
                        // Both callers pass selectedIndex, so it is 10 here. mode is 1 only when
                        // 10 is below baseIndex + secondaryCount, and 2 otherwise.
                        int mode = this.selectedIndex >= this.baseIndex && this.selectedIndex < this.baseIndex + this.secondaryCount ? 1 : 2;
                        this.placementBoard.setMode(mode);
                        GameScreen.setState(24);
                    } else {
                        this.coinPanel.resetBlink();
                    }
                    break;
                }

                case 11:
                case 12:
                case 13: {
                    // For example, with baseIndex 7, secondaryCount 3 and gapRows 1, item 12 gives
                    // slot 1.
                    int slot = itemIndex - this.baseIndex - this.secondaryCount - this.gapRows;
                    ProgressTimer timer;
                    // A bonus whose timer is not complete does nothing, and the bar stays active.
                    if ((timer = (ProgressTimer) this.upperItems.elementAt(slot)).isComplete()) {
                        int step;
                        // Using a bonus closes the tutorial messages 3 and 5 if either is showing.
                        if (this.hasUpperItems() && ((step = this.helpBox.getSelectedMessage()) == 3 || step == 5) && this.helpBox.isShown()) {
                            this.helpBox.hide();
                        }

                        this.closeHint16();
                        this.highlighted = false;
                        this.active = false;
                        timer.setProgress(0L);
                        int type = GameConfig.selectedPowers[slot];
                        // spriteLoaders is indexed by slot, while the scene class is chosen by
                        // type.
                        Scene bonus = null;
                        // The timer is reset before this choice, so a type outside 0 to 7 uses up
                        // the cooldown but adds no scene.
                        switch (type) {
                            case 0:
                                bonus = new Collector();
                                bonus.init(type, GameConfig.powerEffects[slot]);
                                break;
                            case 1:
                                bonus = new RewardScene();
                                bonus.init(type, GameConfig.powerEffects[slot]);
                                break;
                            case 2:
                                bonus = new Spawner();
                                bonus.init(type, GameConfig.powerEffects[slot]);
                                break;
                            case 3:
                                bonus = new GameScene();
                                bonus.init(type, GameConfig.powerEffects[slot]);
                                break;
                            case 4:
                                bonus = new HudScene();
                                bonus.init(type, GameConfig.powerEffects[slot]);
                                break;
                            case 5:
                                bonus = new DialogScene();
                                bonus.init(type, GameConfig.powerEffects[slot]);
                                break;
                            case 6:
                                bonus = new IntroScene();
                                bonus.init(type, GameConfig.powerEffects[slot]);
                                break;
                            case 7:
                                bonus = new ResultScene();
                                bonus.init(type, GameConfig.powerEffects[slot]);
                        }

                        // Bonus scenes are added to itemPool's bonus list, not to the sprite list
                        // that receives soldiers.
                        if (bonus != null) {
                            this.itemPool.getBonusList().addElement(bonus);
                        }
                    }
                }
            }

        }
    }

    /**
     * Supplies the board used by case 10 to find a free slot and take the placement mode.
     */
    public final void setPlacementBoard(BoardView placementBoard) {
        this.placementBoard = placementBoard;
    }

    /**
     * Supplies the screen whose bonus list receives the scenes created in onAction.
     */
    public final void setItemPool(GameScreen itemPool) {
        this.itemPool = itemPool;
    }

    /**
     * True for indices baseIndex up to baseIndex + secondaryCount - 1.
     */
    public final boolean isOnUnitSlot() {
        return this.selectedIndex >= this.baseIndex && this.selectedIndex < this.baseIndex + this.secondaryCount;
    }

    /**
     * Looks only at the first unit; false when there are no units.
     */
    public final boolean isFirstAffordable() {
        if (this.hasLowerItems()) {
            int cost = GameConfig.unitCosts[GameConfig.selectedUnits[0]];
            return cost <= GameConfig.coins;
        } else {
            return false;
        }
    }

    /**
     * Looks only at the first bonus timer; false when there are no bonuses.
     */
    public final boolean isFirstBonusReady() {
        if (this.hasUpperItems()) {
            ProgressTimer timer = (ProgressTimer) this.upperItems.elementAt(0);
            return timer.isComplete();
        } else {
            return false;
        }
    }

    /**
     * Compares turretCost with coins even when extraCount is 0.
     */
    public final boolean canAffordExtra() {
        return GameConfig.turretCost <= GameConfig.coins;
    }

    /**
     * This and getUpperY give the top-left of the first bonus box, or -1 when there are no
     * bonuses.
     */
    public final int getUpperStartX() {
        return this.hasUpperItems() ? this.upperStartX : -1;
    }

    public final int getUpperY() {
        return this.hasUpperItems() ? this.rowY - GameConfig.bottomLockBoxImage.getImage().getHeight() : -1;
    }

    /**
     * Right edge of the first lower box, assuming the lock box width; -1 when there are no units.
     */
    public final int getLowerEndX() {
        return this.hasLowerItems() ? this.startX + GameConfig.bottomLockBoxImage.getImage().getWidth() : -1;
    }

    public final int getLowerY() {
        return this.hasLowerItems() ? this.rowY - GameConfig.bottomLockBoxImage.getImage().getHeight() : -1;
    }

    /**
     * Right edge of a lock-box-wide item at lastDrawX, which is where the extra slot sits; before
     * the first paint this is just the box width.
     */
    public final int getPendingEndX() {
        return this.lastDrawX + GameConfig.bottomLockBoxImage.getImage().getWidth();
    }

    public final int getBaseY() {
        return this.rowY - GameConfig.bottomLockBoxImage.getImage().getHeight();
    }

    /**
     * Changes only the outline; active and selectedIndex are left as they are.
     */
    public final void showSelection(boolean show) {
        this.highlighted = show;
    }

    /**
     * Supplies the panel whose blink is reset when a purchase fails for lack of coins.
     */
    public final void setCoinPanel(LoadingBar coinPanel) {
        this.coinPanel = coinPanel;
    }

    /**
     * Supplies the tutorial box whose current message decides charging and is hidden after the
     * tutorial's buy or bonus steps.
     */
    public final void setHelpBox(HelpBox helpBox) {
        this.helpBox = helpBox;
    }

    /**
     * Supplies the screen whose sprite list receives each bought Soldier.
     */
    public final void setScene(GameScreen scene) {
        this.scene = scene;
    }

    /**
     * Supplies the base whose tick runs once for every unit bought.
     */
    public final void setAllyBase(BaseActor allyBase) {
        this.allyBase = allyBase;
    }
}
