/*
 * Paints a nine-slice frame from one corner image, one horizontal edge tile and one vertical edge
 * tile. The other corners and edges are drawn with GraphicsUtil transforms. Edges are tiled under
 * clips, then the interior gets an optional fill colour and a tiled centre image. The caller's
 * clip is restored before the four corners are drawn last, on top of the edge ends.
 */
package app.menu2;

import app.graphics.GraphicsUtil;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BorderFrame {

	private Image cornerImage;
	private Image horizontalTile;
	private Image verticalTile;
	private Image centerFill;

	/**
	 * Interior colour, converted through LayoutUtils.toColor; -1 turns the fill off.
	 */
	private int fillColor;

	public BorderFrame(Image cornerImage, Image horizontalTile, Image verticalTile, int fillColor, Image centerFill) {
		this.cornerImage = cornerImage;
		this.horizontalTile = horizontalTile;
		this.verticalTile = verticalTile;
		this.fillColor = fillColor;
		this.centerFill = centerFill;
	}

	/**
	 * Leaves every image null, so paint returns without drawing anything.
	 */
	public BorderFrame() {
	}

	/**
	 * Paints the 9-slice frame at the given rectangle.
	 */
	public void paint(Graphics g, int x, int y, int w, int h) {
		if (verticalTile == null || horizontalTile == null || cornerImage == null) {
			return; // silently ignore if any image is missing
		}

		// The caller's clip is saved because the clips set below replace it. It is put back before
		// the corners are drawn.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();

		// Clips to the strip between the corner columns so the last tile is cut short. With x 0, w
		// 100 and corner 16, the clip is x 16, width 68, and 20-wide tiles start at 16, 36, 56 and
		// 76.
		g.setClip(x + LayoutUtils.getWidth(cornerImage), y, w - (LayoutUtils.getWidth(cornerImage) << 1), h);
		for (int i = x + LayoutUtils.getWidth(cornerImage); i < x + w - LayoutUtils.getWidth(cornerImage); i += LayoutUtils.getWidth(horizontalTile)) {
			LayoutUtils.drawImage(g, horizontalTile, i, y);
		}
		for (int i = x + LayoutUtils.getWidth(cornerImage); i < x + w - LayoutUtils.getWidth(cornerImage); i += LayoutUtils.getWidth(horizontalTile)) {
			GraphicsUtil.drawTransformed(g, horizontalTile, i, y + h - LayoutUtils.getHeight(horizontalTile), 2, 0);
		}

		// The same cut for the left and right edges, between the top and bottom corner rows.
		g.setClip(x, y + LayoutUtils.getHeight(cornerImage), w, h - (LayoutUtils.getHeight(cornerImage) << 1));
		for (int i = y + LayoutUtils.getHeight(cornerImage); i < y + h - LayoutUtils.getHeight(cornerImage); i += LayoutUtils.getHeight(verticalTile)) {
			LayoutUtils.drawImage(g, verticalTile, x, i);
		}
		for (int i = y + LayoutUtils.getHeight(cornerImage); i < y + h - LayoutUtils.getHeight(cornerImage); i += LayoutUtils.getHeight(verticalTile)) {
			GraphicsUtil.drawTransformed(g, verticalTile, x + w - LayoutUtils.getWidth(verticalTile), i, 8, 0);
		}

		// The interior is inset by the edge tiles' thickness, not by the corner size.
		g.setClip(x + LayoutUtils.getWidth(verticalTile), y + LayoutUtils.getHeight(horizontalTile), w - LayoutUtils.getWidth(verticalTile) - LayoutUtils.getWidth(verticalTile),
				h - LayoutUtils.getHeight(horizontalTile) - LayoutUtils.getHeight(horizontalTile));

		if (fillColor != -1) {
			g.setColor(LayoutUtils.toColor(fillColor));
			g.fillRect(x + LayoutUtils.getWidth(verticalTile), y + LayoutUtils.getHeight(horizontalTile), w - LayoutUtils.getWidth(verticalTile)
					- LayoutUtils.getWidth(verticalTile), h - LayoutUtils.getHeight(horizontalTile) - LayoutUtils.getHeight(horizontalTile));
		}

		if (centerFill != null) {
			int fillX = x + LayoutUtils.getWidth(verticalTile);
			int fillY = y + LayoutUtils.getHeight(horizontalTile);
			int fillW = w - LayoutUtils.getWidth(verticalTile) - LayoutUtils.getWidth(verticalTile);
			int fillH = h - LayoutUtils.getHeight(horizontalTile) - LayoutUtils.getHeight(horizontalTile);

			// Tile one step past the edge; the clip trims the overflow
			int maxX = fillX + fillW + LayoutUtils.getWidth(centerFill);
			int maxY = fillY + fillH + LayoutUtils.getHeight(centerFill);

			int stepX = LayoutUtils.getWidth(centerFill);
			int stepY = LayoutUtils.getHeight(centerFill);

			// Both loops use <=, so with the extra step the grid can run up to two tiles past the
			// interior. With fillX 0, fillW 50 and 20-wide tiles, maxX is 70 and columns start at
			// 0, 20, 40 and 60.
			for (int tx = fillX; tx <= maxX; tx += stepX) {
				for (int ty = fillY; ty <= maxY; ty += stepY) {
					LayoutUtils.drawImage(g, centerFill, tx, ty);
				}
			}

		}

		// Restore original clip
		g.setClip(clipX, clipY, clipW, clipH);

		// Draw corners fully visible (no clipping), as they define the boundary
		LayoutUtils.drawImage(g, cornerImage, x, y); // Top-Left
		GraphicsUtil.drawTransformed(g, cornerImage, x + w - LayoutUtils.getWidth(cornerImage), y, 8, 0); // Top-Right
		GraphicsUtil.drawTransformed(g, cornerImage, x, y + h - LayoutUtils.getHeight(cornerImage), 10, 0); // Bottom-Left
		GraphicsUtil.drawTransformed(g, cornerImage, x + w - LayoutUtils.getWidth(cornerImage), y + h - LayoutUtils.getHeight(cornerImage), 2, 0); // Bottom-Right
	}

}
