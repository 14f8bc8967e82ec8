package app.menu2;

import graphics.BitmapFont;
import gfx.ResourceLoader;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Lazily created single cache of four tables, keyed by the index as a decimal string.
 */
public final class ResourceCache {

	private Hashtable items;
	private Hashtable images;
	private Hashtable borders;
	private Hashtable panels;

	private ResourceCache() {
		items = new Hashtable<>();
        images = new Hashtable<>();
        borders = new Hashtable<>();
        panels = new Hashtable<>();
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
		items.clear();
		images.clear();
		borders.clear();
		panels.clear();
	}

	// Panels are always stored under key 0, whatever the index
	public void putPanel(int index, ResourceLoader panel) {
		// A null panel is ignored and the stored one is kept.
		if (panel == null) {
			return;
		}
		if (panels.get(0 + "") != null) {
			panels.remove(0 + "");
		}

		panels.put("" + 0, panel);
	}

	/**
	 * Looks up the given index, so only index 0 finds the stored panel.
	 */
	public ResourceLoader getPanel(int index) {
		return (ResourceLoader) panels.get(index + "");

	}

	/**
	 * A null font is ignored. A non-null one replaces any entry at the same index.
	 */
	public void putItem(int index, BitmapFont item) {
		if (item == null) {
			return;
		}
		if (items.get(index + "") != null) {
			items.remove(index + "");
		}

		items.put(index + "", item);
	}

	// Borders are always stored under key 0, whatever the index
	public void putBorder(int index, BorderFrame item) {
		if (borders.get(0 + "") != null) {
			borders.remove(0 + "");
		}

		borders.put("" + 0, item);
	}

	/**
	 * Looks up the given index, so only index 0 finds the stored border.
	 */
	public BorderFrame getBorder(int index) {
		return (BorderFrame) borders.get(index + "");

	}

	public BitmapFont getItem(int index) {
		return (BitmapFont) items.get(index + "");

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
