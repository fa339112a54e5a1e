package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * The detail of one school site (request 112): a <schoolsite> element with SchoolSite2's
 * attributes plus schoolid, phone, website and score_2..score_4, holding <promotion> (discount)
 * and <listen> (trial lesson) elements with promotionid and promotion_name.
 */
public class SchoolSiteParser extends SchoolSite2 {

	private String schoolId;
	private String phone;
	private String website;
	private String score2;
	private String score3;
	private String score4;
	/**
	 * Never null. The lists stay empty when the document has no matching elements.
	 */
	private ArrayList promotions = new ArrayList();
	private ArrayList listenItems = new ArrayList();

	/**
	 * Returns this filled in, or null on any parse error.
	 */
	public SchoolSiteParser parse(String xml) {
		// Fills this instance, and the lists are not reset, so a second parse appends more
		// promotions and listen items.
		try {
			AppUtils.parseXml(new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if (localName.equals("schoolsite")) {
						// Sets the outer instance's fields. If several <schoolsite> elements
						// appear, the last one wins.
						readAttributes(attributes);
						schoolId = attributes.getValue("schoolid");
						phone = attributes.getValue("phone");
						website = attributes.getValue("website");
						score2 = attributes.getValue("score_2");
						score3 = attributes.getValue("score_3");
						score4 = attributes.getValue("score_4");
					} else if (localName.equals("promotion")) {
						// Promotions and listen items are gathered wherever they appear in the
						// document.
						promotions.add(new PromotionItem(attributes));
					} else if (localName.equals("listen")) {
						listenItems.add(new ListenItem(attributes));
					}
				}
			}, xml);
			return this;
		} catch (Exception ex) {
			return null;
		}
	}

	public String getSchoolId() {
		return schoolId;
	}

	public String getPhone() {
		return phone;
	}

	public String getWebsite() {
		return website;
	}

	public String getScore2() {
		return score2;
	}

	public String getScore3() {
		return score3;
	}

	public String getScore4() {
		return score4;
	}

	public ArrayList getPromotions() {
		return promotions;
	}

	public ArrayList getListenItems() {
		return listenItems;
	}

	/**
	 * A discount offered at the site; opens PromotionDetailActivity.
	 */
	public static class PromotionItem {

		private String promotionId;
		private String promotionName;

		/**
		 * Package-private, so only this parser builds them.
		 */
		PromotionItem(Attributes attributes) {
			promotionId = attributes.getValue("promotionid");
			promotionName = attributes.getValue("promotion_name");
		}

		public String getPromotionId() {
			return promotionId;
		}

		public String getPromotionName() {
			return promotionName;
		}
	}

	/**
	 * A trial lesson offered at the site; opens EnrollmentDetialInfoActivity.
	 */
	public static class ListenItem extends PromotionItem {

		/**
		 * Reads the same two attributes; only the type tells a trial lesson from a discount.
		 */
		ListenItem(Attributes attributes) {
			super(attributes);
		}
	}
}
