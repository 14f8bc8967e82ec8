/*
 * Lays out a centred grid of LevelMarker cells, lets the user move a highlight over reached cells
 * by key or pointer, and claims a cell into the selected ChestMarker slot. Claiming a cell unmarks
 * the cell the slot held before. The grid shares focus with the slot row and the bottom bar,
 * writes the highlighted cell's label into the info panel, and hides some help messages.
 * setSlotRow, setInfoPanel, setSelectedSlot, setBottomBar and setHelpBox must be called before
 * init and the input handlers, because those read the fields.
 */
package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.config.GameConfig;
import app.game.ChestMarker;
import app.game.LevelMarker;
import app.lang.LanguageScreen;
import app.menu2.BorderFrame;
import ui.contract.Focusable;
import com.appon.util.RandomUtil;
import com.appon.util.Surface;
import game.entity.EnemyTables;

public final class LevelGrid implements Focusable {
  // <editor-fold defaultstate="collapsed" desc="Fields">
  private java.util.Vector cells;
  /**
   * Row-major index into cells, equal to row * columns + col.
   */
  private int selectedIndex;
  private int startX;
  private int startY;
  private int gridWidth;
  private int gridHeight;
  private int bottomY;
  private int columns;
  private int rows;
  /**
   * init always sets 2, so createCell reads the unit tables; with 1 it would read the power
   * tables.
   */
  private int mode;
  /**
   * cellSpacing, cellPaddingY and rowSpacing come from GameConfig and feed both the size sums in
   * init and the cell positions in the layout loops.
   */
  private int cellSpacing;
  private int cellPaddingY;
  private int rowSpacing;
  private Surface cellImage;
  private ChestMarker selectedSlot;
  private ItemRow slotRow;
  private String title;
  private int titleY;
  private TextBox infoPanel;
  private HelpBox helpBox;
  private int maxRowsShown = 6;
  private Focusable bottomBar;
  /**
   * Whether key presses act on the grid; setFocused writes it, and handleKey turns it back on.
   */
  private boolean active;
  private BorderFrame border;
  // </editor-fold>

  public final void init(int rowCount, int columnCount, int reserved1, int reserved2, int topY, String title) {
    this.title = title;
    this.cellImage = GameConfig.lockIcon;
    this.rows = rowCount;
    this.columns = columnCount;
    this.cells = new Vector();
    this.mode = 2;
    this.cellSpacing = GameConfig.levelGridCellSpacing;
    this.cellPaddingY = GameConfig.levelGridCellPaddingY;
    this.rowSpacing = GameConfig.levelGridRowSpacing;
    // Each side keeps a 2 * cellSpacing margin, because cells start 2 * cellSpacing in from startX
    // and have cellSpacing between them (this holds when markers are as wide as the lock icon).
    // Example: icon 40, columns 4, spacing 5 gives 160 + 35 = 195.
    this.gridWidth = this.cellImage.getImage().getWidth() * this.columns
      + (this.columns + 3) * this.cellSpacing;
    // Adds, for each row, the icon height, the padding and one text line measured on "Lev", plus
    // the spacing between rows and the title height. Example: 2 rows, icon 40, padding 6, row
    // spacing 4, text 12 and title 12 give 80 + 12 + 4 + 24 + 12 = 132.
    this.gridHeight = this.cellImage.getImage().getHeight() * this.rows
      + this.cellPaddingY * this.rows + this.rowSpacing * (this.rows - 1)
      + GameConfig.textFont.getStringHeight("Lev") * this.rows
      + GameConfig.textFont.getStringHeight(this.title);
    // The subtraction happens before the shift, so this halves the free width: 360 - 195 = 165,
    // and 165 >> 1 = 82.
    this.startX = GameConfig.screenWidth - this.gridWidth >> 1;
    // Centres the grid vertically in the band from topY down to screenHeight.
    this.startY = topY + (GameConfig.screenHeight - topY - this.gridHeight >> 1);
    this.bottomY = this.startY + this.gridHeight;
    // Centres the title in the padding band; with padding 6 and a title 12 high the offset is -3,
    // so the title sits above startY.
    this.titleY = this.startY + (this.cellPaddingY - GameConfig.textFont.getStringHeight(this.title) >> 1);
    if (this.mode == 1) {
      this.layoutStageCells();
    } else {
      this.layoutLevelCells();
    }

    // refreshSelection writes to infoPanel, and the next line uses slotRow, so both must already
    // be set.
    this.refreshSelection();
    // The grid starts with focus, and slotRow starts inactive.
    this.slotRow.setActive(false);
    this.active = true;
    // The colour argument is passed to BorderFrame unchanged.
    this.border = new BorderFrame(GameConfig.popupBackImage1.getImage(), GameConfig.popupBackImage2.getImage(),
      GameConfig.popupBackImage3.getImage(), -4354780, GameConfig.popupBackImage4.getImage());
  }

