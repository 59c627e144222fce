/*
 * Lets a user lay out a page variant as rows of properties by drag and drop, with a generated
 * preview. prepare stores the editor info, loads the variant by id, fills the property palette and
 * renders the preview. Drops and popup-menu commands change the variant's rows, and each change
 * ends in updatePreview. updatePreview rebuilds m_paiis in the same order as the generated items,
 * so each index used in drag info and expressions points at the matching PaintAreaItemInfo.
 * prepare must run before any handler, because every handler uses m_variant.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.metadata.MDUtil;
import org.daltenia.ccappor.rt.ui.pagevariants.IPageVariantConstants;
import org.daltenia.ccappor.rt.ui.pagevariants.MDEditorInfo;
import org.daltenia.ccappor.rt.ui.pagevariants.MDEditorProperty;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageRow;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageRowProperty;
import org.daltenia.ccappor.rt.ui.pagevariants.MDPageVariant;
import org.daltenia.ccappor.rt.ui.pagevariants.PageVariantManager;
import org.daltenia.jsfserver.elements.events.BaseActionEventDrop;
import org.daltenia.jsfserver.elements.events.BaseActionEventPopupMenuItem;
import org.daltenia.jsfserver.elements.impl.DYNAMICCONTENTBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.pagebean.PageBean;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.util.valuemgmt.ValueManager;

public class ScreenVariantEditorUI extends PageBean implements IPageVariantConstants, Serializable {

	/**
	 * Links one rendered preview item to its row and property; the page reaches it through the
	 * paiis[index] expressions that updatePreview writes.
	 */
	public class PaintAreaItemInfo {
		public PaintAreaItemInfo(MDPageRow row, MDPageRowProperty prop) {
			i_row = row;
			i_prop = prop;
		}

		MDPageRow i_row;

		MDPageRowProperty i_prop;

		/**
		 * Builds the paint string: a gradient base, a colored overlay chosen by type, the id on
		 * the left (blank for distance) and "weight/height" on the right, where height 0 shows
		 * "def.", e.g. weight 2 with height 0 gives "2/def.".
		 */
		public String getBgpaint() {
			String text = i_prop.getId();
			if (i_prop.getType() == TYPE_DISTANCE)
				text = "";
			String comment = i_prop.getWidthWeight() + "/";
			if (i_prop.getHeight() == 0)
				comment += "def.";
			else
				comment += i_prop.getHeight();
			String result = "rectangle(0,0,100%,100%,#D0D0D0,#F0F0F0,vertical);rectangle(0,0,100%,100%,#00000020,#00000000,horizontal)";
			if (i_prop.getType() == TYPE_DISTANCE)
				result += ";rectangle(0,0,100%,100%,#FFC0A040)";
			else if (i_prop.getType() == TYPE_ASPECT)
				result += ";rectangle(0,0,100%,100%,#C0C0FF40)";
			else if (i_prop.getType() == TYPE_EXTENSIONASPECT)
				result += ";rectangle(0,0,100%,100%,#C0FFC040)";
			else if (i_prop.getType() == TYPE_FUNCTION)
				result += ";rectangle(0,0,100%,100%,#FFC0FF40)";
			result += ";write(5,50%," + text + ",leftmiddle)";
			result += ";write(100%-5,50%," + comment + ",10,#40000060,rightmiddle)";
			return result;
		}

		public void onAction(ActionEvent event) {
			if (event instanceof BaseActionEventDrop) {
				BaseActionEventDrop baed = (BaseActionEventDrop) event;
				// The top and bottom quarters are checked before the left/right halves, so a drop
				// at 10% vertical and 80% horizontal counts as top. A drop at 50% vertical and 30%
				// horizontal gives left.
				int zone = 0;
				if (baed.getPercentageVertical() < 25)
					zone = ZONE_TOP;
				else if (baed.getPercentageVertical() > 75)
					zone = ZONE_BOTTOM;
				else if (baed.getPercentageHorizontal() < 50)
					zone = ZONE_LEFT;
				else
					zone = ZONE_RIGHT;

				String info = baed.getDragInfo();
				// A palette entry dropped on top or bottom becomes a new row before or after this
				// row; dropped on left or right, it joins this row beside this property.
				if (info.startsWith("EDITORPROPERTY:")) {
					String propertyName = info.substring("EDITORPROPERTY:".length());
					if (zone == ZONE_TOP)
						addPropertyRow(propertyName, i_row, true);
					else if (zone == ZONE_BOTTOM)
						addPropertyRow(propertyName, i_row, false);
					else if (zone == ZONE_LEFT)
						addProperty(propertyName, i_row, i_prop, true);
					else if (zone == ZONE_RIGHT)
						addProperty(propertyName, i_row, i_prop, false);
				}
				if (info.startsWith("PROPERTYITEM:")) {
					// The index is only valid against the m_paiis from the latest updatePreview. A
					// drop onto itself is ignored because move removes the source first, so its
					// own position could no longer be found.
					int propertyIndex = ValueManager.decodeInt(info.substring("PROPERTYITEM:".length()), -1);
					PaintAreaItemInfo fromPaii = m_paiis.get(propertyIndex);

					if (fromPaii == this)
						return;

					if (zone == ZONE_TOP)
						move(fromPaii.i_row, fromPaii.i_prop, i_row, true);
					if (zone == ZONE_BOTTOM)
						move(fromPaii.i_row, fromPaii.i_prop, i_row, false);
					if (zone == ZONE_LEFT)
						move(fromPaii.i_row, fromPaii.i_prop, i_row, i_prop, true);
					if (zone == ZONE_RIGHT)
						move(fromPaii.i_row, fromPaii.i_prop, i_row, i_prop, false);
				}
			}
			else if (event instanceof BaseActionEventPopupMenuItem) {
				BaseActionEventPopupMenuItem baepmi = (BaseActionEventPopupMenuItem) event;
				String command = baepmi.getCommand();
				// DELETE also drops the row if it becomes empty. The WW_ and HEIGHT_ suffixes are
				// decoded as numbers, with 1 passed to decodeInt as the fallback.
				if ("DELETE".equals(command)) {
					removeProperty(i_row, i_prop, true);
				}
				else if (command.startsWith("WW_")) {
					int widthWeight = ValueManager.decodeInt(command.substring("WW_".length()), 1);
					i_prop.setWidthWeight(widthWeight);
					updatePreview();
				}
				else if (command.startsWith("HEIGHT_")) {
					int height = ValueManager.decodeInt(command.substring("HEIGHT_".length()), 1);
					i_prop.setHeight(height);
					updatePreview();
				}
			}

		}

	}

	/**
	 * Zone codes compared in onAction. The three values after them set the item bounds in
	 * updatePreview: the width shared out per row, the starting x and y offset, and the minimum
	 * row height.
	 */
	private int ZONE_TOP = 0;

	private int ZONE_BOTTOM = 1;

	private int ZONE_LEFT = 2;

	private int ZONE_RIGHT = 3;

	private int FORM_WIDTH = 400;

	private int INDENT = 20;

	private int HEIGHT_ROW = 25;

	MDEditorInfo m_editorInfo;

	MDPageVariant m_variant;

	/**
	 * Palette entries that can be dragged onto the paint area.
	 */
	FIXGRIDListBinding<PropertiesItem> m_properties = new FIXGRIDListBinding<>();

	/**
	 * One entry per rendered preview item, in render order.
	 */
	List<PaintAreaItemInfo> m_paiis = new ArrayList<>();

	protected DYNAMICCONTENTBinding m_previewContent = new DYNAMICCONTENTBinding();

	public ScreenVariantEditorUI() {
		// in case of test we prepare with some sample variant
		if (HttpSessionAccess.checkIfInLayoutEditorPreview()) {
			MDEditorInfo ei = new MDEditorInfo();

			MDEditorProperty p = new MDEditorProperty();
			p.setId("hotelId");
			ei.getProperties().add(p);

			p = new MDEditorProperty();
			p.setId("roomId");
			ei.getProperties().add(p);

			p = new MDEditorProperty();
			p.setId("roomType");
			ei.getProperties().add(p);

			p = new MDEditorProperty();
			p.setId("text");
			ei.getProperties().add(p);

			p = new MDEditorProperty();
			p.setId("sizeInQm");
			ei.getProperties().add(p);

			p = new MDEditorProperty();
			p.setId("description");
			ei.getProperties().add(p);

			p = new MDEditorProperty();
			p.setId("rooms");
			p.setType(TYPE_ASPECT);
			ei.getProperties().add(p);

			p = new MDEditorProperty();
			p.setId("roomTypes");
			p.setType(TYPE_ASPECT);
			ei.getProperties().add(p);

			p = new MDEditorProperty();
			p.setId("onTest");
			p.setType(TYPE_FUNCTION);
			ei.getProperties().add(p);

			prepare(ei, "room/default");
		}
	}

	/**
	 * Both this and getRootExpressionUsedInPage throw Error, so any caller asking this bean for a
	 * page name or root expression fails.
	 */
	@Override
	public String getPageName() {
		throw new Error("Should never happen!");
	}

	@Override
	public String getRootExpressionUsedInPage() {
		throw new Error("Should never happend!");
	}

	public FIXGRIDListBinding<PropertiesItem> getProperties() {
		return m_properties;
	}

	public List<PaintAreaItemInfo> getPaiis() {
		return m_paiis;
	}

	public DYNAMICCONTENTBinding getPreviewContent() {
		return m_previewContent;
	}

	public void prepare(MDEditorInfo editorInfo, String variantId) {
		// The order matters: updateEditor reads m_editorInfo and updatePreview reads m_variant.
		m_editorInfo = editorInfo;
		m_variant = PageVariantManager.readPageVariant(variantId);
		updateEditor();
		updatePreview();
	}

	/**
	 * A drop on empty paint area appends a new single-property row after all existing rows.
	 */
	public void onPaintAreaAction(ActionEvent event) {
		if (event instanceof BaseActionEventDrop) {
			String info = ((BaseActionEventDrop) event).getDragInfo();
			if (info.startsWith("EDITORPROPERTY:")) {
				String propertyName = info.substring("EDITORPROPERTY:".length());
				addPropertyRow(propertyName);
			}
		}
	}

	public void onSave(ActionEvent event) {
		PageVariantManager.savePageVariant(m_variant);
	}

	public void onShowXML(ActionEvent event) {
	}

	/**
	 * Rebuilds the palette from the editor info, then adds a "distance" entry typed TYPE_DISTANCE
	 * on every call.
	 */
	private void updateEditor() {
		m_properties.getItems().clear();
		for (MDEditorProperty ep : m_editorInfo.getProperties()) {
			m_properties.getItems().add(new PropertiesItem(ep));
		}
		MDEditorProperty pseudoDistance = new MDEditorProperty();
		pseudoDistance.setId("distance");
		pseudoDistance.setType(TYPE_DISTANCE);
		m_properties.getItems().add(new PropertiesItem(pseudoDistance));
	}

	public void move(MDPageRow fromRow, MDPageRowProperty fromProp, MDPageRow toRow, MDPageRowProperty toProp,
			boolean before) {
		// The source is removed before the target index is looked up. If it sat before toProp in
		// the same row, indexOf then returns the shifted position.
		removeProperty(fromRow, fromProp, false);
		int index = toRow.getProperties().indexOf(toProp);
		if (before)
			toRow.getProperties().add(index, fromProp);
		else
			toRow.getProperties().add(index + 1, fromProp);
		updatePreview();
	}

	public void move(MDPageRow fromRow, MDPageRowProperty fromProp, MDPageRow toRow, boolean before) {
		// The property moves into a new row of its own. If removing it empties fromRow, that row
		// is dropped before toRow's index is taken.
		removeProperty(fromRow, fromProp, false);
		MDPageRow row = new MDPageRow();
		row.getProperties().add(fromProp);
		int index = m_variant.getRows().indexOf(toRow);
		if (before)
			m_variant.getRows().add(index, row);
		else
			m_variant.getRows().add(index + 1, row);
		updatePreview();
	}

	private void removeProperty(MDPageRow row, MDPageRowProperty prop, boolean withUpdate) {
		// An emptied row is removed from the variant, so the rows edited here never stay empty.
		row.getProperties().remove(prop);
		if (row.getProperties().size() == 0) {
			m_variant.getRows().remove(row);
		}
		if (withUpdate)
			updatePreview();
	}

	// property names arrive as "<type>_<id>"
	private void addProperty(String propertyName, MDPageRow existingRow, MDPageRowProperty existingProperty, boolean before) {
		// The first character is decoded as the type (0 if unreadable) and the id starts after the
		// underscore, e.g. "1_rooms" gives type 1 and id "rooms".
		int type = ValueManager.decodeInt(propertyName.substring(0, 1), 0);
		String propertyId = propertyName.substring(2);
		MDPageRowProperty prop = new MDPageRowProperty();
		prop.setId(propertyId);
		prop.setType(type);
		int index = existingRow.getProperties().indexOf(existingProperty);
		if (before)
			existingRow.getProperties().add(index, prop);
		else
			existingRow.getProperties().add(index + 1, prop);
		updatePreview();
	}

	/**
	 * Same parsing as addProperty; the new one-property row goes before or after existingRow in
	 * the variant.
	 */
	private void addPropertyRow(String propertyName, MDPageRow existingRow, boolean before) {
		int type = ValueManager.decodeInt(propertyName.substring(0, 1), 0);
		String propertyId = propertyName.substring(2);
		MDPageRow row = new MDPageRow();
		MDPageRowProperty prop = new MDPageRowProperty();
		prop.setId(propertyId);
		prop.setType(type);
		row.getProperties().add(prop);
		int index = m_variant.getRows().indexOf(existingRow);
		if (before)
			m_variant.getRows().add(index, row);
		else
			m_variant.getRows().add(index + 1, row);
		updatePreview();
	}

	/**
	 * Same parsing as addProperty; the new one-property row is appended after all rows.
	 */
	private void addPropertyRow(String propertyName) {
		int type = ValueManager.decodeInt(propertyName.substring(0, 1), 0);
		String propertyId = propertyName.substring(2);
		MDPageRow row = new MDPageRow();
		MDPageRowProperty prop = new MDPageRowProperty();
		prop.setId(propertyId);
		prop.setType(type);
		row.getProperties().add(prop);
		m_variant.getRows().add(row);
		updatePreview();
	}

	/**
	 * Each row starts at y and is as tall as the larger of HEIGHT_ROW and its tallest property.
	 * Width is shared by weight, e.g. weights 1 and 3: 400/4=100 per unit, widths 100 and 300, x
	 * at 20 and 120. Integer division can leave a remainder unused, e.g. three weights of 1 give
	 * 133 each.
	 */
	private void updatePreview() {
		StringBuffer sb = new StringBuffer();
		m_paiis.clear();
		int y = INDENT;
		int counter = 0;
		for (MDPageRow row : m_variant.getRows()) {
			int height = HEIGHT_ROW;
			// A row with no properties still advances y by HEIGHT_ROW.
			if (row.getProperties().size() > 0) {
				int totalWidthWeight = 0;
				for (MDPageRowProperty prop : row.getProperties()) {
					totalWidthWeight += prop.getWidthWeight();
					if (prop.getHeight() > height)
						height = prop.getHeight();
				}
				int widthOfEach = FORM_WIDTH / totalWidthWeight;
				int x = INDENT;
				for (MDPageRowProperty prop : row.getProperties()) {
					int width = widthOfEach * prop.getWidthWeight();
					sb.append("<t:paintareaitem" + " bgpaint='#{" + MDUtil.getCurrentDispatcherId()
							+ ".ScreenVariantEditorUI.paiis[" + counter + "].bgpaint}'" + " bounds='" + x + ";" + y + ";"
							+ width + ";" + height + "'" + " dragsend='PROPERTYITEM:" + counter + "'"
							+ " dropreceive='EDITORPROPERTY:sides;PROPERTYITEM:sides'" + " actionListener='#{" + MDUtil.getCurrentDispatcherId()
							+ ".ScreenVariantEditorUI.paiis[" + counter + "].onAction}'" + " popupmenu='PAINTAREAITEM'" + "/>\n");
					x += width;
					// Added in step with counter, so paiis[counter] in the XML and the
					// PROPERTYITEM:counter drag info resolve to this entry.
					m_paiis.add(new PaintAreaItemInfo(row, prop));
					counter++;
				}
			}
			y += height;
		}
		System.out.println(sb.toString());
		m_previewContent.setContentXml(sb.toString());
	}

	/**
	 * Palette row whose drag payload "EDITORPROPERTY:<type>_<id>" is the format that addProperty
	 * and addPropertyRow parse. Its colors match the overlays in getBgpaint.
	 */
	public class PropertiesItem extends FIXGRIDItem implements Serializable {

		MDEditorProperty i_property;

		public PropertiesItem(MDEditorProperty property) {
			i_property = property;
		}

		public String getId() {
			return i_property.getId();
		}

		public String getDragSend() {
			return "EDITORPROPERTY:" + i_property.getType() + "_" + i_property.getId();
		}

		public String getBackground() {
			if (i_property.getType() == TYPE_PROPERTY)
				return null;
			else if (i_property.getType() == TYPE_ASPECT)
				return "#C0C0FF40";
			else if (i_property.getType() == TYPE_FUNCTION)
				return "#FFC0FF40";
			else if (i_property.getType() == TYPE_EXTENSIONASPECT)
				return "#C0FFC040";
			else if (i_property.getType() == TYPE_DISTANCE)
				return "#FFC0A040";
			return null;
		}
	}
}
