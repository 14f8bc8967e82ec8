/*
 * A tab-style container that shows a header strip and fills the rest of its area with one Menu.
 * Focus, visibility, listener, layout and clean-up calls pass straight to the menu, while the
 * header is laid out and painted by the pane itself. Serialization stores the base component, the
 * header, two false flags and then the menu as a nested object; readFrom rebuilds the header field
 * by field, looking up fonts and images in ResourceCache, and decodes the menu through
 * ObjectFactory.
 */
package app.ui.control;

import app.menu2.ActionListener;
import app.menu2.Component;
import app.menu2.ContainerItem;
import app.menu2.LayoutUtils;
import app.menu2.Menu;
import app.menu2.ObjectFactory;
import app.menu2.ResourceCache;

import com.appon.util.ObjectCodec;

import errors.RenderException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

/**
 * A container with one child, the tabContent menu, placed under a header drawn by tabHeader.
 * tabContent is null until readFrom or setContent runs, so every forwarding method needs one of them
 * first.
 */
public final class TabPane extends ContainerItem {
	Menu tabContent;
	/**
	 * The header exists from construction, unlike tabContent, so getHeader never returns null.
	 */
	ScreenState tabHeader = new ScreenState();

	public TabPane(int id) {
		super(id);
	}

	public void show() {
		tabContent.show();
	}

	public void hide() {
		tabContent.hide();
	}

	public void setListener(ActionListener listener) {
		super.setListener(listener);
		tabContent.setListener(listener);
	}

	public void refreshLayout() {
		super.refreshLayout();
		tabContent.refreshLayout();
	}

	public void updateLayout() {
		// The header is laid out first because its height decides the menu's size and offset: with
		// a layout height of 200 and a 30-pixel header, the menu is 170 high at y = 30 and spans
		// the full width.
		super.updateLayout();
		tabHeader.layout();
		tabContent.setWidthMode(2);
		tabContent.setHeightMode(2);
		tabContent.setWidth(getLayoutWidth());
		tabContent.setHeight(getLayoutHeight() - tabHeader.getHeaderHeight());
		tabContent.setPosition(0, tabHeader.getHeaderHeight());
		tabContent.updateLayout();
	}

	public ScreenState getHeader() {
		return tabHeader;
	}

	public int getChildCount() {
		return 1;
	}

	public Component getChild(int index) {
		// Only index 0 is valid; any other index throws RenderException.
		if (index == 0) {
			return tabContent;
		}
		throw new RenderException();
	}

	public int getSelectedIndex() {
		return 0;
	}

	public int getScrollPosition() {
		return 0;
	}

	public int indexOf(Component item) {
		// equals is called on item, so a null item throws NullPointerException, and any item other
		// than tabContent throws RenderException.
		if (item.equals(tabContent)) {
			return 0;
		}
		throw new RenderException();
	}

	/**
	 * With one child there is nothing to select, so this does nothing and getSelectedIndex stays
	 * 0.
	 */
	public void selectChild(int index, boolean requestFocusHard) {
	}

	public void resetLayout() {
		refreshLayout();
		updateLayout();
	}

	public void focusNext() {
		tabContent.focusNext();
	}

	public void focusPrevious() {
		tabContent.focusPrevious();
	}

	public void setContent(Menu content) {
		tabContent = content;
		// The parent link is set here just as readFrom sets it after decoding the menu.
		content.setParent(this);
	}

	public void cleanUp() {
		tabContent.cleanUp();
	}

	public void paint(Graphics graphics) {
		// The header is painted before the menu, so the menu draws over it where they overlap.
		tabHeader.paint(graphics, false);
		tabContent.render(graphics);
	}