  private void layoutLevelCells() {
    // Rows start 2 * cellSpacing in, matching the margin counted in gridWidth.
    int x = this.startX + (this.cellSpacing << 1);
    // The first row starts below the title plus half the padding.
    int y = this.startY + (this.cellPaddingY >> 1) + GameConfig.textFont.getStringHeight(this.title);

    for (int row = 0; row < this.rows; ++row) {
      // The row height comes from the row's last marker, so columns must be at least 1.
      LevelMarker marker = null;

      for (int col = 0; col < this.columns; ++col) {
        // The cell index follows the same row-major order as selectedIndex.
        marker = this.createCell(row * this.columns + col, x, y);
        this.cells.addElement(marker);
        x += marker.getWidth() + this.cellSpacing;
      }

      x = this.startX + (this.cellSpacing << 1);
      y += marker.getHeight() + this.rowSpacing;
    }

  }

  /**
   * Lays cells out exactly as layoutLevelCells does; init calls it only when mode is 1.
   */
  private void layoutStageCells() {
    int x = this.startX + (this.cellSpacing << 1);
    int y = this.startY + (this.cellPaddingY >> 1) + GameConfig.textFont.getStringHeight(this.title);

    for (int row = 0; row < this.rows; ++row) {
      LevelMarker marker = null;

      for (int col = 0; col < this.columns; ++col) {
        marker = this.createCell(row * this.columns + col, x, y);
        this.cells.addElement(marker);
        x += marker.getWidth() + this.cellSpacing;
      }

      x = this.startX + (this.cellSpacing << 1);
      y += marker.getHeight() + this.rowSpacing;
    }

  }

  /**
   * In mode 2 every table is read at index + 1, so cell 0 shows entry 1 and gets node index 1, and
   * the tables need rows * columns + 1 entries. Mode 1 uses index directly.
   */
  private LevelMarker createCell(int index, int x, int y) {
    LevelMarker marker = null;
    switch (this.mode) {
      case 1:
        marker = new LevelMarker();
        marker.init(x, y, EnemyTables.powerUnlockLevels[index], 0, GameConfig.pIcons[index], index,
          LanguageScreen.getText(EnemyTables.powerNameTextIds[index]));
        break;
      case 2:
        marker = new LevelMarker();
        marker.init(x, y, EnemyTables.unitUnlockLevels[index + 1], 0, GameConfig.buildIconOrder[index + 1], index + 1,
          LanguageScreen.getText(EnemyTables.unitNameTextIds[index + 1]));
    }

    return marker;
  }

  public final void paint(final Graphics graphics, final boolean focused) {
    // The border extends frameInset beyond the grid on each side horizontally.
    this.border.paint(graphics, this.startX - GameConfig.frameInset, this.startY,
      this.gridWidth + (GameConfig.frameInset << 1), this.gridHeight);
    GameConfig.textFont.setFontStyle(0);
    // The title is centred across gridWidth.
    GameConfig.textFont.drawString(graphics, this.title,
      this.startX + (this.gridWidth - GameConfig.textFont.getStringWidth(this.title) >> 1), this.titleY, 0);

    for (int index = 0; index < this.cells.size(); ++index) {
      LevelMarker marker = (LevelMarker) this.cells.elementAt(index);
      marker.draw(graphics);
    }

  }

