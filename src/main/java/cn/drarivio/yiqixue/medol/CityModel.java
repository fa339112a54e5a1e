package cn.drarivio.yiqixue.medol;

import java.io.Serializable;

/**
 * A city of the city chooser, read from assets/utility_City_List.xml. It is passed back to the
 * home screen as a Serializable extra.
 */
public class CityModel implements Serializable {

	private String cityId;
	private String cityName;
	private String firstCharacter;
	private String latitude;
	private String longitude;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getFirstCharacter() {
		return firstCharacter;
	}

	public void setFirstCharacter(String firstCharacter) {
		this.firstCharacter = firstCharacter;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