	public int getTypeId() {
		return 1017;
	}

	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data = super.toBytes();
		baos.write(data);
		tabHeader.writeTo(baos);
		// These two false values fill the slots of the two booleans readFrom reads and discards.
		LayoutUtils.writeBoolean(baos, false);
		LayoutUtils.writeBoolean(baos, false);
		ObjectCodec.writeObject(tabContent, baos);
		return baos.toByteArray();
	}

	public ByteArrayInputStream readFrom(ByteArrayInputStream stream) 
			throws IOException {
		super.readFrom(stream);
		// Reads must follow the stored order exactly: text, font id, three one-byte palettes, six
		// full ints for colours, eight two-byte image ids each resolved at once, then spacing,
		// widths, padding, alignment, height and signed two-byte text offsets.
		tabHeader.setText(LayoutUtils.readString(stream));
		tabHeader.setFontId(LayoutUtils.readInt(stream, 1));
		tabHeader.setFont(ResourceCache.getInstance().getFont(
				tabHeader.getFontId()));
		tabHeader.setNormalPalette(LayoutUtils.readInt(stream, 1));
		tabHeader.setSelectedPalette(LayoutUtils.readInt(stream, 1));
		tabHeader.setHighlightPalette(LayoutUtils.readInt(stream, 1));
		tabHeader.setBackgroundColor(LayoutUtils.readInt(stream));
		tabHeader.setSelectedBackgroundColor(LayoutUtils.readInt(stream));
		tabHeader.setBorderColor(LayoutUtils.readInt(stream));
		tabHeader.setSelectedBorderColor(LayoutUtils.readInt(stream));
		tabHeader.setSeparatorColor(LayoutUtils.readInt(stream));
		tabHeader.setHighlightColor(LayoutUtils.readInt(stream));
		tabHeader.setTabLeftImageId(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setTabLeftImage(ResourceCache.getInstance().getImage(
				tabHeader.getTabLeftImageId()));
		tabHeader.setTabCenterImageId(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setTabCenterImage(ResourceCache.getInstance().getImage(
				tabHeader.getTabCenterImageId()));
		tabHeader.setTabRightImageId(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setTabRightImage(ResourceCache.getInstance().getImage(
				tabHeader.getTabRightImageId()));
		tabHeader.setSelectedTabLeftImageId(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setSelectedTabLeftImage(ResourceCache.getInstance().getImage(
				tabHeader.getSelectedTabLeftImageId()));
		tabHeader.setSelectedTabCenterImageId(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setSelectedTabCenterImage(ResourceCache.getInstance().getImage(
				tabHeader.getSelectedTabCenterImageId()));
		tabHeader.setSelectedTabRightImageId(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setSelectedTabRightImage(ResourceCache.getInstance().getImage(
				tabHeader.getSelectedTabRightImageId()));
		tabHeader.setLeftArrowImageId(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setLeftArrowImage(ResourceCache.getInstance().getImage(
				tabHeader.getLeftArrowImageId()));
		tabHeader.setRightArrowImageId(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setRightArrowImage(ResourceCache.getInstance().getImage(
				tabHeader.getRightArrowImageId()));
		tabHeader.setTabSpacing(LayoutUtils.readInt(stream, 1));
		tabHeader.setTabWidth(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setTabPadding(LayoutUtils.readInt(stream, 1));
		tabHeader.setTextAlign(LayoutUtils.readInt(stream, 1));
		tabHeader.setMinTabWidth(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setTabHeight(LayoutUtils.readUnsignedInt(stream, 2));
		tabHeader.setTextOffsetX(LayoutUtils.readInt(stream, 2));
		tabHeader.setTextOffsetY(LayoutUtils.readInt(stream, 2));
		LayoutUtils.readBoolean(stream);
		LayoutUtils.readBoolean(stream);
		ObjectFactory.getInstance();
		// The decoded object is cast to Menu, so the stream must hold a Menu at this point or a
		// ClassCastException follows.
		tabContent = ((Menu) ObjectCodec.readObject(stream,
				ObjectFactory.getInstance()));
		tabContent.setParent(this);
		return stream;
	}

	public final String toString() {
		return new StringBuffer().append("TabPane: ").append(getId()).toString();
	}
}
