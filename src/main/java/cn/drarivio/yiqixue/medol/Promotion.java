package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

/**
 * A promotion's detail page: its fields, school sites and pictures. Promotion2, which
 * PromotionXmlParser fills, is the implementation.
 */
public abstract class Promotion {

	public abstract String getPromotionName();

	public abstract String getSchoolName();

	public abstract String getPromotionInfo();

	public abstract String getDisplayStartTime();

	public abstract String getDisplayEndTime();

	public abstract ArrayList getPromotionList();

	public abstract ArrayList getExtraList();

	/**
	 * The SchoolSite of each <schoolsite>; null when there is none.
	 */
	public ArrayList getSchoolSites() {
		// The same list as getPromotionList.
		return getPromotionList();
	}

	/**
	 * The img_path of each <img>; null when there is none.
	 */
	public ArrayList getImages() {
		// The same list as getExtraList.
		return getExtraList();
	}
}
