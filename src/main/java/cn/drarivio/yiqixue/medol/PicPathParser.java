package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * Reads a school site's environment pictures. Each <row> becomes a PicPathParser that holds only
 * that picture's path.
 */
public class PicPathParser extends DefaultHandler {

	private String path;

	private ArrayList pics;

	public PicPathParser() {
	}

	/**
	 * Keeps only img_path; null when the row has none.
	 */
	public PicPathParser(Attributes attrs) {
		path = attrs.getValue("img_path");
	}

	/**
	 * Returns null on any parse error.
	 */
	public ArrayList getPics(String xml) {
		try {
			AppUtils.parseXml(this, xml);
			return pics;
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public void startDocument() {
		// A fresh list for each document.
		pics = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			// The handler instance keeps a null path. Only the list entries carry one.
			pics.add(new PicPathParser(attributes));
		}
	}

	public String getPath() {
		return path;
	}
}
