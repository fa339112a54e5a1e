/*
 * Holds a city's id, name and district list; Region fills it through the setters while parsing,
 * and only the name and the districts can be read back.
 */
package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

public class City {

  private String cityId;

  private String cityName;

  private ArrayList districts;

  public void setCityId(final String cityId) {
    this.cityId = cityId;
  }

  public String getCityName() {
    return this.cityName;
  }

  public void setCityName(final String cityName) {
    this.cityName = cityName;
  }

  public ArrayList getDistricts() {
    return this.districts;
  }

  public void setDistricts(final ArrayList districts) {
    this.districts = districts;
  }
}
