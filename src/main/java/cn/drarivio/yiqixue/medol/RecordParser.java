package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Reads the school category list (request 25): one SchoolCategory for each
 * <row school_categoryid school_category>.
 */
public class RecordParser extends BaseResponse {

	private ArrayList categories;

	/**
	 * Returns the categories, or null on any parse error.
	 */
	public ArrayList parse(String xml) {
		return parseXml(xml) ? categories : null;
	}

	@Override
	public void startDocument() {
		// A fresh list for each document, so a reused parser returns only the new categories.
		categories = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			SchoolCategory category = new SchoolCategory();
			// The outer class sets these private fields directly, which Java allows for a nested
			// class.
			category.categoryId = attributes.getValue("school_categoryid");
			category.categoryName = attributes.getValue("school_category");
			categories.add(category);
		}
	}

	/**
	 * Has no setters; only RecordParser fills it.
	 */
	public static class SchoolCategory {

		private String categoryId;
		private String categoryName;

		public String getCategoryId() {
			return categoryId;
		}

		public String getCategoryName() {
			return categoryName;
		}
	}
}
