package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

/**
 * One <row> of a promotion list (trial lessons, or the user's own sign-ups). Values stay the raw
 * Strings; a missing attribute gives null.
 */
public class Promotion3 {

	private String promotionId;
	private String title;
	private String schoolName;
	private String logo;
	private String joinCount;
	private String latitude;
	private String longitude;

	/**
	 * Every value is the attribute as given. join_cnt is not parsed as a number.
	 */
	public Promotion3(Attributes attrs) {
		promotionId = attrs.getValue("promotionid");
		title = attrs.getValue("promotion_name");
		schoolName = attrs.getValue("schoolname");
		logo = attrs.getValue("logo_file_path");
		joinCount = attrs.getValue("join_cnt");
		latitude = attrs.getValue("latitude");
		longitude = attrs.getValue("longitude");
	}

	public String getPromotionId() {
		return promotionId;
	}

	public String getTitle() {
		return title;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getLogo() {
		return logo;
	}

	/**
	 * The same value as getLogo, taken from logo_file_path.
	 */
	public String getLogoUrl() {
		return logo;
	}

	public String getJoinCount() {
		return joinCount;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
