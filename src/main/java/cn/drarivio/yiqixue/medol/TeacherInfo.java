/*
 * Holds one teacher's profile as 41 string fields read from XML attributes. The data can arrive
 * two ways. When the object is used as a SAX content handler, startElement copies the attributes
 * of every <row> element into its own fields. Otherwise the attribute constructor fills a new
 * object from an Attributes set it is given. No field is converted: ids, coordinates, scores and
 * flags all stay as raw attribute text, null when the attribute is absent.
 */
package cn.drarivio.yiqixue.medol;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 老师信息
 */

public class TeacherInfo extends DefaultHandler implements Serializable {

	/**
	 * Identity and contact fields. Both read paths set each one from the attribute with the
	 * lowercase or snake-case name, e.g. userId from user_id.
	 */
	private String userId;
	private String userTypeId;
	private String lastName;
	private String firstName;
	private String nickname;
	private String approveStatus;
	private String mobile;
	private String email;
	private String emailValidity;
	private String latitude;
	private String longitude;
	private String gender;
	private String point;
	/**
	 * Head picture paths come in an original and a small version, from origin_head_pic_path and
	 * small_head_pic_path.
	 */
	private String originHeadPicPath;
	private String smallHeadPicPath;
	private String teacherTypeId;
	private String recommend;
	/**
	 * Four numbered scores, score_1 to score_4, kept separate from the overall score field further
	 * down.
	 */
	private String score1;
	private String score2;
	private String score3;
	private String score4;
	private String districtId;
	private String address;
	private String phone;
	private String schoolId;
	private String majorId;
	private String schoolCategoryId;
	private String keywords;
	private String nationId;
	/**
	 * Display names that sit beside ids above, e.g. teacherTypeName beside teacherTypeId and
	 * nationName beside nationId. The code never derives one from the other.
	 */
	private String teacherTypeName;
	private String institutionName;
	private String schoolCategory;
	private String majorName;
	private String selfIntro;
	private String nationName;
	private String requirement;
	private String locationTypeId;
	private String createTime;
	private String score;
	/**
	 * Read from the camel-case attributes hasSignIn and hasComment. Attribute names are matched
	 * exactly, so lower-case forms of these names in the XML would leave the fields null.
	 */
	private String hasSignIn;
	private String hasComment;

