package cn.drarivio.yiqixue.medol;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * A school site taking part in a promotion or a recommendation, read from a
 * <schoolsite schoolsiteid schoolname address phone latitude longitude> element. The list of them
 * goes to the "more sites" screen as an extra.
 */
public class SchoolSite implements Serializable {

	private String id;
	private String schoolName;
	private String address;
	private String phone;
	private String latitude;
	private String longitude;

	/**
	 * Fills every field from the element's attributes and returns this.
	 */
	public SchoolSite readAttributes(Attributes attrs) {
		id = attrs.getValue("schoolsiteid");
		schoolName = attrs.getValue("schoolname");
		address = attrs.getValue("address");
		phone = attrs.getValue("phone");
		latitude = attrs.getValue("latitude");
		longitude = attrs.getValue("longitude");
		return this;
	}

	public String getId() {
		return id;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
