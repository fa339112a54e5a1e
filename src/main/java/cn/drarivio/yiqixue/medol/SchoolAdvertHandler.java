/*
 * Parses an advert list with SAX, turning every <row> element into a SchoolAdvert collected in
 * items.
 */
package cn.drarivio.yiqixue.medol;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SchoolAdvertHandler extends DefaultHandler {

	public ArrayList getItems() {
		return items;
	}

	private ArrayList items;

	@Override
	public void startDocument() {
		// A fresh list is made per document. getItems returns null until the first parse, and
		// after it only the latest parse's rows.
		items = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			getItems().add(new SchoolAdvert().parse(attributes));
		}
	}

	/**
	 * Returns the list on success and null if any exception is thrown, which discards the rows
	 * read before the failure.
	 */
	public ArrayList parse(String xml) {
		XMLReader reader = null;
		try {
			reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setContentHandler(this);
			reader.parse(new InputSource(new ByteArrayInputStream(xml.getBytes())));
			return getItems();
		} catch (Exception ex) {
		}
		return null;
	}
}
