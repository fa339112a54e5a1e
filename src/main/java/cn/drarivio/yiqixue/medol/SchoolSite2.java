/*
 * Describes a school site, possibly as a user's collected item: collection fields, site and school
 * ids, site name, map and street addresses, district, phone, coordinates, school name, paid flag,
 * promotion and listen counts, website, logo path and first score. It is filled by the
 * all-argument constructor, by readAttributes from one XML element, or field by field through the
 * setters, and every value stays an unparsed string. readAttributes is the one place that derives
 * a value, substituting the collection subject id when schoolsiteid is absent.
 */
package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

public class SchoolSite2 {

  private String userId;

  private String collectionTypeId;

  private String collectionSubjectId;

  private String createTime;

  private String status;

  private String schoolSiteId;

  private String schoolId;

  private String siteName;

  private String mapAddress;

  private String siteAddress;

  private String districtId;

  private String district;

  private String phone;

  private String originId;

  private String latitude;

  private String longitude;

  private String schoolName;
  
  private String promotionCount;
  
  private String listenCount;
  
  private String isPaid;
  
  private String website;
  
  private String logoFilePath;
  
  private String score1;
  
  

  public String getScore1() {
	return score1;
}

public void setScore1(String score1) {
	this.score1 = score1;
}

public String getLogoFilePath() {
	return logoFilePath;
}

public void setLogoFilePath(String logoFilePath) {
	this.logoFilePath = logoFilePath;
}

public String getPromotionCount() {
	return promotionCount;
}

public void setPromotionCount(String promotionCount) {
	this.promotionCount = promotionCount;
}

public void setListenCount(String listenCount) {
	this.listenCount = listenCount;
}

public String getIsPaid() {
	return isPaid;
}

public void setIsPaid(String isPaid) {
	this.isPaid = isPaid;
}

public SchoolSite2(){
	  
  }

  /**
   * Takes 23 strings by position; after schoolName it expects website, logoFilePath, score1,
   * isPaid, promotionCount and listenCount, which is not the order the fields are declared in, and
   * since all are String, swapped arguments compile without any error.
   */
  public SchoolSite2(String userId, String collectionTypeId, String collectionSubjectId, String createTime, String status, String schoolSiteId, String schoolId, String siteName,
			String mapAddress, String siteAddress, String districtId, String district, String phone, String originId, String latitude, String longitude, String schoolName, String website , String logoFilePath , String score1 , String isPaid , String promotionCount , String listenCount) {
		super();
		this.userId = userId;
		this.collectionTypeId = collectionTypeId;
		this.collectionSubjectId = collectionSubjectId;
		this.createTime = createTime;
		this.status = status;
		this.schoolSiteId = schoolSiteId;
		this.schoolId = schoolId;
		this.siteName = siteName;
		this.mapAddress = mapAddress;
		this.siteAddress = siteAddress;
		this.districtId = districtId;
		this.district = district;
		this.phone = phone;
		this.originId = originId;
		this.latitude = latitude;
		this.longitude = longitude;
		this.schoolName = schoolName;
		this.website = website;
		this.logoFilePath = logoFilePath;
		this.score1 = score1;
		this.isPaid = isPaid;
		this.promotionCount = promotionCount;
		this.listenCount = listenCount;
	}

/**
 * Overwrites every field, including values given to the constructor or setters; an attribute
 * missing from the element resets its field to null.
 */
public SchoolSite2 readAttributes(final Attributes attrs) {
    this.userId = attrs.getValue("user_id");
    this.collectionTypeId = attrs.getValue("collectiontypeid");
    this.collectionSubjectId = attrs.getValue("collection_subject_id");
    this.createTime = attrs.getValue("create_time");
    this.status = attrs.getValue("status");
    // without a site id, the collection subject id stands for the site
    this.schoolSiteId = attrs.getValue("schoolsiteid")==null? attrs.getValue("collection_subject_id"):attrs.getValue("schoolsiteid");
    this.schoolId = attrs.getValue("schoolid");
    this.siteName = attrs.getValue("sitename");
    this.mapAddress = attrs.getValue("mapaddress");
    this.siteAddress = attrs.getValue("siteaddress");
    this.districtId = attrs.getValue("districtid");
    this.district = attrs.getValue("district");
    this.phone = attrs.getValue("phone");
    this.originId = attrs.getValue("originid");
    this.latitude = attrs.getValue("latitude");
    this.longitude = attrs.getValue("longitude");
    this.schoolName = attrs.getValue("schoolname");
    this.isPaid = attrs.getValue("ispaid");
    // These two names are camel case, unlike the lower-case names around them, and matching is
    // case sensitive.
    this.promotionCount = attrs.getValue("promotionCount");
    this.listenCount = attrs.getValue("listenCount");
    this.website = attrs.getValue("website");
    this.logoFilePath = attrs.getValue("logo_file_path");
    this.score1 = attrs.getValue("score_1");
    return this;
  }

  public String getSchoolSiteId() {
    return this.schoolSiteId;
  }

  public void setSchoolSiteId(final String schoolSiteId) {
    this.schoolSiteId = schoolSiteId;
  }

  public String getSiteName() {
    return this.siteName;
  }

  public void setSiteName(final String siteName) {
    this.siteName = siteName;
  }

  public String getMapAddress() {
    return this.mapAddress;
  }

  public String getSiteAddress() {
    return this.siteAddress;
  }

  public void setSiteAddress(final String siteAddress) {
    this.siteAddress = siteAddress;
  }

  public String getLatitude() {
    return this.latitude;
  }

  public void setLatitude(final String latitude) {
    this.latitude = latitude;
  }

  public String getLongitude() {
    return this.longitude;
  }

  public void setLongitude(final String longitude) {
    this.longitude = longitude;
  }
}
