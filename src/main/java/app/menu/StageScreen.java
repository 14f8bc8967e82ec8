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
   * The grid is laid out first because background.layout needs its height, and the title goes
   * below the grid's bottom. Saved chest targets are then restored, with -1 meaning an empty
   * chest. chestTargetIndices needs an entry for every item.
   */
  public final void layoutStage() {
    this.init();
    this.buttons.init(GameConfig.startWave, GameConfig.waveStep, 2, 0, this.timer.getBannerY(),
      LanguageScreen.getText(81));
    super.background.layout(GameConfig.towerCount, this.buttons.getGridHeight(), 0, this.timer.getBannerY(), 2);
    this.title.setBounds(super.background.getX(), this.buttons.getBottomY(), super.background.getWidth6(),
      super.background.getHeight7());
    Vector items = super.background.getItems();

    for (int index = 0; index < items.size(); ++index) {
      ChestMarker chest = (ChestMarker) items.elementAt(index);
      if (GameConfig.chestTargetIndices[index] != -1) {
        chest.setTarget(GameConfig.buildIconOrder[GameConfig.chestTargetIndices[index]],
          GameConfig.chestTargetIndices[index]);
      }
    }

    Vector cells = this.buttons.getCells();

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
  public final void navigateNext() {
    if (GameCanvas.getPreviousState() == 4) {
      this.touchHandler.setOverlayImage(GameConfig.backIcon);
    } else if (GameCanvas.getPreviousState() == 11) {
      this.touchHandler.setOverlayImage(GameConfig.backIcon);
    } else if (GameCanvas.getPreviousState() == 9) {
      this.touchHandler.setOverlayImage(GameConfig.homeIcon);
    } else if (GameCanvas.getPreviousState() == 15) {
      if (!GameConfig.soundEnabled) {
        this.touchHandler.setOverlayImage(GameConfig.backIcon);
      } else if (!GameConfig.musicEnabled) {
        this.touchHandler.setOverlayImage(GameConfig.backIcon);
      } else if (GameConfig.musicEnabled) {
        this.touchHandler.setOverlayImage(GameConfig.homeIcon);
      }
    }

  }

  /**
   * Command 0 matches the icon: back re-enters state 4 or 11, and home runs initSprites and goes
   * to state 3. In state 15 the sound and music flags pick among those targets. Command 1 updates
   * the HUD and then enters state 15.
   */
  public final void onItemSelected(int command) {
    switch (command) {
      case 0:
        if (GameCanvas.getPreviousState() == 4) {
          GameCanvas.getInstance();
          GameCanvas.pauseAudio();
          GameCanvas.getInstance();
          // Audio is paused and effects started before state 4 is entered.
          GameCanvas.startEffects();
          GameCanvas.setState(4);
        } else if (GameCanvas.getPreviousState() == 11) {
          GameCanvas.setState(11);
        } else if (GameCanvas.getPreviousState() == 9) {
          GameCanvas.getInstance();
          GameCanvas.initSprites();
          GameCanvas.setState(3);
        } else if (GameCanvas.getPreviousState() == 15) {
          if (!GameConfig.soundEnabled) {
            GameCanvas.getInstance();
            GameCanvas.pauseAudio();
            GameCanvas.getInstance();
            GameCanvas.startEffects();
            GameCanvas.setState(4);
          } else if (!GameConfig.musicEnabled) {
            GameCanvas.setState(11);
          } else if (GameConfig.musicEnabled) {
            GameCanvas.getInstance();
            GameCanvas.initSprites();
            GameCanvas.setState(3);
          }
        }
        break;
      case 1:
        GameCanvas.getInstance().updateHud();
        GameCanvas.setState(15);
    }

  }

  /**
   * The reverse of the restore in layoutStage. It writes one entry per chest, in item order.
   */
  public final void saveCells() {
    Vector items = super.background.getItems();

    for (int index = 0; index < items.size(); ++index) {
      ChestMarker chest = (ChestMarker) items.elementAt(index);
      GameConfig.chestTargetIndices[index] = chest.getTargetIndex();
    }

  }

  public final void paintContent(Graphics graphics) {
    // Draws only in states 10 and 12 on save slot 1. The position depends on whether the listener
    // is active.
    if ((super.listener.getSelectedMessage() == 10 || super.listener.getSelectedMessage() == 12) && GameConfig.currentLevel == 1
      && super.listener.isShown()) {
      super.sound.draw(graphics, this.getCenterX(), this.getTopY(), true, 0, 0, 0, 0);
    }

    if ((super.listener.getSelectedMessage() == 10 || super.listener.getSelectedMessage() == 12) && GameConfig.currentLevel == 1
      && !super.listener.isShown()) {
      // x is the screen width minus the small button's width and buttonOffsetX, plus half the
      // touch handler's width.
      super.sound.draw(graphics,
        GameConfig.screenWidth - GameConfig.buttonSmallImage.getImage().getWidth()
          - GameConfig.buttonOffsetX + (super.touchHandler.getTopImageWidth() >> 1),
        super.touchHandler.getBottomY(), true, 0, 0, 0, 0);
    }

  }
}
