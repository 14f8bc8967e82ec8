/*
 * Builds the language picker and keeps the game's text strings for the chosen language. The
 * constructor reads the language names from "langselectn" and makes the picker font from one of
 * them. load() then fills the resource cache, builds the menu from "/language_menu.menuex" and
 * labels its controls. stage gates drawing and input: nothing is forwarded until load() has run.
 * Choosing an entry with action id 4 hides the menu and refills the static strings vector from
 * "alltextfile" for that language, with a matching textFont. It then asks for the loading menu and
 * switches the canvas to state 1.
 */
package app.lang;

import graphics.BitmapFont;
import gfx.ResourceLoader;

import app.menu2.ActionEntry;
import app.menu2.ActionListener;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ResourceCache;

import app.config.GameCanvas;
import app.config.GameConfig;

import app.ui.control.LabelWidget;
import app.ui.control.MultilineTextControl;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LanguageScreen implements ActionListener
{
    private int            language;
    private LanguageLoader loader;
    /**
     * Static so that getText can serve it without an instance; each new LanguageScreen swaps in a
     * fresh empty vector.
     */
    private static Vector  strings;
    private Vector         languageNames;
    /**
     * 0 means the menu is not built yet; 1 means the menu exists and gets paint and input. Only
     * load() moves it from 0 to 1.
     */
    private int            stage;
    private Menu           menu;
    private static LanguageScreen instance;

    public LanguageScreen() {
        this.language = 0;
        // releaseMenu() works through this field, so it needs a screen to have been constructed first.
        instance = this;
        this.stage = 0;
        strings = new Vector();
        this.languageNames = new Vector();
        this.loader = new LanguageLoader();
        // Entry 3 of these names is passed to the BitmapFont constructor on the next line. If
        // loadStrings fails and returns fewer than four names, elementAt throws here.
        this.loader.loadStrings(this.languageNames, "langselectn", 0);
        GameConfig.languageFont = new BitmapFont(ResourceLoader.load("/languageFont.GT"), this.getLanguageName(3), true);
    }
    
    public final void render(final Graphics graphics) {
        // Clears the whole screen first, so stage 0 draws only this fill.
        graphics.setColor(5442568);
        graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        switch (this.stage) {
            case 0: {
                break;
            }
            case 1: {
                this.menu.paint(graphics);
                break;
            }
        }
    }
    
    public final void load() {
        switch (this.stage) {
            case 0: {
                try {
                    // The cache is filled before loadMenu runs. Image slots 0 to 3 and 6 all
                    // receive the same first star image.
                    ResourceCache.getInstance().putFont(0, GameConfig.languageFont);
                    ResourceCache.getInstance().putImage(0, GameConfig.starImages[0].getImage());
                    ResourceCache.getInstance().putImage(1, GameConfig.starImages[0].getImage());
                    ResourceCache.getInstance().putImage(2, GameConfig.starImages[0].getImage());
                    ResourceCache.getInstance().putImage(3, GameConfig.starImages[0].getImage());
                    ResourceCache.getInstance().putImage(6, GameConfig.starImages[0].getImage());
                    this.menu = LayoutUtils.loadMenu(ResourceLoader.load("/language_menu.menuex"), 360, 640, GameConfig.screenWidth, GameConfig.screenHeight, GameCanvas.pointerTouched);
                    LayoutUtils.show(this.menu);
                    this.menu.setListener(this);
                    // each entry: control id, text id, control type
                    for (int i = 0; i < GameConfig.languageLabels.length; ++i) {
                        // Type 1 means the control is cast to LabelWidget and any other type to
                        // MultilineTextControl. A mismatch with the menu file throws
                        // ClassCastException, which the catch below swallows. The text id indexes
                        // languageNames, looked up through GameConfig.languageScreen rather than
                        // this.
                        if (GameConfig.languageLabels[i][2] == 1) {
                            ((LabelWidget)LayoutUtils.findControl(this.menu, GameConfig.languageLabels[i][0])).setText(GameConfig.languageScreen.getLanguageName(GameConfig.languageLabels[i][1]));
                        }
                        else {
                            ((MultilineTextControl)LayoutUtils.findControl(this.menu, GameConfig.languageLabels[i][0])).setText(GameConfig.languageScreen.getLanguageName(GameConfig.languageLabels[i][1]));
                        }
                    }
                }
                catch (Exception e) {
                    // A failure stops setting up the remaining labels but is only printed, and
                    // stage still advances to 1 below.
                    e.printStackTrace();
                }
                // Case 0 then falls into default, which does nothing, so a second load() call has
                // no effect.
                this.stage = 1;
            }
            default:
                break;
        }
    }
    
    /**
     * Needs instance to have been set by a constructor. The menu is destroyed but the field keeps
     * referring to it.
     */
    public static void releaseMenu() {
        if (instance.menu != null) {
            instance.menu.destroy();
        }
    }
    
    @Override
    public final void onAction(final ActionEntry actionEntry) {
        // Other action ids are ignored. The control ids map to languages as 2 to 0, 11 to 1, 5 to
        // 2, 19 to 3 and 8 to 4. For any other control id the menu is hidden, but no language is
        // applied and the state does not change.
        if (actionEntry.getId() == 4) {
            LayoutUtils.hide(this.menu);
            switch (actionEntry.getItem().getControlId()) {
            	case 2:
                    this.language=0;
                    applyLanguage();
                    GameCanvas.setState(1);
                	break;
                case 19:
                    this.language=3;
                    applyLanguage();
                    GameCanvas.setState(1);
                    break;
                case 5:
                    this.language=2;
                    applyLanguage();
                    GameCanvas.setState(1);
                    break;
                case 8:
                    this.language=4;
                    applyLanguage();
                    GameCanvas.setState(1);
                    break;
                case 11:
                	this.language=1;
                    applyLanguage();
                    GameCanvas.setState(1);
                    break;
            }
        }
    }

    /**
     * Appends language 0 without clearing strings first. Called twice, with n texts, the copies
     * land at n to 2n-1, and getText ids below n still hit the first copy.
     */
    public final void applyMenuFont()
    {
        this.loader.loadStrings(strings, "alltextfile", 0);
        (GameConfig.textFont = new BitmapFont(ResourceLoader.load("/menufont.GT"),
        		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>`//=", true)).
                setSpaceWidth(GameConfig.fontSpaceWidth);
    }
    
    private void applyLanguage() {
        // The boot has loaded language 0 already (applyMenuFont); loadStrings appends.
        strings.removeAllElements();
        // Each case loads its own language from "alltextfile" and picks a font. Languages 1 and 4
        // share spanish_font with name entry 0. Language 2 uses thai_font with entry 1, and
        // language 3 uses Russian_font with entry 2. Language 0 repeats what applyMenuFont does.
        switch (this.language) {
            case 0: {
                this.loader.loadStrings(LanguageScreen.strings, "alltextfile", 0);
                (GameConfig.textFont = new BitmapFont(ResourceLoader.load("/menufont.GT"),
                		"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%^&*()_+:-\\?,.~<>`//=", true)).
                        setSpaceWidth(GameConfig.fontSpaceWidth);
                break;
            }
            case 1: {
                this.loader.loadStrings(LanguageScreen.strings, "alltextfile", 1);
                (GameConfig.textFont = new BitmapFont(ResourceLoader.load("/spanish_font.GT"), this.getLanguageName(0), true)).setSpaceWidth(GameConfig.fontSpaceWidth);
                final int[] array = {
                    18, 
                    94, 
                    95, 
                    21, 
                    22, 
                    98, 
                    99, 
                    25, 
                    101
                };
                final int[] array2 = {
                    62, 
                    11, 
                    12, 
                    14, 
                    66, 
                    15, 
                    16, 
                    17
                };
                break;
            }
            case 2: {
                this.loader.loadStrings(LanguageScreen.strings, "alltextfile", 2);
                // Thai combining marks
                final int[] combiningChars = {
                    3636, 
                    3660, 
                    3657, 
                    3637, 
                    3656, 
                    3655, 
                    3640, 
                    3639, 
                    3633, 
                    3641, 
                    3638, 
                    3659, 
                    3658
                };
                (GameConfig.textFont = new BitmapFont(ResourceLoader.load("/thai_font.GT"), this.getLanguageName(1), true)).setSpaceWidth(GameConfig.fontSpaceWidth);
                // Runs after textFont has been replaced, so the marks go to the Thai font and not
                // to the font used before.
                GameConfig.textFont.setCombiningChars(combiningChars);
                final int[] array4 = {
                    18, 
                    19, 
                    95, 
                    21, 
                    97, 
                    23, 
                    99, 
                    25, 
                    26
                };
                final int[] array5 = {
                    10, 
                    11, 
                    12, 
                    14, 
                    13, 
                    15, 
                    16, 
                    17
                };
                break;
            }
            case 3: {
                this.loader.loadStrings(LanguageScreen.strings, "alltextfile", 3);
                (GameConfig.textFont = new BitmapFont(ResourceLoader.load("/Russian_font.GT"), this.getLanguageName(2), true)).setSpaceWidth(GameConfig.fontSpaceWidth);
                final int[] array6 = {
                    18, 
                    19, 
                    95, 
                    21, 
                    97, 
                    98, 
                    99, 
                    25, 
                    101
                };
                final int[] array7 = {
                    62, 
                    11, 
                    12, 
                    69, 
                    13, 
                    15, 
                    16, 
                    17
                };
                break;
            }
            case 4: {
                this.loader.loadStrings(LanguageScreen.strings, "alltextfile", 4);
                (GameConfig.textFont = new BitmapFont(ResourceLoader.load("/spanish_font.GT"), this.getLanguageName(0), true)).setSpaceWidth(GameConfig.fontSpaceWidth);
                final int[] array8 = {
                    18, 
                    94, 
                    95, 
                    21, 
                    22, 
                    98, 
                    99, 
                    25, 
                    101
                };
                final int[] array9 = {
                    62, 
                    11, 
                    12, 
                    14, 
                    66, 
                    15, 
                    16, 
                    17
                };
                break;
            }
            default:
                break;
        }
        try {
            // Runs only after strings and textFont have been replaced. Any exception is dropped,
            // and onAction still switches to state 1 afterwards.
            GameCanvas.getInstance().loadLoadingMenu();
        }
        catch (Exception ex) {}
    }
    
    /**
     * Pointer press, release and drag reach the menu only in stage 1. Before load() they are
     * dropped, since menu is still null.
     */
    public final void pointerPressed(final int x, final int y) {
        switch (this.stage) {
            case 0: {
                break;
            }
            case 1: {
                this.menu.pointerPressed(x, y);
                break;
            }
        }
    }
    
    public final void pointerReleased(final int x, final int y) {
        switch (this.stage) {
            case 0: {
                break;
            }
            case 1: {
                this.menu.pointerReleased(x, y);
                break;
            }
        }
    }
    
    public final void pointerDragged(final int x, final int y) {
        switch (this.stage) {
            case 0: {
                break;
            }
            case 1: {
                this.menu.pointerDragged(x, y);
                break;
            }
        }
    }
    
    /**
     * The menu receives a key press as keyRepeated.
     */
    public final void keyPressed(final int keyCode, final int gameAction) {
        switch (this.stage) {
            case 0: {
                break;
            }
            case 1: {
                this.menu.keyRepeated(keyCode, gameAction);
                break;
            }
        }
    }
    
    /**
     * The menu receives a repeated key as keyHeld.
     */
    public final void keyRepeated(final int keyCode, final int gameAction) {
        switch (this.stage) {
            case 0: {
                break;
            }
            case 1: {
                this.menu.keyHeld(keyCode, gameAction);
                break;
            }
        }
    }
    
    /**
     * id counts from the first string appended to strings, and loadStrings never clears the vector.
     * An index outside the vector throws ArrayIndexOutOfBoundsException.
     */
    public static String getText(final int id) {
        return (String)strings.elementAt(id);
    }
    
    /**
     * Indexes the names read from "langselectn" in the constructor. These supply the picker's
     * labels and also the strings handed to each language's BitmapFont.
     */
    private String getLanguageName(final int index) {
        return (String)this.languageNames.elementAt(index);
    }
}
