package app.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import app.config.GameCanvas;
import app.config.GameConfig;
import app.game.ChestMarker;
import app.game.LevelMarker;
import app.lang.LanguageScreen;
import ui.contract.CommandScreen;

/**
 * The static instance holds the most recently constructed screen.
 */
public final class StageScreen extends BaseScreen implements CommandScreen {
  private static StageScreen instance;

  public StageScreen() {
    instance = this;
  }

  /**
   * The grid is laid out first because slotRow.layout needs its height, and the info panel goes
   * below the grid's bottom. Saved chest targets are then restored, with -1 meaning an empty
   * chest. chestTargetIndices needs an entry for every item.
   */
  public final void layoutStage() {
    this.init();
    this.grid.init(GameConfig.levelGridRows, GameConfig.levelGridColumns, 2, 0, this.gemBanner.getBannerBottom(),
      LanguageScreen.getText(81));
    super.slotRow.layout(GameConfig.chestCount, this.grid.getGridHeight(), 0, this.gemBanner.getBannerBottom(), 2);
    this.infoPanel.setBounds(super.slotRow.getX(), this.grid.getBottomY(), super.slotRow.getWidth(),
      super.slotRow.getCellHeight());
    Vector items = super.slotRow.getItems();

    for (int index = 0; index < items.size(); ++index) {
      ChestMarker chest = (ChestMarker) items.elementAt(index);
      if (GameConfig.chestTargetIndices[index] != -1) {
        chest.setTarget(GameConfig.buildIconOrder[GameConfig.chestTargetIndices[index]],
          GameConfig.chestTargetIndices[index]);
      }
    }

    Vector cells = this.grid.getCells();

    // Marks as passed every cell whose node index is held by some chest.
    for (int index = 0; index < cells.size(); ++index) {
      LevelMarker marker = (LevelMarker) cells.elementAt(index);

      for (int target = 0; target < GameConfig.chestTargetIndices.length; ++target) {
        if (marker.getNodeIndex() == GameConfig.chestTargetIndices[target] && marker.getNodeIndex() != -1) {
          marker.setPassed(true);
        }
      }
    }

  }

  /**
   * Picks the back or home icon using the same state and flag rules as command 0 in onItemSelected.
   * Both read the state the loadout was entered from, since the current one is always 16 here.
   */
  public final void updateBackIcon() {
    if (GameCanvas.getPreviousState() == 4) {
      this.bottomBar.setLeftIcon(GameConfig.backIcon);
    } else if (GameCanvas.getPreviousState() == 11) {
      this.bottomBar.setLeftIcon(GameConfig.backIcon);
    } else if (GameCanvas.getPreviousState() == 9) {
      this.bottomBar.setLeftIcon(GameConfig.homeIcon);
    } else if (GameCanvas.getPreviousState() == 15) {
      if (!GameConfig.soundEnabled) {
        this.bottomBar.setLeftIcon(GameConfig.backIcon);
      } else if (!GameConfig.musicEnabled) {
        this.bottomBar.setLeftIcon(GameConfig.backIcon);
      } else if (GameConfig.musicEnabled) {
        this.bottomBar.setLeftIcon(GameConfig.homeIcon);
      }
    }

  }

  /**
   * Command 0 matches the icon: back re-enters state 4 or 11, and home runs loadMenuImages and goes
   * to state 3. In state 15 the sound and music flags pick among those targets. Command 1 sets up
   * the upgrade screen and then enters state 15.
   */
  public final void onItemSelected(int command) {
    switch (command) {
      case 0:
        if (GameCanvas.getPreviousState() == 4) {
          GameCanvas.getInstance();
          GameCanvas.releaseSplash();
          GameCanvas.getInstance();
          // The splash is released and the menu backgrounds loaded before state 4 is entered.
          GameCanvas.loadMenuBackgrounds();
          GameCanvas.setState(4);
        } else if (GameCanvas.getPreviousState() == 11) {
          GameCanvas.setState(11);
        } else if (GameCanvas.getPreviousState() == 9) {
          GameCanvas.getInstance();
          GameCanvas.loadMenuImages();
          GameCanvas.setState(3);
        } else if (GameCanvas.getPreviousState() == 15) {
          if (!GameConfig.soundEnabled) {
            GameCanvas.getInstance();
            GameCanvas.releaseSplash();
            GameCanvas.getInstance();
            GameCanvas.loadMenuBackgrounds();
            GameCanvas.setState(4);
          } else if (!GameConfig.musicEnabled) {
            GameCanvas.setState(11);
          } else if (GameConfig.musicEnabled) {
            GameCanvas.getInstance();
            GameCanvas.loadMenuImages();
            GameCanvas.setState(3);
          }
        }
        break;
      case 1:
        GameCanvas.getInstance().setupUpgradeScreen();
        GameCanvas.setState(15);
    }

  }

  /**
   * The reverse of the restore in layoutStage. It writes one entry per chest, in item order.
   */
  public final void saveCells() {
    Vector items = super.slotRow.getItems();

    for (int index = 0; index < items.size(); ++index) {
      ChestMarker chest = (ChestMarker) items.elementAt(index);
      GameConfig.chestTargetIndices[index] = chest.getTargetIndex();
    }

  }

  public final void paintContent(Graphics graphics) {
    // Draws only in states 10 and 12 at currentLevel 1. The position depends on whether the help box
    // is shown.
    if ((super.helpBox.getSelectedMessage() == 10 || super.helpBox.getSelectedMessage() == 12) && GameConfig.currentLevel == 1
      && super.helpBox.isShown()) {
      super.hintAnimation.draw(graphics, this.getCenterX(), this.getTopY(), true, 0, 0, 0, 0);
    }

    if ((super.helpBox.getSelectedMessage() == 10 || super.helpBox.getSelectedMessage() == 12) && GameConfig.currentLevel == 1
      && !super.helpBox.isShown()) {
      // x is the screen width minus the small button's width and buttonOffsetX, plus half the
      // bottom bar button's width.
      super.hintAnimation.draw(graphics,
        GameConfig.screenWidth - GameConfig.buttonSmallImage.getImage().getWidth()
          - GameConfig.buttonOffsetX + (super.bottomBar.getButtonWidth() >> 1),
        super.bottomBar.getBottomY(), true, 0, 0, 0, 0);
    }

  }
}
