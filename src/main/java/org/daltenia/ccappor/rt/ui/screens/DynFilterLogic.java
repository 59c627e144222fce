/*
 * Turns a filter definition into a parameterized query and stores filter definitions as XML
 * streams in the StreamStore. createQuery walks blocks, lines and values, producing a condition
 * string with named parameters :p0, :p1 and so on, plus the matching value list. Save, read and
 * remove each map a filter name to a path through buildFileName. Private filters go under the
 * current user's folder and public ones under a shared folder, and any failure is wrapped in
 * WrapperError.
 */
package org.daltenia.ccappor.rt.ui.screens;

import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

import org.daltenia.ccappor.rt.interfaces.CrudQuery;
import org.daltenia.ccappor.util.WrapperError;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;

/**
 * Logic related to dynfilter - including the persistence
 * 
 */
public class DynFilterLogic {

	/**
	 * Values within a line are joined with OR, lines with AND and blocks with OR, with parentheses
	 * only where a group has more than one member. Example: one block with lines firstName =
	 * "Har*" and married = true gives "firstName LIKE :p0 AND married=:p1" with values [Har%,
	 * true]. The parameter counter runs across all blocks, so names never repeat.
	 */
	public static CrudQuery createQuery(DynFilterInfo filterInfo) {
		StringBuffer sb = new StringBuffer();
		List<Object> pValues = new ArrayList<Object>();
		int pCounter = 0;
		int blockCounter = 0;
		for (DynFilterBlock block : filterInfo.getBlocks()) {
			if (blockCounter != 0)
				sb.append(" OR ");
			if (filterInfo.getBlocks().size() > 1)
				sb.append(" ( ");
			int lineCounter = 0;
			for (DynFilterValueLine line : block.getLines()) {
				// Lines with no values are skipped and do not count toward the AND separator.
				if (line.getValues().size() == 0)
					continue;
				if (lineCounter != 0)
					sb.append(" AND ");
				int valueCounter = 0;
				if (line.getValues().size() > 1)
					sb.append(" ( ");
				for (DynFilterValue value : line.getValues()) {
					if (valueCounter != 0)
						sb.append(" OR ");
					String comparator = value.getComparator();
					Object valueObject = value.getValue();
					// For "=" on a string containing *, the comparison becomes LIKE, with each *
					// turned into %.
					if (comparator.equals("=") && valueObject != null && valueObject instanceof String) {
						String valueString = (String) valueObject;
						if (valueString.indexOf('*') >= 0) {
							comparator = " LIKE ";
							valueObject = valueString.replace('*', '%');
						}
					}
					// The comparator is inserted as is between the property id and the parameter
					// name.
					sb
							.append(line.getPropertyId())
							.append(comparator)
							.append(":p")
							.append(pCounter);
					pValues.add(valueObject);
					pCounter++;
					valueCounter++;
				}
				if (line.getValues().size() > 1)
					sb.append(" ) ");
				lineCounter++;
			}
			if (filterInfo.getBlocks().size() > 1)
				sb.append(" ) ");
			blockCounter++;
		}
		return new CrudQuery(sb.toString(), pValues);
	}

	public static void saveDynFilter(String name, boolean privateFilter, DynFilterInfo filterInfo) {
		try {
			JAXBContext jbContext = JAXBContext.newInstance(DynFilterInfo.class);
			Marshaller m = jbContext.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			m.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			Writer writer = new StringWriter();
			m.marshal(filterInfo, writer);
			String streamStorePath = buildFileName(name, privateFilter);
			String xml = writer.toString();
			StreamStore.getInstance().writeUTF8(streamStorePath, xml, true);
		} catch (Throwable t) {
			throw new WrapperError(t);
		}
	}

	public static DynFilterInfo readDynFilter(String name, boolean privateFilter) {
		try {
			String fileName = buildFileName(name, privateFilter);
			// A missing or empty stream yields an empty filter instead of an error.
			String xml = StreamStore.getInstance().readUTF8(fileName, false);
			if (xml == null || xml.length() == 0) {
				return new DynFilterInfo();
			}
			Reader r = new StringReader(xml);
			JAXBContext jbContext = JAXBContext.newInstance(DynFilterInfo.class);
			Unmarshaller um = jbContext.createUnmarshaller();
			// no DTDs or external entities when reading stored filter definitions
			XMLInputFactory xif = XMLInputFactory.newFactory();
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			XMLStreamReader xsr = xif.createXMLStreamReader(r);
			return (DynFilterInfo) um.unmarshal(xsr);
		} catch (Throwable t) {
			throw new WrapperError(t);
		}
	}

	public static void removeDynFilter(String name, boolean privateFilter) {
		try {
			String fileName = buildFileName(name, privateFilter);
			StreamStore.getInstance().removeStream(fileName, false);
		} catch (Throwable t) {
			throw new WrapperError(t);
		}
	}

	public static List<String> getPrivateFilterNames(String prefix) {
		String user = UserAccessMgr.getCurrentUser();
		// Lists the prefix subfolder of the user's private tree. buildFileName puts the name
		// directly under the user folder, so a filter saved as prefix + "/" + x shows up here as
		// x.
		String dirName = "/ccappor/filterdefinitions/private/" + user + "/" + prefix + "/";
		List<String> result = StreamStore.getInstance().getContainedStreams(dirName, false);
		for (int i = 0; i < result.size(); i++) {
			String filterName = result.get(i);
			// Drops the last four characters, which are the ".xml" suffix added by buildFileName.
			filterName = filterName.substring(0, filterName.length() - 4);
			result.set(i, filterName);
		}
		return result;
	}

	public static List<String> getPublicFilterNames(String prefix) {
		String dirName = "/ccappor/filterdefinitions/public/" + prefix + "/";
		List<String> result = StreamStore.getInstance().getContainedStreams(dirName, false);
		for (int i = 0; i < result.size(); i++) {
			String filterName = result.get(i);
			filterName = filterName.substring(0, filterName.length() - 4);
			result.set(i, filterName);
		}
		return result;
	}

	private static String buildFileName(String filterName, boolean privateFilter) {
		if (privateFilter) {
			String user = UserAccessMgr.getCurrentUser();
			return "/ccappor/filterdefinitions/private/" + user + "/" + filterName + ".xml";
		} else {
			return "/ccappor/filterdefinitions/public/" + filterName + ".xml";
		}
	}

	/**
	 * Builds a one-block sample filter (firstName = Harry and married = true) and saves it as the
	 * current user's private filter "test".
	 */
	public static void main(String[] args) {
		try {
			DynFilterInfo filterInfo = new DynFilterInfo();
			DynFilterBlock block = new DynFilterBlock();
			filterInfo.getBlocks().add(block);
			DynFilterValueLine line = new DynFilterValueLine();
			block.getLines().add(line);
			line.setPropertyId("firstName");
			DynFilterValue value = new DynFilterValue();
			line.getValues().add(value);
			value.setComparator("=");
			value.setValue("Harry");
			DynFilterValueLine line1 = new DynFilterValueLine();
			block.getLines().add(line1);
			line1.setPropertyId("married");
			DynFilterValue value1 = new DynFilterValue();
			line1.getValues().add(value1);
			value1.setComparator("=");
			value1.setValue(true);
			saveDynFilter("test", true, filterInfo);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

}
