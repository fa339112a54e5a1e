/*
 * Parses a version response. A <version> element sets number and path, and each <item> element
 * adds a VersionItem with its id and desp text. validate returns this object only when the
 * inherited parseXml reports success.
 */
package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class VersionInfo extends BaseResponse {

	private String number;
	private String path;
	private ArrayList<VersionItem> items = null;

	public VersionInfo validate(String xml) {
		return parseXml(xml) ? this : null;
	}

	/**
	 * Empty, so nothing is reset between parses. number and path keep their old values when no
	 * <version> appears, and items keeps growing.
	 */
	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("version")) {
			number = attributes.getValue("number");
			path = attributes.getValue("path");
		} else if (localName.equals("item")) {
			if (items == null) {
				items = new ArrayList<VersionItem>();
			}
			getItems().add(new VersionItem().parse(attributes));
		}
	}

	public String getNumber() {
		return number;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Null when the document had no <item> element.
	 */
	public ArrayList<VersionItem> getItems() {
		return items;
	}

	public class VersionItem {

		public String getItemId() {
			return itemId;
		}

		public String getDescription() {
			return description;
		}

		private String itemId;
		private String description;

		public VersionItem parse(Attributes attrs) {
			itemId = attrs.getValue("id");
			description = attrs.getValue("desp");
			return this;
		}
	}

}
