package cn.drarivio.yiqixue.medol;

import cn.drarivio.yiqixue.PromotionXmlParser;

/**
 * Parses a promotion detail document; the format is the one PromotionXmlParser reads.
 */
public class PromotionParser extends PromotionXmlParser {

	/**
	 * Returns null on any parse error.
	 */
	public Promotion parse(String xml) {
		// Only forwards to parsePromotion, so both read the same format.
		return parsePromotion(xml);
	}
}
