/*
 * Shows tutorial hints in a popup menu built from a layout resource, and does so only while
 * currentLevel is below helpLevelLimit. show builds the popup and must run before anything is
 * drawn. selectMessage records a message id and, depending on the id and on
 * GameCanvas.pointerTouched, writes a localized text into the popup's multiline control and marks
 * the box shown. paint draws only while shown, and LevelGrid reads getSelectedMessage and isShown
 * to decide when to call hide.
 */
package app.menu;

import javax.microedition.lcdui.Graphics;

import app.config.GameCanvas;
import app.config.GameConfig;
import app.lang.LanguageScreen;
import gfx.ResourceLoader;
import app.ui.control.MultilineTextControl;
import app.menu2.ActionEntry;
import app.menu2.ActionListener;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;

/**
 * Tutorial popup that works only while currentLevel is below helpLevelLimit. A selectedMessage of -1
 * means no message is chosen.
 */
public final class HelpBox implements ActionListener {
  private Menu popup;
  /**
   * With the default of 5, currentLevel 4 still gets help and currentLevel 5 does not; show, paint
   * and release all test against it.
   */
  private int helpLevelLimit = 5;
  /**
   * Set by showMessage or directly by some selectMessage cases, and cleared by reset and hide;
   * paint and isShown read it.
   */
  private boolean shown;
  private int selectedMessage = -1;

  public final void show() {
    if (GameConfig.currentLevel < this.helpLevelLimit) {
      // The cache holds the font only while buildMenu reads the layout, and it is cleared right
      // after the build.
      ResourceCache.getInstance().putFont(0, GameConfig.textFont);
      // The layout is given in 360 by 640 units together with the real screen size and the touch
      // flag.
      this.popup = LayoutUtils.buildMenu(ResourceLoader.load("/helpBox.menuex"), 360, 640,
        GameConfig.screenWidth, GameConfig.screenHeight, GameCanvas.pointerTouched);
      this.popup.setListener(this);
      ResourceCache.getInstance().clear();
      // A freshly built popup starts hidden, with no message chosen.
      this.reset();
    }
  }

  public final void reset() {
    this.shown = false;
    this.selectedMessage = -1;
  }

  private void showMessage(String text) {
    MultilineTextControl control;
    // Control id 2 is the text field; if it is not found, neither the text nor shown changes.
    if ((control = (MultilineTextControl) LayoutUtils.findControl(this.popup, 2)) != null) {
      control.setText(text);
      this.shown = true;
    }
  }

  public final void selectMessage(int messageId) {
    // The id is stored before the switch, so getSelectedMessage reports it even when the case
    // shows nothing, as for id 3 with key input or any id outside 0 to 20.
    this.selectedMessage = messageId;
    switch (this.selectedMessage) {
      case 0:
        // Ids 0 and 1 choose between a touch text and a key text; most later ids act only for one
        // input mode.
        if (GameCanvas.pointerTouched) {
          this.showMessage(LanguageScreen.getText(89));
        } else {
          this.showMessage(LanguageScreen.getText(91));
        }
        break;
      case 1:
        if (GameCanvas.pointerTouched) {
          this.showMessage(LanguageScreen.getText(90));
        } else {
          this.showMessage(LanguageScreen.getText(92));
        }
        break;
      case 2:
        this.showMessage(LanguageScreen.getText(49));
        break;
      case 3:
        // Ids 3, 6, 9, 10, 15 and 17 act only with touch input; ids 4, 5, 7, 11, 12, 13, 16 and 18
        // act only with key input.
        if (!GameCanvas.pointerTouched) {
          break;
        }

        this.showMessage(LanguageScreen.getText(50));
        break;
      case 4:
        if (GameCanvas.pointerTouched) {
          break;
        }

        this.showMessage(LanguageScreen.getText(51));
        break;
      case 5:
        if (GameCanvas.pointerTouched) {
          break;
        }

        this.showMessage(LanguageScreen.getText(52));
        break;
      case 6:
        if (!GameCanvas.pointerTouched) {
          break;
        }

        this.showMessage(LanguageScreen.getText(53));
        break;
      case 7:
        if (GameCanvas.pointerTouched) {
          break;
        }

        this.showMessage(LanguageScreen.getText(54));
        break;
      case 8:
        this.showMessage(LanguageScreen.getText(55));
        break;
      case 9:
        if (!GameCanvas.pointerTouched) {
          break;
        }

        // Marks the box shown without setting any text, so control 2 keeps whatever text it held
        // before.
        this.shown = true;
        break;
      case 10:
        if (!GameCanvas.pointerTouched) {
          break;
        }

        this.shown = true;
        break;
      case 11:
        if (GameCanvas.pointerTouched) {
          break;
        }

        this.shown = true;
        break;
      case 12:
        if (GameCanvas.pointerTouched) {
          break;
        }

        this.shown = true;
        break;
      case 13:
        if (GameCanvas.pointerTouched) {
          break;
        }

        this.showMessage(LanguageScreen.getText(56));
        break;
      case 14:
        this.showMessage(LanguageScreen.getText(57));
        break;
      case 15:
        if (!GameCanvas.pointerTouched) {
          break;
        }

        this.showMessage(LanguageScreen.getText(58));
        break;
      case 16:
        if (GameCanvas.pointerTouched) {
          break;
        }

        this.showMessage(LanguageScreen.getText(59));
        break;
      case 17:
        if (!GameCanvas.pointerTouched) {
          break;
        }

        this.shown = true;
        break;
      case 18:
        if (GameCanvas.pointerTouched) {
          break;
        }

        this.shown = true;
        break;
      case 19:
        this.showMessage(LanguageScreen.getText(60));
        break;
      case 20:
        this.showMessage(LanguageScreen.getText(61));
    }

  }

  /**
   * selectedMessage is kept, so checks against the id still match after hiding.
   */
  public final void hide() {
    this.shown = false;
  }

  public final void paint(Graphics graphics) {
    // Uses the same level limit as show.
    if (GameConfig.currentLevel < this.helpLevelLimit && this.shown) {
      this.popup.paint(graphics);
    }

  }

  /**
   * Popup actions are ignored; the box closes only through hide or reset.
   */
  public final void onAction(ActionEntry entry) {
  }

  public final void release() {
    // At or above the limit show built nothing, so nothing is disposed.
    if (GameConfig.currentLevel < this.helpLevelLimit && this.popup != null) {
      this.popup.dispose();
    }

  }

  public final boolean isShown() {
    return this.shown;
  }

  public final int getSelectedMessage() {
    return this.selectedMessage;
  }
}
