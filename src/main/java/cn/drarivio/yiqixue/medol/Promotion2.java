/*
 * Extends Promotion with one promotion's id, name, school, type, info and display start and end
 * times, read from element attributes by readAttributes, which returns this for chaining. It also
 * carries three lists that all start null: promotionList and extraList change only through their
 * setters, while itemList is created on demand by ensureItemList.
 */
package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class Promotion2 extends Promotion {

	private String promotionId;

	private String promotionName;

	private String schoolName;

	private String promotionType;

	private String promotionInfo;

	private String displayEndTime;

	private String displayStartTime;

	private ArrayList promotionList = null;

	public ArrayList getPromotionList() {
		return promotionList;
	}

	public void setPromotionList(final ArrayList promotionList) {
		this.promotionList = promotionList;
	}

	private ArrayList itemList = null;

	private ArrayList extraList = null;

	public ArrayList getExtraList() {
		return this.extraList;
	}

	public void setExtraList(final ArrayList extraList) {
		this.extraList = extraList;
	}

	// Creates the item list on first access.
	public ArrayList ensureItemList() {
		if (this.itemList == null)
			this.itemList = new ArrayList();
		// Repeated calls return the same list object, so entries added before are kept.
		return this.itemList;
	}

	public String getPromotionName() {
		return this.promotionName;
	}

	public String getSchoolName() {
		return this.schoolName;
	}

	public String getPromotionInfo() {
		return this.promotionInfo;
	}

	public String getDisplayEndTime() {
		return this.displayEndTime;
	}

	public String getDisplayStartTime() {
		return this.displayStartTime;
	}

	/**
	 * Overwrites all seven fields on each call; a missing attribute sets its field to null.
	 */
	public Promotion2 readAttributes(final Attributes attrs) {
		this.promotionId = attrs
				.getValue("promotionid");
		this.promotionName = attrs
				.getValue("promotion_name");
		this.schoolName = attrs
				.getValue("schoolname");
		this.promotionType = attrs
				.getValue("promotion_type");
		this.promotionInfo = attrs
				.getValue("promotion_info");
		this.displayEndTime = attrs
				.getValue("display_end_time");
		this.displayStartTime = attrs
				.getValue("display_start_time");
		return this;
	}
}
