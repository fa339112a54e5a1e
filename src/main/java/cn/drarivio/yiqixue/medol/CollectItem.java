package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

/**
 * A collected course (<course_row> of the login user's collection), or a course from the local
 * browsing history. Values stay the raw Strings; a missing attribute gives null.
 */
public class CollectItem {

	/**
	 * Left all null until readAttributes or the setters fill it. Subject id and the min and max
	 * prices have no setters, so they stay null unless readAttributes runs.
	 */
	private String subjectId;
	private String schoolId;
	private String courseId;
	private String courseName;
	private String minPrice;
	private String maxPrice;
	private String siteId;
	private String price;
	private String intro;

	public CollectItem() {
	}

	/**
	 * Builds the row of a course just collected, in the column order of a collection row. Only the
	 * values read back later are kept.
	 */
	public CollectItem(String userId, String collectionTypeId, String collectionSubjectId, String createTime,
			String status, String schoolId, String courseId, String courseName, String minPrice, String maxPrice,
			String logoUrl, String schoolName, String siteName, String address, String courseType1Id,
			String courseType1Name, String siteId, String price, String intro, String courseType2Id,
			String courseType2Name) {
		// Takes collection_subject_id, the attribute readAttributes also maps to subjectId. The
		// type id, user id, times and names are dropped.
		this.subjectId = collectionSubjectId;
		this.schoolId = schoolId;
		this.courseId = courseId;
		this.courseName = courseName;
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
		this.siteId = siteId;
		this.price = price;
		this.intro = intro;
	}

	/**
	 * Overwrites every field, giving null for each missing attribute. Returns this, so it can
	 * follow the constructor in one expression.
	 */
	public CollectItem readAttributes(Attributes attrs) {
		subjectId = attrs.getValue("collection_subject_id");
		schoolId = attrs.getValue("schoolid");
		courseId = attrs.getValue("courseid");
		courseName = attrs.getValue("coursename");
		minPrice = attrs.getValue("l_price");
		maxPrice = attrs.getValue("h_price");
		siteId = attrs.getValue("schoolsiteid");
		price = attrs.getValue("price");
		intro = attrs.getValue("courseintro");
		return this;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	/**
	 * Returns the course name.
	 */
	public String getName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
