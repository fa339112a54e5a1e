package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Reads the nation list (assets/utility_Nation_List.xml). Acts as both the parser and the row
 * type: each <row nationid nation_name> becomes a new NationParser.
 */
public class NationParser extends BaseResponse {

	private String nationId;
	private String nationName;
	private ArrayList nations;

	public String getNationId() {
		return nationId;
	}

	public String getNationName() {
		return nationName;
	}

	/**
	 * Returns the nations, or null on any parse error.
	 */
	public ArrayList getNations(String xml) {
		return parseXml(xml) ? nations : null;
	}

	@Override
	public void startDocument() {
		// A fresh list for each document, so a reused parser returns only the new nations.
		nations = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			// Each row is a new NationParser whose own list stays null. The parsing instance keeps
			// null id and name.
			NationParser nation = new NationParser();
			nation.nationId = attributes.getValue("nationid");
			nation.nationName = attributes.getValue("nation_name");
			nations.add(nation);
		}
	}
}
