package app.ui.control;

import app.menu2.Component;

import ui.contract.Paintable;

import javax.microedition.lcdui.Graphics;

/**
 * Base for controls built in code. The id is always -1, and subclasses supply painting and size.
 */
public abstract class CustomControl extends Component implements Paintable {
	public CustomControl() {
		super(-1);
	}

	public abstract void paint(Graphics graphics);

	public abstract int getHeight();

	public abstract int getWidth();

	public String toString() {
		return new StringBuffer().append("CustomControl- ").append(getId())
				.toString();
	}
}
