/*
 * Mutable x and y pair, both starting at 0.
 */
package app.menu2;

public final class Location {

	private int x, y;

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
