/*
 * Turns a nested province, city and district response into a list of provinces, with Region
 * serving as both the handler and the province record: key holds the province id, value its name
 * and items its cities. A province or city start tag creates the current object, each district
 * goes straight into the current city, a city end tag adds that city to the current province and a
 * province end tag adds the province to the result. getProvinces returns that list when
 * parseResponse returns true, otherwise null.
 */
package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class Region extends BaseResponse {

	private String key;

	private String value;

	private ArrayList items;

	private ArrayList provinces;

	private City currentCity;

	private Region currentProvince;

	public void setKey(final String key) {
		this.key = key;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(final String value) {
		this.value = value;
	}

	public ArrayList getItems() {
		return this.items;
	}

	public void setItems(final ArrayList items) {
		this.items = items;
	}

	public ArrayList getProvinces(final String responseText) {
		return parseResponse(responseText) ? this.provinces : null;
	}

	@Override
	public void startDocument() {
		this.provinces = new ArrayList();
	}

	@Override
	public void startElement(final String uri, final String name,
			final String qName, final Attributes attrs) {
		if (name.equals("province")) {
			this.currentProvince = new Region();
			this.currentProvince
					.setKey(attrs
							.getValue("provinceid"));
			this.currentProvince
					.setValue(attrs
							.getValue("provincename"));
			this.currentProvince.setItems(new ArrayList());
		}
		if (name.equals("city")) {
			this.currentCity = new City();
			this.currentCity.setCityId(attrs
					.getValue("cityid"));
			this.currentCity.setCityName(attrs
					.getValue("cityname"));
			this.currentCity.setDistricts(new ArrayList());
		}
		if (name.equals("district")) {
			final District district = new District();
			district.setDistrictId(attrs
					.getValue("districtid"));
			district.setDistrictName(attrs
					.getValue("districtname"));
			// Assumes a city start tag came first; before any city, currentCity is null.
			this.currentCity.getDistricts().add(district);
		}
	}

	// Closed cities go into the current province, closed provinces into the result.
	@Override
	public void endElement(final String uri, final String name,
			final String qName) {
		if (name.equals("city"))
			this.currentProvince.getItems().add(this.currentCity);
		if (name.equals("province"))
			this.provinces.add(this.currentProvince);
	}
}
