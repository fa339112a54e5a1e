// Stand-in of the app's backend: its database, an in-memory store seeded from stubs/standin-data.xml.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Tables of records. Each child element of the data file's root is a record of the table named
 * like the element; its attributes are the fields, its text (if any) is the field "text".
 */
final class Store {

	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

	Store(File file) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Map<String, String> record = new LinkedHashMap<String, String>();
			NamedNodeMap attrs = n.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				record.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
			}
			String text = n.getTextContent().trim();
			if (text.length() > 0) {
				record.put("text", text);
			}
			all(n.getNodeName()).add(record);
		}
	}

	/** The live list of a table (empty when the data has none). */
	List<Map<String, String>> all(String table) {
		List<Map<String, String>> list = tables.get(table);
		if (list == null) {
			list = new ArrayList<Map<String, String>>();
			tables.put(table, list);
		}
		return list;
	}

	/** Records whose field equals value. */
	List<Map<String, String>> where(String table, String field, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : all(table)) {
			if (value != null && value.equals(r.get(field))) {
				found.add(r);
			}
		}
		return found;
	}

	/** The first record whose field equals value, or null. */
	Map<String, String> find(String table, String field, String value) {
		List<Map<String, String>> found = where(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The field of the record with that id ("" when either is missing). */
	String get(String table, String id, String field) {
		Map<String, String> r = find(table, "id", id);
		return r == null || r.get(field) == null ? "" : r.get(field);
	}
}