	/**
	 * There is no startDocument reset and no list: each <row> overwrites every field. With rows
	 * whose user_id is 5 and then 9, userId ends as "9". A document with no row leaves earlier
	 * values in place. An attribute missing from a later row sets its field to null rather than
	 * keeping the earlier value.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			userId = attributes.getValue("user_id");
			userTypeId = attributes.getValue("usertypeid");
			lastName = attributes.getValue("lastname");
			firstName = attributes.getValue("firstname");
			nickname = attributes.getValue("nickname");
			approveStatus = attributes.getValue("approve_status");
			mobile = attributes.getValue("mobile");
			email = attributes.getValue("email");
			emailValidity = attributes.getValue("email_validity");
			latitude = attributes.getValue("latitude");
			longitude = attributes.getValue("longitude");
			gender = attributes.getValue("gender");
			point = attributes.getValue("point");
			originHeadPicPath = attributes.getValue("origin_head_pic_path");
			smallHeadPicPath = attributes.getValue("small_head_pic_path");
			teacherTypeId = attributes.getValue("teachertypeid");
			recommend = attributes.getValue("recommend");
			score1 = attributes.getValue("score_1");
			score2 = attributes.getValue("score_2");
			score3 = attributes.getValue("score_3");
			score4 = attributes.getValue("score_4");
			districtId = attributes.getValue("districtid");
			address = attributes.getValue("address");
			phone = attributes.getValue("phone");
			schoolId = attributes.getValue("schoolid");
			majorId = attributes.getValue("majorid");
			schoolCategoryId = attributes.getValue("school_categoryid");
			keywords = attributes.getValue("keywords");
			nationId = attributes.getValue("nationid");
			teacherTypeName = attributes.getValue("teachertypename");
			institutionName = attributes.getValue("institutionname");
			schoolCategory = attributes.getValue("school_category");
			majorName = attributes.getValue("major_name");
			selfIntro = attributes.getValue("selfintro");
			nationName = attributes.getValue("nation_name");
			requirement = attributes.getValue("requirement");
			locationTypeId = attributes.getValue("locationtypeid");
			createTime = attributes.getValue("create_time");
			score = attributes.getValue("score");
			hasSignIn = attributes.getValue("hasSignIn");
			hasComment = attributes.getValue("hasComment");
		}
	}

	/**
	 * Creation time as the raw create_time text, with no date parsing here.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setInstitutionName(String institutionName) {
		this.institutionName = institutionName;
	}

	public String getInstitutionName() {
		return institutionName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setSmallHeadPicPath(String smallHeadPicPath) {
		this.smallHeadPicPath = smallHeadPicPath;
	}

	public String getSmallHeadPicPath() {
		return smallHeadPicPath;
	}

	public void setNationId(String nationId) {
		this.nationId = nationId;
	}

	public String getNationId() {
		return nationId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setMajorId(String majorId) {
		this.majorId = majorId;
	}

	public String getMajorId() {
		return majorId;
	}

	public void setSchoolCategoryId(String schoolCategoryId) {
		this.schoolCategoryId = schoolCategoryId;
	}

	public String getSchoolCategoryId() {
		return schoolCategoryId;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getUserId() {
		return userId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getUserTypeId() {
		return userTypeId;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLastName() {
		return lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstName() {
		return firstName;
	}

	/**
	 * Setters replace one field without touching the others. Values set here are overwritten if
	 * the object later handles another <row>.
	 */
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getMobile() {
		return mobile;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getEmail() {
		return email;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGender() {
		return gender;
	}

	/**
	 * Latitude and longitude are returned as the strings read or set, not as numbers.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setTeacherTypeId(String teacherTypeId) {
		this.teacherTypeId = teacherTypeId;
	}

	public String getTeacherTypeId() {
		return teacherTypeId;
	}

	public String getLongitude() {
		return longitude;
	}

	/**
	 * Empty object for use as a parse handler. All fields stay null until a row is handled or
	 * setters are called.
	 */
	public TeacherInfo() {
	}

	/**
	 * Builds a teacher directly from one row's attributes, using the same 41 attribute-to-field
	 * mappings as startElement. The two copies are separate, so renaming an attribute in one does
	 * not change the other.
	 */
	public TeacherInfo(Attributes attributes) {
		userId = attributes.getValue("user_id");
		userTypeId = attributes.getValue("usertypeid");
		lastName = attributes.getValue("lastname");
		firstName = attributes.getValue("firstname");
		nickname = attributes.getValue("nickname");
		approveStatus = attributes.getValue("approve_status");
		mobile = attributes.getValue("mobile");
		email = attributes.getValue("email");
		emailValidity = attributes.getValue("email_validity");
		latitude = attributes.getValue("latitude");
		longitude = attributes.getValue("longitude");
		gender = attributes.getValue("gender");
		point = attributes.getValue("point");
		originHeadPicPath = attributes.getValue("origin_head_pic_path");
		smallHeadPicPath = attributes.getValue("small_head_pic_path");
		teacherTypeId = attributes.getValue("teachertypeid");
		recommend = attributes.getValue("recommend");
		score1 = attributes.getValue("score_1");
		score2 = attributes.getValue("score_2");
		score3 = attributes.getValue("score_3");
		score4 = attributes.getValue("score_4");
		districtId = attributes.getValue("districtid");
		address = attributes.getValue("address");
		phone = attributes.getValue("phone");
		schoolId = attributes.getValue("schoolid");
		majorId = attributes.getValue("majorid");
		schoolCategoryId = attributes.getValue("school_categoryid");
		keywords = attributes.getValue("keywords");
		nationId = attributes.getValue("nationid");
		teacherTypeName = attributes.getValue("teachertypename");
		institutionName = attributes.getValue("institutionname");
		schoolCategory = attributes.getValue("school_category");
		majorName = attributes.getValue("major_name");
		selfIntro = attributes.getValue("selfintro");
		nationName = attributes.getValue("nation_name");
		requirement = attributes.getValue("requirement");
		locationTypeId = attributes.getValue("locationtypeid");
		createTime = attributes.getValue("create_time");
		score = attributes.getValue("score");
		hasSignIn = attributes.getValue("hasSignIn");
		hasComment = attributes.getValue("hasComment");
	}

	/**
	 * Overall score as the score attribute's text, distinct from score_1 to score_4.
	 */
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Returned as the attribute's text, with no conversion to boolean.
	 */
	public String getHasSignIn() {
		return hasSignIn;
	}

	public void setHasSignIn(String hasSignIn) {
		this.hasSignIn = hasSignIn;
	}

	/**
	 * Same raw-text form as getHasSignIn. This field has no setter.
	 */
	public String getHasComment() {
		return hasComment;
	}
}
