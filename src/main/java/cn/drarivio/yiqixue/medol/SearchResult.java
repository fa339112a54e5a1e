/*
 * Parses search results. getResults calls the inherited parseXml and, when that reports success,
 * returns results. Each <row> element in that list became its own SearchResult holding the row's
 * id, city, text, count and file path.
 */
package cn.drarivio.yiqixue.medol;

import java.io.Serializable;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 查询结果
 * 
 * 
 */
public class SearchResult extends BaseResponse implements Serializable {

	private String searchId;
	private String cityId;
	private String text;
	private String count;
	private String filePath;
	private ArrayList results;

	public SearchResult() {

	}

	public SearchResult(Attributes attrs) {
		searchId = attrs.getValue("search_id");
		cityId = attrs.getValue("cityid");
		text = attrs.getValue("text");
		count = attrs.getValue("count");
		filePath = attrs.getValue("file_path");
	}

	public String getSearchId() {
		return searchId;
	}

	public String getText() {
		return text;
	}

	public String getCount() {
		return count;
	}

	public ArrayList getResults(String xml) {
		return parseXml(xml) ? results : null;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Cleared after the superclass's own start-of-document step, so every parse begins with an
		// empty list.
		results = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			results.add(new SearchResult(attributes));
		}
	}

}
