/*
 * A text component that word-wraps its text to the content area with a bitmap font and paints the
 * lines with a chosen alignment. Any change to width, height or text rebuilds the wrapped lines
 * and the cached size, and getActiveFont picks the normal or selected font by selection state and
 * sets its palette on each call. Style and text come from readFrom, which resolves font ids
 * through ResourceCache; toBytes writes the same fields in the same order.
 */
package app.ui.control;

import app.menu2.ActionQueueManager;
import app.menu2.Component;
import app.menu2.LayoutUtils;
import app.menu2.ResourceCache;

import graphics.BitmapFont;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class MultilineTextControl extends Component {
	private BitmapFont normalFont;
	private BitmapFont selectedFont;
	private String text = "";
	private int horizontalAlign = 0;
	private int verticalAlign = 0;
	private String[] lines;
	private int lineWidth;
	private int totalHeight;
	private int selectedPalette = 0;
	private int normalPalette;
	private int normalFontId = -1;
	private int selectedFontId = -1;
	private int savedIndex = -1;

	public MultilineTextControl() {
		super(-1);
	}

	public MultilineTextControl(int id) {
		super(id);
	}

	private void rebuildLines() {
		// Nothing is rebuilt until both layout sizes are positive and a font and text exist, so
		// setText before readFrom loads the font leaves lines unset; readFrom calls this again
		// once the font is in place.
		if ((getLayoutWidth() <= 0) || (getLayoutHeight() <= 0) || (normalFont == null)
				|| (text == null)) {
			return;
		}
		lines = normalFont.wrapText(text, getContentWidth(), getContentHeight());
		lineWidth = getContentWidth();
		if (lineWidth == 0) {
			lineWidth = 100;
		}
		// For example, a 12-pixel font wrapping to three lines gives a height of 36.
		totalHeight = (normalFont.getFontHeight() * lines.length);
	}

	public void setWidth(int width) {
		super.setWidth(width);
		rebuildLines();
	}

	public void setHeight(int height) {
		super.setHeight(height);
		rebuildLines();
	}

	private void setSelectedFont(BitmapFont font) {
		// A null font is ignored, so the earlier selected font stays.
		if (font != null) {
			selectedFont = font;
		}
	}

	public int getHeight() {
		if (getActiveFont() == null) {
			// Without a font the control reports a fixed size of 50 wide by 20 high.
			return 20;
		}
		return totalHeight;
	}

	public int getWidth() {
		if (getActiveFont() == null) {
			return 50;
		}
		return lineWidth;
	}

	/**
	 * Sets the palette on the shared font as a side effect, and turns a palette of -1 into 0.
	 */
	private BitmapFont getActiveFont() {
		BitmapFont font = null;
		if (!isSelected()) {
			font = normalFont;
			if (normalPalette == -1) {
				normalPalette = 0;
			}
			if (font != null) {
				font.setPalette(normalPalette);
			}
		} else {
			font = selectedFont;
			if (selectedPalette == -1) {
				selectedPalette = 0;
			}
			if (font != null) {
				font.setPalette(selectedPalette);
			}
		}
		return font;
	}

	public void paint(Graphics graphics) {
		BitmapFont font = getActiveFont();
		if ((font == null) || (lines == null)) {
			return;
		}
		// Horizontal 2 maps to 8, 1 to 1 and anything else to 4; vertical 2, 1 and 0 add 32, 64
		// and 16, and any other vertical value adds nothing. Centre and centre, for example, give
		// 1 | 64 = 65.
		int align = 4;
		if (horizontalAlign == 2) {
			align = 8;
		} else if (horizontalAlign == 1) {
			align = 1;
		}
		if (verticalAlign == 2) {
			align |= 32;
		} else if (verticalAlign == 1) {
			align |= 64;
		} else if (verticalAlign == 0) {
			align |= 16;
		}
		font.drawLines(graphics, lines, 0, 0, getContentWidth(), getContentHeight(), align);
	}

	public void setText(String text) {
		this.text = text;
		rebuildLines();
	}

	public String toString() {
		return new StringBuffer().append("MultilineTextControl-").append(getId())
				.toString();
	}

	public int getTypeId() {
		return 1002;
	}

	/**
	 * The fonts (ResourceCache ids), palettes and alignments, as readFrom reads them: horizontal
	 * 0 left, 1 centre, 2 right; vertical 0 top, 1 centre, 2 bottom.
	 */
	public void setTextStyle(int normalFontId, int selectedFontId, int normalPalette, int selectedPalette,
			int horizontalAlign, int verticalAlign) {
		this.normalFontId = normalFontId;
		this.selectedFontId = selectedFontId;
		this.normalPalette = normalPalette;
		this.selectedPalette = selectedPalette;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] base = super.toBytes();
		out.write(base, 0, base.length);
		LayoutUtils.writeString(out, text);
		LayoutUtils.writeInt(out, normalFontId, 1);
		LayoutUtils.writeInt(out, selectedFontId, 1);
		LayoutUtils.writeInt(out, normalPalette, 1);
		LayoutUtils.writeInt(out, selectedPalette, 1);
		LayoutUtils.writeInt(out, horizontalAlign, 1);
		LayoutUtils.writeInt(out, verticalAlign, 1);
		return out.toByteArray();
	}

	public ByteArrayInputStream readFrom(ByteArrayInputStream stream) 
			throws IOException {
		super.readFrom(stream);
		setText(LayoutUtils.readString(stream));
		normalFontId = LayoutUtils.readInt(stream, 1);
		normalFont = ResourceCache.getInstance().getFont(
				normalFontId);
		// The selected font defaults to the normal one, and the lookup of selectedFontId below
		// replaces it only when that lookup returns a font.
		if (selectedFont == null) {
			setSelectedFont(normalFont);
		}
		rebuildLines();
		selectedFontId = LayoutUtils.readInt(stream, 1);
		setSelectedFont(ResourceCache.getInstance().getFont(
				selectedFontId));
		normalPalette = LayoutUtils.readInt(stream, 1);
		selectedPalette = LayoutUtils.readInt(stream, 1);
		// A selected palette of -1 in the data means reuse the normal palette.
		if (selectedPalette == -1) {
			selectedPalette = normalPalette;
		}
		horizontalAlign = LayoutUtils.readInt(stream, 1);
		verticalAlign = LayoutUtils.readInt(stream, 1);
		stream.close();
		return null;
	}

	public void clearReferences() {
		super.clearReferences();
		// After this, rebuildLines returns early until setText and readFrom supply text and a font
		// again.
		selectedFont = null;
		normalFont = null;
		text = null;
		lines = null;
	}

	public void releaseResources() {
		ActionQueueManager.getInstance();
		super.releaseResources();
	}
}
