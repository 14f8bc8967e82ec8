package app.menu2;

import com.appon.util.SerializableObject;

/**
 * The layout of a menu's children: it places them, scales its own sizes to the screen once, and
 * gives the width and height the children need.
 */
public interface ItemVisitor extends SerializableObject {
	void layoutChildren(Component component);

	void scaleToScreen();

	int getPreferredWidth(ContainerItem container);

	int getPreferredHeight(ContainerItem container);
}
