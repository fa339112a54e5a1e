/*
 * Parses course rows: as a handler it collects one CourseInfo2 per <row> element into items, each
 * built by the attribute constructor. The getters read one row's course id, name, price bounds and
 * school site id.
 */
package cn.drarivio.yiqixue.medol;

import java.io.Serializable;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 课程信息
 * 
 * 
 */
public class CourseInfo2 extends BaseResponse implements Serializable {

	private String courseId;
	private String courseName;
	private String highPrice;
	private String lowPrice;
	private String schoolSiteId;
	private ArrayList items;

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getLowPrice() {
		return lowPrice;
	}

	public String getHighPrice() {
		return highPrice;
	}

	public String getSchoolSiteId() {
		return schoolSiteId;
	}

	@Override
	public void startDocument() {
		// The list is recreated at each document start, so rows from an earlier parse are dropped.
		items = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			items.add(new CourseInfo2(attributes));
		}
	}

	public CourseInfo2() {

	}

	public CourseInfo2(Attributes attributes) {
		courseId = attributes.getValue("courseid");
		courseName = attributes.getValue("coursename");
		// Prices are kept as the raw attribute strings with no parsing, and are null when absent.
		highPrice = attributes.getValue("h_price");
		lowPrice = attributes.getValue("l_price");
		schoolSiteId = attributes.getValue("schoolsiteid");
	}
}
