package app.menu2;

import graphics.BitmapFont;
import gfx.ResourceLoader;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Lazily created single cache of four tables, keyed by the index as a decimal string.
 */
public final class ResourceCache {

	private Hashtable fonts;
	private Hashtable images;
	private Hashtable borders;
	private Hashtable sheets;

	private ResourceCache() {
		fonts = new Hashtable<>();
        images = new Hashtable<>();
        borders = new Hashtable<>();
        sheets = new Hashtable<>();
	}

	private static ResourceCache instance;

	public static ResourceCache getInstance() {

		if (instance == null) {
			instance = new ResourceCache();
		}
		return instance;
	}

	/**
	 * Empties all four tables, so every get returns null until refilled.
	 */
	public void clear() {
		fonts.clear();
		images.clear();
		borders.clear();
		sheets.clear();
	}

	// Sheets are always stored under key 0, whatever the index
	public void putSheet(int index, ResourceLoader sheet) {
		// A null sheet is ignored and the stored one is kept.
		if (sheet == null) {
			return;
		}
		if (sheets.get(0 + "") != null) {
			sheets.remove(0 + "");
		}

		sheets.put("" + 0, sheet);
	}

	/**
	 * Looks up the given index, so only index 0 finds the stored sheet.
	 */
	public ResourceLoader getSheet(int index) {
		return (ResourceLoader) sheets.get(index + "");

	}

	/**
	 * A null font is ignored. A non-null one replaces any entry at the same index.
	 */
	public void putFont(int index, BitmapFont font) {
		if (font == null) {
			return;
		}
		if (fonts.get(index + "") != null) {
			fonts.remove(index + "");
		}

		fonts.put(index + "", font);
	}

	// Borders are always stored under key 0, whatever the index
	public void putBorder(int index, BorderFrame border) {
		if (borders.get(0 + "") != null) {
			borders.remove(0 + "");
		}

		borders.put("" + 0, border);
	}

	/**
	 * Looks up the given index, so only index 0 finds the stored border.
	 */
	public BorderFrame getBorder(int index) {
		return (BorderFrame) borders.get(index + "");

	}

	public BitmapFont getFont(int index) {
		return (BitmapFont) fonts.get(index + "");

	}

	public void putImage(int index, Image image) {
		// A null image is ignored and any existing entry stays.
		if (image == null) {
			return;
		}
		if (images.get(index + "") != null) {
			images.remove(index + "");
		}

		images.put(index + "", image);
	}

	public Image getImage(int index) {
		return (Image) images.get(index + "");

	}

}
