/*
 * A two-state icon button with optional captions. FIRE, or a pointer release while selected, flips
 * toggled and reports an ActionEntry of type 2 to the listener, unless the control is disabled.
 * paint shows the disabled image and caption, or the normal or toggled image with its matching
 * caption and palette; getWidth and getHeight size the control from the same images and fonts plus
 * padding. All images, texts, fonts, palettes and both flags are loaded by readFrom.
 */
package app.ui.control;

import app.menu2.ActionEntry;
import app.menu2.ActionQueueManager;
import app.menu2.Component;
import app.menu2.LayoutUtils;
import app.menu2.ResourceCache;
import app.menu2.ScreenConfig;

import graphics.BitmapFont;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ToggleIconControl extends Component {
	private Image normalImage;
	private Image toggledImage;
	private String textOff;
	private String textOn;
	private String text;
	private BitmapFont normalFont;
	private BitmapFont selectedFont;
	private boolean disabled = false;
	private Image disabledImage;
	private int selectedIndex = -1;
	private int focusIndex = -1;
	private int lastIndex = -1;
	/**
	 * textPalette colours the disabled caption, while offPalette and onPalette colour the two
	 * normal captions.
	 */
	private int textPalette;
	private int offPalette;
	private int onPalette;

	private int normalImageId;
	private int toggledImageId;
	private int disabledImageId;
	private int normalFontId;
	private int selectedFontId;
	private boolean toggled;

	public ToggleIconControl(int id) {
		super(id);
	}

	public ToggleIconControl() {
		this(-1);
	}

	public void paint(Graphics graphics) {
		// A disabled control with neither text nor a disabled image falls to the else branch,
		// which draws the normal or toggled image but skips the captions.
		if ((disabled) && ((text != null) || (disabledImage != null))) {
			if (disabledImage != null) {
				// Minus binds tighter than the shift, so this centres: a 60-pixel content width
				// and a 40-pixel image give x = 10.
				LayoutUtils.drawImage(graphics, disabledImage, getContentWidth()
						- LayoutUtils.getWidth(disabledImage) >> 1, 
						getContentHeight()
						- LayoutUtils.getHeight(disabledImage) >> 1);
			}
			if ((text != null) && (selectedFont != null)) {
				selectedFont.setPalette(textPalette);
				// Captions are drawn at the middle of the full layout area, not the content area
				// used for images.
				selectedFont.drawString(graphics, text, getLayoutWidth() >> 1, 
						getLayoutHeight() >> 1, 65);
			}
		} else {
			Image image = normalImage;

			if (toggled) {
				// If toggledImage is null no image is drawn while toggled, even when normalImage
				// exists.
				image = toggledImage;

			}
			if (image != null) {
				LayoutUtils.drawImage(graphics, image, getContentWidth()
						- LayoutUtils.getWidth(image) >> 1, 
						getContentHeight()
						- LayoutUtils.getHeight(image) >> 1);
			}
			if ((normalFont != null) && (!disabled)) {
				if ((toggled) && (textOn != null)) {
					normalFont.setPalette(onPalette);
					normalFont.drawString(graphics, textOn, getLayoutWidth() >> 1, 
							getLayoutHeight() >> 1, 65);
				}
				if ((!toggled) && (textOff != null)) {
					normalFont.setPalette(offPalette);
					normalFont.drawString(graphics, textOff, getLayoutWidth() >> 1, 
							getLayoutHeight() >> 1, 65);
				}
			}
		}
	}

	/**
	 * Images do not take a max: the last non-null one in the order disabled, normal, toggled sets
	 * the base width. Text widths only widen it. With no images, the base is 10.
	 */
	public int getWidth() {
		int width = 10;
		if (disabledImage != null) {
			width = LayoutUtils.getWidth(disabledImage);
		}
		if (normalImage != null) {
			width = LayoutUtils.getWidth(normalImage);
		}
		if (toggledImage != null) {
			width = LayoutUtils.getWidth(toggledImage);
		}
		if ((selectedFont != null) && (text != null)) {
			width = Math.max(width, selectedFont.getStringWidth(text));
		}
		if ((normalFont != null) && (textOff != null)) {
			width = Math.max(width, normalFont.getStringWidth(textOff));
		}
		if ((normalFont != null) && (textOn != null)) {
			width = Math.max(width, normalFont.getStringWidth(textOn));
		}
		return width + getLeftPadding() + getRightPadding();
	}

	public int getHeight() {
		// Height follows the same last-image rule as width, but each font height widens it whether
		// or not that font has text.
		int height = 10;
		if (disabledImage != null) {
			height = LayoutUtils.getHeight(disabledImage);
		}
		if (normalImage != null) {
			height = LayoutUtils.getHeight(normalImage);
		}
		if (toggledImage != null) {
			height = LayoutUtils.getHeight(toggledImage);
		}
		if (selectedFont != null) {
			height = Math.max(height, selectedFont.getFontHeight());
		}
		if (normalFont != null) {
			height = Math.max(height, normalFont.getFontHeight());
		}
		return height + getTopPadding() + getBottomPadding();
	}

	public int getTypeId() {
		return 1013;
	}

	public String toString() {
		return new StringBuffer().append("ToggleIconControl-").append(getId())
				.toString();
	}

	private void toggle() {
		if (!disabled) {
			// The state flips before the listener runs, so the listener sees the new value.
			toggled = (!toggled);
			if (getActionListener() != null) {
				ActionEntry entry = new ActionEntry(2, this,
						null);
				getActionListener().onAction(entry);
			}
		}
	}

	public boolean handleKeyPress(int keyCode, int gameAction) {
		// The base handler runs first; only FIRE toggles and reports the key as consumed.
		super.handleKeyPress(keyCode, gameAction);
		if (gameAction == Canvas.FIRE) {
			toggle();
			return true;
		}
		return false;
	}

	public boolean handlePointerRelease(int x, int y) {
		super.handlePointerRelease(x, y);
		if (isSelected()) {
			toggle();
		}
		// Every pointer release is reported as handled, whether or not the control toggled.
		return true;
	}

	public byte[] toBytes() {

		return null;
	}

	public ByteArrayInputStream readFrom(ByteArrayInputStream stream) 
			throws IOException {
		super.readFrom(stream);
		// Field order in the stream: three two-byte image ids, the off, on and plain texts, two
		// one-byte font ids, the palettes when present, then disabled and toggled.
		normalImageId = LayoutUtils.readUnsignedInt(stream, 2);
		normalImage = ResourceCache.getInstance().getImage(normalImageId);
		toggledImageId = LayoutUtils.readUnsignedInt(stream, 2);
		toggledImage = ResourceCache.getInstance().getImage(toggledImageId);
		disabledImageId = LayoutUtils.readUnsignedInt(stream, 2);
		disabledImage = ResourceCache.getInstance()
				.getImage(disabledImageId);
		textOff = LayoutUtils.readString(stream);
		textOn = LayoutUtils.readString(stream);
		text = LayoutUtils.readString(stream);
		normalFontId = LayoutUtils.readUnsignedInt(stream, 1);
		selectedFontId = LayoutUtils.readUnsignedInt(stream, 1);
		normalFont = ResourceCache.getInstance().getFont(
				normalFontId);
		selectedFont = ResourceCache.getInstance().getFont(
				selectedFontId);
		// At lower scales these bytes are absent and the palettes stay 0.
		if (ScreenConfig.scale >= 2) {
			offPalette = LayoutUtils.readInt(stream, 1);
			onPalette = LayoutUtils.readInt(stream, 1);
			textPalette = LayoutUtils.readInt(stream, 1);
		}
		disabled = LayoutUtils.readBoolean(stream);
		toggled = LayoutUtils.readBoolean(stream);
		stream.close();
		return null;
	}

	public void releaseResources() {
		ActionQueueManager.getInstance();
		ActionQueueManager.getInstance();
		ActionQueueManager.getInstance();
		super.releaseResources();
	}

	public void clearReferences() {
		// Ids, palettes, textOn and both flags keep their values.
		super.clearReferences();
		normalFont = null;
		selectedFont = null;
		textOff = null;
		toggledImage = null;
		text = null;
		disabledImage = null;
		normalImage = null;
	}
}
