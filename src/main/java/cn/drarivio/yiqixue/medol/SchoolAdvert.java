/*
 * Holds one school advert row. parse copies seven attributes into the fields and returns this, so
 * a handler can build and store an advert in one expression.
 */
package cn.drarivio.yiqixue.medol;

import java.io.Serializable;

import org.xml.sax.Attributes;

public class SchoolAdvert implements Serializable {

	private String recommId;
	private String schoolName;
	private String longitude;
	private String latitude;
	private String advert;
	private String smallPath;
	private String schoolLogoSmallPath;

	public SchoolAdvert parse(Attributes attrs) {
		recommId = attrs.getValue("recommid");
		schoolName = attrs.getValue("schoolname");
		// Coordinates stay as the attribute strings and callers convert them. A missing attribute
		// gives null.
		longitude = attrs.getValue("longitude");
		latitude = attrs.getValue("latitude");
		advert = attrs.getValue("advert");
		smallPath = attrs.getValue("small_path");
		schoolLogoSmallPath = attrs.getValue("school_logo_small_path");
		return this;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getSchoolLogoSmallPath() {
		return schoolLogoSmallPath;
	}

	public String getRecommId() {
		return recommId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getAdvert() {
		return advert;
	}

}