  /**
   * Acts only on key press, and only while the grid is active and the bottom bar is not focused.
   * It splits selectedIndex into row and col, steps only into reached neighbours, and recombines
   * them at the end.
   */
  public final void handleKey(int keyCode, int gameAction, boolean pressed) {
    if (pressed) {
      // Example: with 4 columns, selectedIndex 6 gives col 2 and row 1.
      int col = this.selectedIndex % this.columns;
      int row = this.selectedIndex / this.columns;
      LevelMarker marker = (LevelMarker) this.cells.elementAt(this.selectedIndex);
      if (!this.bottomBar.isFocused() && this.active) {
        // Fire claims a reached, not yet passed cell for the selected slot.
        if (RandomUtil.isFireKey(gameAction) && !marker.isPassed() && marker.isReached()) {
          marker.markPassed();
          // Unmarks the cell that held the slot's previous target before retargeting, so only
          // the newest cell stays passed.
          this.clearSelection(this.selectedSlot.getTargetIndex());
          this.selectedSlot.setTarget(marker.getIcon(), marker.getNodeIndex());
          // After a claim the slot row selects its first enabled entry and is notified, while the
          // grid keeps focus.
          this.slotRow.selectFirstEnabled();
          this.slotRow.notifySelected();
          this.showHelpIfNeeded();
        } else if (RandomUtil.isLeftKey(gameAction) && col > 0) {
          // A move happens only when the neighbouring cell is reached; otherwise the selection
          // stays.
          if (((LevelMarker) this.cells.elementAt(row * this.columns + (col - 1))).isReached()) {
            --col;
          }
        } else if (RandomUtil.isRightKey(gameAction) && col < this.columns - 1) {
          if (((LevelMarker) this.cells.elementAt(row * this.columns + (col + 1))).isReached()) {
            ++col;
          }
        } else if (RandomUtil.isUpKey(gameAction)) {
          if (row > 0) {
            if (((LevelMarker) this.cells.elementAt(this.columns * (row - 1) + col)).isReached()) {
              --row;
            }
          } else {
            // Up from the top row hands focus to the slot row and leaves the selection as it
            // is.
            this.slotRow.setActive(true);
          }
        } else if (RandomUtil.isDownKey(gameAction)) {
          if (row < this.rows - 1) {
            if (((LevelMarker) this.cells.elementAt(this.columns * (row + 1) + col)).isReached()) {
              ++row;
            }
          } else if (row == this.rows - 1) {
            // Down from the bottom row resets the bottom bar.
            this.bottomBar.reset();
          }
        }
      }

      // When the grid was inactive, that first press skipped the block above and only restores
      // focus, so the next press acts.
      if (!this.active && !this.bottomBar.isFocused()) {
        this.active = true;
      }

      // When no move happened this recombines the same index, and the highlight and label are
      // rewritten.
      this.selectedIndex = row * this.columns + col;
      this.refreshSelection();
    }
  }

  /**
   * Keeps the selection and the cell states as they are.
   */
  public final void reset() {
  }

  /**
   * Exactly one cell ends up highlighted, and the info panel shows its label; selectedIndex must
   * be a valid index.
   */
  private void refreshSelection() {
    for (int index = 0; index < this.cells.size(); ++index) {
      LevelMarker marker = (LevelMarker) this.cells.elementAt(index);
      if (index == this.selectedIndex) {
        marker.setHighlighted(true);
      } else {
        marker.setHighlighted(false);
      }
    }

    String label = ((LevelMarker) this.cells.elementAt(this.selectedIndex)).getLabel();
    this.infoPanel.setText(label);
  }

  /**
   * Only hides the box: in mode 1 when message 11 or 9 is showing, and in mode 2 when 12 or 10 is.
   * selectedMessage stays, so StageScreen.paintContent moves its hint to the bottom bar once the
   * box is hidden.
   */
  private void showHelpIfNeeded() {
    switch (this.mode) {
      case 1:
        if (this.helpBox.getSelectedMessage() == 11) {
          if (this.helpBox.isShown()) {
            this.helpBox.hide();
            return;
          }
        }

        if (this.helpBox.getSelectedMessage() == 9) {
          if (this.helpBox.isShown()) {
            this.helpBox.hide();
            return;
          }
        }
        break;
      case 2:
        if (this.helpBox.getSelectedMessage() == 12) {
          if (this.helpBox.isShown()) {
            this.helpBox.hide();
            return;
          }
        }

        if (this.helpBox.getSelectedMessage() == 10) {
          if (this.helpBox.isShown()) {
            this.helpBox.hide();
            return;
          }
        }
    }

  }

