package app.ui.control;

import app.menu2.Component;

import ui.contract.Paintable;

import javax.microedition.lcdui.Graphics;

/**
 * Base for the custom controls, type 1004 (ObjectFactory picks the class by the variant and sets
 * the id). Subclasses supply painting and their own size.
 */
public abstract class CustomControl extends Component implements Paintable {
	public CustomControl() {
		super(-1);
	}

	public abstract void paint(Graphics graphics);

	public abstract int getHeight();

	public abstract int getWidth();

	public int getTypeId() {
		return 1004;
	}

	public String toString() {
		return new StringBuffer().append("CustomControl- ").append(getId())
				.toString();
	}
}
