package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Reads the tutor identity type list (request 27). Acts as both the parser and the row type: each
 * <row type_id type_name> becomes a new ListParser.
 */
public class ListParser extends BaseResponse {

	private String typeId;
	private String typeName;
	private ArrayList types;

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	/**
	 * Returns the types, or null on any parse error.
	 */
	public ArrayList parseList(String xml) {
		return parseXml(xml) ? types : null;
	}

	@Override
	public void startDocument() {
		// A fresh list for each document, so a reused parser returns only the new rows.
		types = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			// Each row is a new ListParser whose own list stays null. The parsing instance keeps
			// null type fields.
			ListParser type = new ListParser();
			type.typeId = attributes.getValue("type_id");
			type.typeName = attributes.getValue("type_name");
			types.add(type);
		}
	}
}
