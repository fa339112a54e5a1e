package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * Gathers one Promotion3 for each <row> element in a promotion list document.
 */
public class XmlRowParser extends DefaultHandler {

	/**
	 * Raw list, so a subclass that overrides readRow can fill it with its own Promotion3 subclass.
	 */
	private ArrayList rows;

	/**
	 * Returns null on any parse error.
	 */
	public ArrayList<Promotion3> parseRows(String xml) {
		return parse(xml);
	}

	ArrayList parse(String xml) {
		try {
			AppUtils.parseXml(this, xml);
			return rows;
		} catch (Exception ex) {
			// Rows gathered before the error are dropped along with it.
			return null;
		}
	}

	/**
	 * Package-private hook: a subclass in this package can override it to build another Promotion3
	 * type per row, such as YouhuiItem.
	 */
	Promotion3 readRow(Attributes attributes) {
		return new Promotion3(attributes);
	}

	@Override
	public void startDocument() {
		// A fresh list for each document, so parsing again on the same instance does not append to
		// the last result.
		rows = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Compared by local name; all other elements, and their attributes, are ignored.
		if (localName.equals("row")) {
			rows.add(readRow(attributes));
		}
	}
}
