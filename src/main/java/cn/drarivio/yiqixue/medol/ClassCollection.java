/*
 * Copies one XML element's attributes into a flat record of a collected class: the collection
 * entry, the class and course, its school site and location, and its prices and fees.
 * readAttributes reads each field under a fixed attribute name and returns the same object, so a
 * caller can create and fill one in a single expression. Every value is kept as the raw string. A
 * field whose attribute the element lacks becomes null, since Attributes.getValue returns null for
 * an unknown name.
 */
package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

public class ClassCollection {

	private String userId;

	private String collectionTypeId;

	private String collectionSubjectId;

	private String createTime;

	private String status;

	private String classId;

	private String schoolSiteId;

	private String courseId;

	private String className;

	private String price;

	private String memberPrice;

	private String learningTime;

	private String startDate;

	private String visits;

	private String rolling;

	private String mapAddress;

	private String classAddress;

	private String isFull;

	private String isValid;

	private String studyFee;

	private String bookFee;

	private String enrollFee;

	private String classTypeName;

	private String schoolTime;

	private String originId;

	private String bGroupEnrollment;

	private String groupEnrollmentInfo;

	private String courseName;

	private String courseIntro;

	private String latitude;

	private String longitude;

	private String phone;

	private String siteAddress;

	private String siteName;

	private String schoolName;

	/**
	 * Each call overwrites every field, so reusing one instance for a second element keeps nothing
	 * from the first, and fields absent from the second element end up null. Names are matched
	 * exactly, so an attribute spelled "classId" would not fill classId.
	 */
	public ClassCollection readAttributes(final Attributes attrs) {
		this.userId = attrs.getValue("user_id");
		this.collectionTypeId = attrs.getValue("collectiontypeid");
		this.collectionSubjectId = attrs.getValue("collection_subject_id");
		this.createTime = attrs.getValue("create_time");
		this.status = attrs.getValue("status");
		this.classId = attrs.getValue("classid");
		this.schoolSiteId = attrs.getValue("schoolsiteid");
		this.courseId = attrs.getValue("courseid");
		this.className = attrs.getValue("classname");
		// Price, fee and coordinate values are stored unparsed, so a malformed number causes no
		// error here; any conversion and its failure handling fall to the reader.
		this.price = attrs.getValue("price");
		this.memberPrice = attrs.getValue("memberprice");
		this.learningTime = attrs.getValue("learningtime");
		this.startDate = attrs.getValue("startdate");
		this.visits = attrs.getValue("visits");
		this.rolling = attrs.getValue("rolling");
		this.mapAddress = attrs.getValue("mapaddress");
		this.classAddress = attrs.getValue("classaddress");
		this.isFull = attrs.getValue("isfull");
		this.isValid = attrs.getValue("isvalid");
		this.studyFee = attrs.getValue("studyfee");
		this.bookFee = attrs.getValue("bookfee");
		this.enrollFee = attrs.getValue("enrollfee");
		this.classTypeName = attrs.getValue("classtypename");
		this.schoolTime = attrs.getValue("schooltime");
		this.originId = attrs.getValue("originid");
		this.bGroupEnrollment = attrs.getValue("b_group_enrollment");
		this.groupEnrollmentInfo = attrs.getValue("group_enrollment_info");
		this.courseName = attrs.getValue("coursename");
		this.courseIntro = attrs.getValue("courseintro");
		this.latitude = attrs.getValue("latitude");
		this.longitude = attrs.getValue("longitude");
		this.phone = attrs.getValue("phone");
		this.siteAddress = attrs.getValue("siteaddress");
		this.siteName = attrs.getValue("sitename");
		this.schoolName = attrs.getValue("schoolname");
		return this;
	}
}