  // True when every reachable cell has been passed.
  public final boolean isAllCompleted() {
    int passedCount = 0;
    for (int index = 0; index < this.cells.size(); ++index) {
      LevelMarker marker;
      if ((marker = (LevelMarker) this.cells.elementAt(index)).isPassed()) {
        ++passedCount;
      }
    }

    int reachedCount = 0;
    for (int index = 0; index < this.cells.size(); ++index) {
      LevelMarker marker;
      if ((marker = (LevelMarker) this.cells.elementAt(index)).isReached()) {
        ++reachedCount;
      }
    }

    // Compares totals, not cells one by one; with an empty grid both counts are 0 and the method
    // returns true.
    if (passedCount == reachedCount) {
      return true;
    }
    return false;
  }

  /**
   * Selects a reached cell under the point and takes focus from the slot row. If cells overlap,
   * the last match wins. Highlights refresh even on a miss.
   */
  public final void handlePointerPressed(int x, int y) {
    for (int index = 0; index < this.cells.size(); ++index) {
      LevelMarker marker;
      if ((marker = (LevelMarker) this.cells.elementAt(index)).isReached() && RandomUtil.containsPoint(marker.getX(),
        marker.getY(), marker.getWidth(), marker.getHeight(), x, y)) {
        this.selectedIndex = index;
        // Deactivating the slot row is what allows handlePointerReleased to claim the cell.
        this.slotRow.setActive(false);
      }
    }

    this.refreshSelection();
  }

  /**
   * Claims a cell only when the release lands inside the same reached, unpassed cell the press
   * selected, and the selected slot is unlocked. Unlike the fire key, this path then sets the slot
   * row active.
   */
  public final void handlePointerReleased(int x, int y) {
    // The slot row is notified on every release, before any claim check.
    this.slotRow.notifySelected();
    // Only a release after a press on a reached cell passes this check, because that press
    // deactivated the slot row.
    if (!this.slotRow.isActive()) {
      for (int index = 0; index < this.cells.size(); ++index) {
        LevelMarker marker = (LevelMarker) this.cells.elementAt(index);
        if (this.selectedSlot.isUnlocked() && index == this.selectedIndex && !marker.isPassed() && marker.isReached()
          && RandomUtil.containsPoint(marker.getX(), marker.getY(), marker.getWidth(), marker.getHeight(), x, y)) {
          marker.markPassedOnce();
          this.clearSelection(this.selectedSlot.getTargetIndex());
          this.selectedSlot.setTarget(marker.getIcon(), marker.getNodeIndex());
          // The slot row becomes active again, so a further release claims nothing until another
          // press lands on a cell.
          this.slotRow.setActive(true);
          this.slotRow.selectFirstEnabled();
          this.showHelpIfNeeded();
        }
      }
    }

  }

  /**
   * Unmarks every cell whose node index matches; -1, which StageScreen uses for an empty chest,
   * matches no mode-2 cell, since their node indices start at 1.
   */
  private void clearSelection(int nodeIndex) {
    for (int index = 0; index < this.cells.size(); ++index) {
      LevelMarker marker;
      if ((marker = (LevelMarker) this.cells.elementAt(index)).getNodeIndex() == nodeIndex) {
        marker.setPassed(false);
      }
    }

  }

  public final void setBottomBar(Focusable bottomBar) {
    this.bottomBar = bottomBar;
  }

  /**
   * Always false; the grid's own focus is kept in active.
   */
  public final boolean isFocused() {
    return false;
  }

  /**
   * Writes active, which gates key handling in handleKey.
   */
  public final void setFocused(boolean value) {
    this.active = value;
  }

  public final int getGridHeight() {
    return this.gridHeight;
  }

  public final void setSelectedSlot(ChestMarker slot) {
    this.selectedSlot = slot;
  }

  public final void setSlotRow(ItemRow slotRow) {
    this.slotRow = slotRow;
  }

  /**
   * Returns the live vector, which StageScreen uses to mark restored cells as passed.
   */
  public final java.util.Vector getCells() {
    return this.cells;
  }

  public final int getBottomY() {
    return this.bottomY;
  }

  public final void setInfoPanel(TextBox panel) {
    this.infoPanel = panel;
  }

  public final void setHelpBox(HelpBox box) {
    this.helpBox = box;
  }
}
