package cn.drarivio.yiqixue.medol;

import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * Base of the SAX handlers that parse a response into themselves. The subclasses override the
 * DefaultHandler callbacks and call parseXml or parseResponse with the response text.
 */
public abstract class BaseResponse extends DefaultHandler {

	/**
	 * Runs this handler over the text. False when the text is null or cannot be parsed.
	 */
	public boolean parseXml(String xml) {
		try {
			AppUtils.parseXml(this, xml);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean parseResponse(String xml) {
		return parseXml(xml);
	}
}
