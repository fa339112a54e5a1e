package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Gathers one YouhuiItem for each <row> element in a discount promotion list document.
 */
public class ItemListParser extends XmlRowParser {

	/**
	 * Returns null on any parse error.
	 */
	public ArrayList<YouhuiItem> parseItems(String xml) {
		return parse(xml);
	}

	@Override
	Promotion3 readRow(Attributes attributes) {
		// Each row becomes a YouhuiItem. That is why parseItems can hand back the list with
		// YouhuiItem as its element type.
		return new YouhuiItem(attributes);
	}
}
