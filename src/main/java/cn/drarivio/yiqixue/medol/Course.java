/*
 * Reads a course detail reply into one object. parse hands the text to the inherited parseXml, and
 * the SAX callback startElement copies the attributes of the <course> element into the fields. All
 * values stay the raw attribute Strings, and the getters only return them, some under two names.
 */
package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

/**
 * The detail of a course at a site (request 111), read from one <course> element.
 */
public class Course extends BaseResponse {

	private String name;
	private String schoolName;
	private String siteName;
	private String imageUrl;
	private String price;
	private String rating;
	private String firstScore;
	private String secondScore;
	private String thirdScore;
	private String latitude;
	private String longitude;
	private String address;
	private String phone;
	private String description;
	private String videoBaseUrl;
	private String videoFile;
	private String courseType;
	private String courseTypeName;

	/**
	 * Returns this filled in, or null on any parse error.
	 */
	public Course parse(String xml) {
		// A false result from parseXml gives null even if some fields were already filled; on
		// success the same instance comes back.
		return parseXml(xml) ? this : null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Other elements are ignored. A missing attribute gives null, as SAX getValue does. If the
		// reply held several course elements, each would overwrite the fields, so the last one's
		// values would stay.
		if (localName.equals("course")) {
			name = attributes.getValue("coursename");
			schoolName = attributes.getValue("schoolname");
			siteName = attributes.getValue("sitename");
			imageUrl = attributes.getValue("logo_file_path");
			price = attributes.getValue("price");
			// The overall score goes into rating, kept apart from the three numbered scores below.
			rating = attributes.getValue("score");
			firstScore = attributes.getValue("score_1");
			secondScore = attributes.getValue("score_2");
			thirdScore = attributes.getValue("score_3");
			latitude = attributes.getValue("latitude");
			longitude = attributes.getValue("longitude");
			address = attributes.getValue("address");
			phone = attributes.getValue("phone");
			description = attributes.getValue("courseintro");
			videoBaseUrl = attributes.getValue("video_base_url");
			videoFile = attributes.getValue("video_file");
			courseType = attributes.getValue("coursetype2id");
			courseTypeName = attributes.getValue("coursetype2name");
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * Same field as getName; both names read one value.
	 */
	public String getCourseName() {
		return name;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getSiteName() {
		return siteName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * Same field as getImageUrl, which holds logo_file_path.
	 */
	public String getCoverUrl() {
		return imageUrl;
	}

	public String getPrice() {
		return price;
	}

	public String getRating() {
		return rating;
	}

	public String getFirstScore() {
		return firstScore;
	}

	public String getSecondScore() {
		return secondScore;
	}

	public String getThirdScore() {
		return thirdScore;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Same field as getDescription, which holds courseintro.
	 */
	public String getIntro() {
		return description;
	}

	public String getVideoBaseUrl() {
		return videoBaseUrl;
	}

	public String getVideoFile() {
		return videoFile;
	}

	public String getCourseType() {
		return courseType;
	}

	public String getCourseTypeName() {
		return courseTypeName;
	}
}
