/*
 * Scales each child's x and y against the screen size, starting from the coordinates the child had
 * the first time it was laid out. Those first coordinates are cached per child id, so repeated
 * layout passes scale the same base values and do not compound. load reads two flags that turn
 * scaling on or off for each axis.
 */
package layouts;

import app.menu2.Component;
import app.menu2.ContainerItem;
import app.menu2.ItemVisitor;
import app.menu2.LayoutUtils;
import app.menu2.Location;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class LinearLayout implements ItemVisitor {
    // original child positions, keyed by component id
    private Hashtable originalPositions = new Hashtable();
    private boolean scaleX = true;

    private boolean scaleY = true;

    @Override
    public final void scaleToScreen() {
    }

    @Override
    public final void layoutChildren(Component component) {
        if (component instanceof ContainerItem) {
            ContainerItem containerItem = (ContainerItem) component;
            int screenWidth = LayoutUtils.getScreenWidth();
            int screenHeight = LayoutUtils.getScreenHeight();
            for (int i = 0; i < containerItem.getChildCount(); i++) {
                Component child = containerItem.getChild(i);
                Location location;
                // The key is the id turned into a decimal string; children that share an id also
                // share one stored base position.
                if ((location = (Location) this.originalPositions.get(child.getId() + "")) == null) {
                    location = new Location();
                    location.setX(child.getX());
                    location.setY(child.getY());
                    this.originalPositions.put(child.getId() + "", location);
                }
                if (this.scaleX) {
                    // Scaling starts from the stored original, not the current x, so running the
                    // layout again gives the same result.
                    child.setX(LayoutUtils.scale(location.getX(), screenWidth));
                }
                if (this.scaleY) {
                    child.setY(LayoutUtils.scale(location.getY(), screenHeight));
                }
            }
            return;
        }
        // Any component that is not a ContainerItem is rejected.
        throw new RuntimeException("Linear layout can be applied only on Container");
    }

    @Override
    public final int getPreferredWidth(ContainerItem containerItem) {
        throw new RuntimeException("Not supported yet.");
    }

    @Override
    public final int getType() {
        return 1008;
    }

    @Override
    public final byte[] save() {
        return null;
    }

    @Override
    public final ByteArrayInputStream load(ByteArrayInputStream byteArrayInputStream) throws IOException {
        // Both flags default to true until load reads them from the stream.
        this.scaleX = LayoutUtils.readBoolean(byteArrayInputStream);
        this.scaleY = LayoutUtils.readBoolean(byteArrayInputStream);
        byteArrayInputStream.close();
        return null;
    }

    @Override
    public final int getPreferredHeight(ContainerItem containerItem) {
        throw new RuntimeException("Not supported yet.");
    }
}
