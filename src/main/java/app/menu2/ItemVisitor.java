package app.menu2;

import com.appon.util.SerializableObject;

/**
 * Visitor over components, with child and depth counts per container.
 */
public interface ItemVisitor extends SerializableObject {
	void visitItem(Component component);

	void finishVisit();

	int countChildren(ContainerItem container);

	int countDepth(ContainerItem container);
}
