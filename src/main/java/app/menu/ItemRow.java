/*
 * Lays out a centred horizontal bar of ChestMarker cells, paints it inside a BorderFrame, and
 * turns key and pointer input into a selected cell that is reported to a LevelGrid. setGrid must
 * come before layout, because layout builds the markers and frame and ends by calling
 * notifySelected; paint and input need layout first. selectedIndex is the shared cursor: keys,
 * pointer and selectFirstEnabled move it, refreshSelection copies it into each marker's marked
 * flag, and notifySelected passes that marker to the grid. The active flag gates key input; a
 * pointer hit sets it and a confirm key clears it.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.config.GameConfig;
import app.game.ChestMarker;
import app.menu2.BorderFrame;
import com.appon.util.RandomUtil;
import com.appon.util.Surface;
import game.entity.EnemyTables;

public final class ItemRow {
    private int startX;
    private int startY;
    private int barWidth;
    private int barHeight;
    private int cellHeight;
    private int left;
    private int totalWidth;
    private int cellPadding;
    private int slotSpacing;
    private int padding;
    private int itemCount;
    private int selectedIndex;
    private int layoutMode;
    private int fontSize = 6;
    private Vector items;
    /**
     * Read by handleKey; set by a pointer hit on an unlocked cell or by setActive, and cleared
     * when a cell is confirmed.
     */
    private boolean active;
    private Surface itemImage;
    private LevelGrid grid;
    private BorderFrame frame;

    public final void layout(int itemCount, int extraHeight, int spare1, int topY, int spare3) {
        // Mode is always forced to 2 here, so layout always uses the centred start position and
        // the slotUnlockLevels table.
        this.layoutMode = 2;
        this.itemImage = GameConfig.bottomLockBoxImage;

        this.items = new Vector();
        this.itemCount = itemCount;
        this.cellPadding = GameConfig.itemRowCellPadding;
        this.slotSpacing = GameConfig.itemRowSlotSpacing;
        this.padding = GameConfig.itemRowPadding;
        // A cell is the image height plus cellPadding above and below, and the bar is two cells
        // plus extraHeight: image height 20, cellPadding 4 and extraHeight 10 give cellHeight 28
        // and barHeight 66.
        this.cellHeight = this.itemImage.getImage().getHeight() + (this.cellPadding << 1);
        this.barHeight = ((this.itemImage.getImage().getHeight() + (this.cellPadding << 1)) << 1) + extraHeight;

        // padding once, every image, and slotSpacing before, between and after the cells: padding
        // 10, three 30 px images and spacing 5 give 10 + 90 + 20 = 120.
        this.barWidth = this.padding + (this.itemImage.getImage().getWidth() * this.itemCount)
                + (this.slotSpacing * (this.itemCount + 1));

        this.startX = (GameConfig.screenWidth - this.barWidth) >> 1;
        this.left = this.startX;
        this.totalWidth = this.barWidth;
        // Centres the bar in the space below topY: screenHeight 320, topY 40 and barHeight 66 give
        // 40 + (214 >> 1) = 147.
        this.startY = topY + ((GameConfig.screenHeight - topY - this.barHeight) >> 1);

        this.itemImage.getImage().getHeight();
        // mode 1 starts after the left padding, mode 2 centres the row of items inside the bar
        int firstX = -1;
        if (this.layoutMode == 1) {
            firstX = this.startX + this.slotSpacing + this.padding;
        } else if (this.layoutMode == 2) {
            // Subtraction binds tighter than >>, so the whole gap is halved: with the widths
            // above, the cells span 90 + 10 = 100, and the first starts 10 px inside the bar.
            firstX = this.startX + (this.barWidth
                    - ((this.itemImage.getImage().getWidth() * this.itemCount) + (this.slotSpacing * (this.itemCount - 1))) >> 1);
        }

        this.createItems(firstX, this.startY + this.cellPadding, this.slotSpacing);

        // selectedIndex is not reset, so it must still be below the new itemCount. itemCount must
        // also be at least 1, and the grid must already be set, or notifySelected fails.
        this.refreshSelection();
        this.notifySelected();
        this.frame = new BorderFrame(GameConfig.popupDecorImage1.getImage(), GameConfig.popupDecorImage2.getImage(),
                GameConfig.popupDecorImage3.getImage(), -11665408, GameConfig.popupDecorImage4.getImage());
    }

    /**
     * Each marker is placed spacing plus its own width after the last, so the centring in layout
     * only holds if marker width equals the image width. Index i reads the level table directly,
     * so itemCount may not exceed that table's length.
     */
    private void createItems(int x, int y, int spacing) {
        for (int i = 0; i < this.itemCount; i++) {
            ChestMarker marker = new ChestMarker();
            if (this.layoutMode == 1) {
                marker.init(x, y, null, EnemyTables.weaponLevels[i]);
            } else if (this.layoutMode == 2) {
                marker.init(x, y, null, EnemyTables.slotUnlockLevels[i]);
            }
            this.items.addElement(marker);
            x += spacing + marker.getWidth();
        }
    }

    public final void paint(Graphics g) {
        // The frame extends frameMargin past the bar on every side, and the markers are drawn over
        // it.
        this.frame.paint(g, this.startX - GameConfig.frameMargin, this.startY - GameConfig.frameMargin, this.barWidth + (GameConfig.frameMargin << 1), this.barHeight + (GameConfig.frameMargin << 1));
        for (int i = 0; i < this.items.size(); i++) {
            ChestMarker marker = (ChestMarker) this.items.elementAt(i);
            marker.draw(g);
        }
    }

    /**
     * Picks the first marker that is unlocked and not active itself; with none, the selection
     * stays. It neither notifies the grid nor changes the row's active flag.
     */
    public final void selectFirstEnabled() {
        for (int i = 0; i < this.items.size(); i++) {
            ChestMarker marker = (ChestMarker) this.items.elementAt(i);
            if (!marker.isActive() && marker.isUnlocked()) {
                this.selectedIndex = i;
                this.refreshSelection();
                return;
            }
        }
    }

    /**
     * Ignored while the row is inactive. Confirming deactivates the row and reports the cell, and
     * is refused on a locked cell or once every reached grid cell is taken. A locked neighbour stops
     * left/right movement, so locked cells are never skipped over.
     */
    public final void handleKey(int keyCode, int gameAction) {
        if (this.active) {
            ChestMarker marker = (ChestMarker) this.items.elementAt(this.selectedIndex);
            if (marker.isUnlocked() && (RandomUtil.isFireKey(gameAction) || RandomUtil.isSelectKey(gameAction))
                    && !this.grid.isAllCompleted()) {
                this.active = false;
                this.notifySelected();
            } else if (RandomUtil.isLeftKey(gameAction) && this.selectedIndex > 0) {
                ChestMarker prev = (ChestMarker) this.items.elementAt(this.selectedIndex - 1);
                if (prev.isUnlocked()) {
                    this.selectedIndex--;
                }
            } else if (RandomUtil.isRightKey(gameAction) && this.selectedIndex < this.itemCount - 1) {
                ChestMarker next = (ChestMarker) this.items.elementAt(this.selectedIndex + 1);
                if (next.isUnlocked()) {
                    this.selectedIndex++;
                }
            }
            // Runs after every key, including one that moved nothing or was refused.
            this.refreshSelection();
        }
    }

    private void refreshSelection() {
        for (int i = 0; i < this.items.size(); i++) {
            ChestMarker marker = (ChestMarker) this.items.elementAt(i);
            if (i == this.selectedIndex) {
                marker.setMarked(true);
            } else {
                marker.setMarked(false);
            }
        }
    }

    /**
     * The same test as selectFirstEnabled, on the first cell only; items must not be empty.
     */
    public final boolean isFirstItemReady() {
        ChestMarker first = (ChestMarker) this.items.elementAt(0);
        return (first.isUnlocked() && !first.isActive()) ? true : false;
    }

    /**
     * The loop does not stop at a hit, so where hit areas overlap the last unlocked one wins. A
     * miss changes neither selection nor active, and the grid is not told here.
     */
    public final void handlePointer(int x, int y) {
        for (int i = 0; i < this.items.size(); i++) {
            ChestMarker marker = (ChestMarker) this.items.elementAt(i);
            if (marker.isUnlocked()
                    && RandomUtil.isInside(marker.getX(), marker.getY(), marker.getWidth(), marker.getHeight(), x, y)) {
                this.selectedIndex = i;
                this.active = true;
            }
        }
        this.refreshSelection();
    }

    /**
     * Requires a grid and a valid selectedIndex.
     */
    public final void notifySelected() {
        ChestMarker item = (ChestMarker) this.items.elementAt(this.selectedIndex);
        this.grid.setSelectedSlot(item);
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean value) {
        this.active = value;
    }

    public final void setGrid(LevelGrid grid) {
        this.grid = grid;
    }

    public final Vector getItems() {
        return this.items;
    }

    public final int getCellHeight() {
        return this.cellHeight;
    }

    public final int getX() {
        return this.left;
    }

    public final int getWidth() {
        return this.totalWidth;
    }
}
