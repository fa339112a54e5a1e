package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

/**
 * The logged-in user, read from the user row of the login reply (the same row TeacherInfo reads),
 * and the enrolled users of a promotion, read from its <user> elements.
 */
public class UserInfo implements EnrolledUser {

	private String userId;
	private String userType;
	private String mobile;
	private String phone;
	private String createTime;
	private String nickName;
	private String teacherName;
	private String validationStatus;

	/**
	 * For the login user, the TeacherInfo that reads the same row: the coins and the head picture
	 * are kept there, where the Me page shows them.
	 */
	TeacherInfo row;

	/**
	 * Missing attributes leave their fields null.
	 */
	public UserInfo parse(Attributes attributes) {
		userId = attributes.getValue("user_id");
		userType = attributes.getValue("usertypeid");
		mobile = attributes.getValue("mobile");
		phone = attributes.getValue("phone");
		createTime = attributes.getValue("create_time");
		nickName = attributes.getValue("nickname");
		// the surname; a teacher is addressed as surname + "老师"
		teacherName = attributes.getValue("lastname");
		// "0" while the user has not been rewarded for commenting
		validationStatus = attributes.getValue("hasComment");
		// Returns this, so a new UserInfo can be parsed and kept in one expression.
		return this;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * The user id, under the name the search history uses for its preference file.
	 */
	public String getUid() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPhone() {
		return phone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getNickName() {
		return nickName;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getHeadUrl() {
		// Needs row set first: the head picture and coins live only in the TeacherInfo, and this
		// throws NullPointerException while row is null.
		return row.getSmallHeadPicPath();
	}

	/**
	 * Set to the new head picture URL after an upload.
	 */
	public void setAvatar(String headUrl) {
		// Writes through to the shared TeacherInfo, so everything reading that row sees the new
		// picture.
		row.setSmallHeadPicPath(headUrl);
	}

	/**
	 * The coin balance.
	 */
	public String getStudyCoin() {
		return row.getScore();
	}

	public void setStudyCoin(String studyCoin) {
		// Also changes the TeacherInfo's score, which the Me page shows.
		row.setScore(studyCoin);
	}

	public String getValidationStatus() {
		return validationStatus;
	}
}
