/*
 * Serves both as the SAX handler of a course list and as the row type. parseList runs
 * AppUtils.parseXml with this instance as handler, startDocument makes a fresh list, and each
 * <row> adds a new CourseInfo built from that row's attributes. The handler's own course fields
 * stay null; only the row objects carry values.
 */
package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * One course of a school site's course list; each <row> of the list becomes one CourseInfo.
 */
public class CourseInfo extends DefaultHandler {

	private String courseId;
	private String schoolId;
	private String name;
	private String intro;
	private String price;
	private String categoryId;
	private String subCategoryId;
	private String degree;

	/**
	 * Raw list of row objects; null until a parse starts, and each parse replaces it.
	 */
	private ArrayList items;

	public CourseInfo() {
	}

	/**
	 * Row constructor: a field stays null when its attribute is missing from the row.
	 */
	public CourseInfo(Attributes attrs) {
		courseId = attrs.getValue("courseid");
		schoolId = attrs.getValue("schoolid");
		name = attrs.getValue("coursename");
		intro = attrs.getValue("courseintro");
		price = attrs.getValue("price");
		// coursetype1id is stored as the category, coursetype2id as the subcategory.
		categoryId = attrs.getValue("coursetype1id");
		subCategoryId = attrs.getValue("coursetype2id");
		degree = attrs.getValue("degree");
	}

	/**
	 * Returns the courses of all <row> elements, or null on any parse error.
	 */
	public ArrayList parseList(String xml) {
		try {
			// Any exception during parsing makes the result null instead of a partial list.
			AppUtils.parseXml(this, xml);
			return items;
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public void startDocument() {
		// Runs before any row callback, so startElement always has a list to add to.
		items = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			items.add(new CourseInfo(attributes));
		}
	}

	public String getCourseId() {
		return courseId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getName() {
		return name;
	}

	public String getIntro() {
		return intro;
	}

	public String getPrice() {
		return price;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getSubCategoryId() {
		return subCategoryId;
	}

	public String getDegree() {
		return degree;
	}
}
