/*
 * Grid editor for a string matrix with one row per property and one column per category, shared
 * with the screen that calls prepare. prepare stores the lists and generates the grid layout XML
 * into m_gridContent: a label column, one field column per category and a filler column. It then
 * creates one GridItem per matrix row. Each field is bound through a MyAdapterBinding that reads
 * and writes its own cell of m_values directly and chooses a background from the cell's value. In
 * layout editor preview, the constructor fills a 5 by 3 sample matrix of "e".
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.event.ActionEvent;

import org.daltenia.ccappor.rt.ui.BackingBean;
import org.daltenia.jsfserver.elements.adapter.IComponentAdapterBinding;
import org.daltenia.jsfserver.elements.impl.FIXGRIDItem;
import org.daltenia.jsfserver.elements.impl.FIXGRIDListBinding;
import org.daltenia.jsfserver.elements.impl.ROWDYNAMICCONTENTBinding;
import org.daltenia.jsfserver.util.HttpSessionAccess;
import org.daltenia.workplace.IWorkpageDispatcher;

public class PropertyInputStatusEditorUI extends BackingBean
{

	/**
	 * Binds one grid cell (row is the property index, column is the category index) to the outer
	 * m_values, reading the cell at each call instead of caching it.
	 */
	public class MyAdapterBinding implements IComponentAdapterBinding
	{
		int i_rowIndex;
		int i_colIndex;

		public MyAdapterBinding(int rowIndex, int colIndex)
		{
			i_rowIndex = rowIndex;
			i_colIndex = colIndex;
		}

		public Class getAttibuteType(String attributeName)
		{
			return String.class;
		}

		public Set<String> getDynamicAttributeNames()
		{
			return DYNATTRIBUTES;
		}

		public Set<String> getFixAttributeNames()
		{
			return FIXATTRIBUTES;
		}

		public Object getAttributeValue(String attributeName)
		{
			if ("text".equals(attributeName))
				return m_values.get(i_rowIndex).get(i_colIndex);
			if ("background".equals(attributeName))
				return getBackground();
			// Only "text" and "background" are declared in DYNATTRIBUTES; any other name throws an
			// Error.
			throw new Error("Should never happen!" + attributeName);
		}

		public void setAttributeValue(String attributeName, Object value)
		{
			// Non-String values are ignored; an empty string is stored as null in the matrix.
			if (value instanceof String)
			{
				if ("".equals(value))
					value = null;
				m_values.get(i_rowIndex).set(i_colIndex, (String) value);
			}
		}

		public void onAction(ActionEvent event)
		{

		}

		private String getBackground()
		{
			String value = m_values.get(i_rowIndex).get(i_colIndex);
			// "m", "d" and "x" each get their own colour; any other value, including null, gets
			// the last one.
			if ("m".equals(value))
				return "#FF000040";
			if ("d".equals(value))
				return "#00000030";
			if ("x".equals(value))
				return "#00000080";
			return "#FFFFFF40";
		}
	}

	public class GridItem extends FIXGRIDItem
	{
		int i_index;
		MyAdapterBinding[] i_abs;

		public GridItem(int index)
		{
			i_index = index;

			// Creates one binding per category, and index i matches the abs[i] written into the
			// column XML by updateGrid. Because it reads m_categories, an item can only be built
			// after prepare has assigned it.
			i_abs = new MyAdapterBinding[m_categories.size()];
			for (int i = 0; i < i_abs.length; i++)
			{
				i_abs[i] = new MyAdapterBinding(i_index, i);
			}
		}

		public MyAdapterBinding[] getAbs()
		{
			return i_abs;
		}

		public String getProperty()
		{
			return m_properties.get(i_index);
		}
	}

	static Set<String> FIXATTRIBUTES;
	static Set<String> DYNATTRIBUTES;
	/**
	 * Shared by every binding: there are no fixed attributes, and the dynamic ones are text and
	 * background, the only names getAttributeValue accepts.
	 */
	static
	{
		FIXATTRIBUTES = new HashSet<String>();

		DYNATTRIBUTES = new HashSet<String>();
		DYNATTRIBUTES.add("text");
		DYNATTRIBUTES.add("background");
	}

	List<String> m_properties;
	List<String> m_categories;
	List<List<String>> m_values; // first index: property, second: category

	FIXGRIDListBinding<GridItem> m_grid = new FIXGRIDListBinding();

	ROWDYNAMICCONTENTBinding m_gridContent = new ROWDYNAMICCONTENTBinding();

	int m_categoriesCount = 0;

	public PropertyInputStatusEditorUI(IWorkpageDispatcher dispatcher)
	{
		super(dispatcher);
		if (HttpSessionAccess.checkIfInLayoutEditorPreview())
		{
			List<String> properties = new ArrayList<String>();
			properties.add("firstName");
			properties.add("lastName");
			properties.add("street");
			properties.add("town");
			properties.add("zipCode");
			List<String> categories = new ArrayList<String>();
			categories.add("a");
			categories.add("b");
			categories.add("c");
			List<List<String>> values = new ArrayList<List<String>>();
			for (int ri = 0; ri < properties.size(); ri++)
			{
				List<String> valueLine = new ArrayList<String>();
				values.add(valueLine);
				for (int ci = 0; ci < categories.size(); ci++)
					valueLine.add("e");
			}

			// Each row gets one "e" per category, so the sample matrix has 5 rows of 3 cells,
			// matching the 3 bindings each GridItem creates.
			prepare(properties, categories, values);
		}
	}

	public void prepare(List<String> properties, List<String> categories, List<List<String>> values)
	{
		m_properties = properties;
		m_categories = categories;
		m_values = values;

		// updateGrid reads m_categories and updateGridData builds items from m_values, so the
		// fields are assigned first. Rows come from m_values.size() while labels come from
		// m_properties, so both lists need the same length, and each row needs at least
		// m_categories.size() cells.
		updateGrid();
		updateGridData();
	}

	public FIXGRIDListBinding<GridItem> getGrid()
	{
		return m_grid;
	}

	public ROWDYNAMICCONTENTBinding getGridContent()
	{
		return m_gridContent;
	}

	private void updateGridData()
	{
		m_grid.getItems().clear();
		for (int ri = 0; ri < m_values.size(); ri++)
		{
			m_grid.getItems().add(new GridItem(ri));
		}
	}

	private void updateGrid()
	{
		String d = getOwningDispatcher().getTopOwner().getExpressionBase();
		// Drops the first two characters and the last one of the top owner's expression base, so
		// "#{x}" becomes "x" and can be rewrapped inside the longer grid expression.
		d = d.substring(2, d.length() - 1);

		StringBuffer sb = new StringBuffer();

		sb.append("<t:fixgrid objectbinding='#{" + d + ".PropertyInputStatusEditorUI.grid}' sbvisibleamount='25' height='100%' width='100%'>\n");

		int counter = 0;

		sb.append("<t:gridcol width='100' text=''>\n");
		sb.append("<t:label text='.{property}' background='#C0C0FF40'/>\n");
		sb.append("</t:gridcol>\n");

		for (String category : m_categories)
		{
			sb.append("<t:gridcol width='40' text='" + category + "'>\n");
			// counter follows the category position, so the nth category column binds to abs[n] of
			// each row.
			sb.append("<t:field adapterbinding='.{abs[" + counter + "]}' flush='true'/>\n");
			sb.append("</t:gridcol>\n");
			counter++;
		}

		sb.append("<t:gridcol width='100%' text=''>\n");
		sb.append("<t:label text=''/>\n");
		sb.append("</t:gridcol>\n");

		sb.append("</t:fixgrid>\n");

		m_gridContent.setContentXml(sb.toString());
	}

}
