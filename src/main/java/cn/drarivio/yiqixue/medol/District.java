/*
 * Plain holder for a district's id and name; Region creates one per district element and adds it
 * to the current city's district list.
 */
package cn.drarivio.yiqixue.medol;

public class District {

	private String districtId;

	private String districtName;

	public String getDistrictId() {
		return this.districtId;
	}

	public void setDistrictId(final String districtId) {
		this.districtId = districtId;
	}

	public String getDistrictName() {
		return this.districtName;
	}

	public void setDistrictName(final String districtName) {
		this.districtName = districtName;
	}
}
