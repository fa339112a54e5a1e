/*
 * Holds one user's account and profile data, filled only by the constructor from a set of XML
 * attributes.
 */
package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

public class UserProfile {

	private String userId;
	private String userTypeId;
	private String lastName;
	private String firstName;
	private String approveStatus;
	private String passwd;
	private String mobile;
	private String email;
	private String emailValidity;
	private String latitude;
	private String longitude;
	private String address;
	private String phone;
	private String gender;
	private String createTime;
	private String districtId;
	private String point;
	private String originHeadPicPath;
	private String smallHeadPicPath;
	private String verifyCode;

	/**
	 * Copies 20 attributes one to one, e.g. user_id into userId and verify_code into verifyCode.
	 * Every value stays a string, and an attribute absent from the set leaves its field null. The
	 * constructor needs a non-null Attributes, since it calls getValue on it straight away.
	 */
	public UserProfile(Attributes attr) {
		userId = attr.getValue("user_id");
		userTypeId = attr.getValue("usertypeid");
		lastName = attr.getValue("lastname");
		firstName = attr.getValue("firstname");
		approveStatus = attr.getValue("approve_status");
		passwd = attr.getValue("passwd");
		mobile = attr.getValue("mobile");
		email = attr.getValue("email");
		emailValidity = attr.getValue("email_validity");
		latitude = attr.getValue("latitude");
		longitude = attr.getValue("longitude");
		address = attr.getValue("address");
		phone = attr.getValue("phone");
		gender = attr.getValue("gender");
		createTime = attr.getValue("create_time");
		districtId = attr.getValue("districtid");
		point = attr.getValue("point");
		originHeadPicPath = attr.getValue("origin_head_pic_path");
		smallHeadPicPath = attr.getValue("small_head_pic_path");
		verifyCode = attr.getValue("verify_code");
	}

}
