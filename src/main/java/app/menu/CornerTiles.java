/*
 * Draws four menu background tiles as a two-by-two grid from the origin. The right column starts
 * at the top-left tile's width and the bottom row at its height.
 */
package app.menu;

import app.config.GameCanvas;
import com.appon.util.Surface;
import javax.microedition.lcdui.Graphics;

public final class CornerTiles {

	private Surface topLeft;
	private Surface topRight;
	private Surface bottomLeft;
	private Surface bottomRight;

	public CornerTiles(Surface topLeft, Surface topRight, Surface bottomLeft, Surface bottomRight) {
		this.topLeft = topLeft;
		this.topRight = topRight;
		this.bottomLeft = bottomLeft;
		this.bottomRight = bottomRight;
	}

	public final void paint(Graphics g) {
		try {
			g.drawImage(topLeft.getImage(), 0, 0, 0);
			g.drawImage(topRight.getImage(), topLeft.getImage().getWidth(), 0, 0);
			g.drawImage(bottomLeft.getImage(), 0, topLeft.getImage().getHeight(), 0);
			g.drawImage(bottomRight.getImage(), bottomLeft.getImage().getWidth(), topLeft.getImage().getHeight(), 0);
		} catch (RuntimeException e) {
			GameCanvas.releaseMenuBackgrounds();
			GameCanvas.loadMenuBackgrounds();
		}

	}

}
