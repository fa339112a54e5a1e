package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * One class opened for a course at a school site; each <row> of the class list becomes one
 * ClassInfo.
 */
public class ClassInfo extends DefaultHandler {

	private String title;
	private String schoolTime;
	private String classTime;
	private String costPrice;
	private String prePrice;

	private ArrayList<ClassInfo> classes;

	public ClassInfo() {
	}

	public ClassInfo(Attributes attrs) {
		title = attrs.getValue("classname");
		schoolTime = attrs.getValue("schooltime");
		classTime = attrs.getValue("learningtime");
		costPrice = attrs.getValue("price");
		prePrice = attrs.getValue("memberprice");
	}

	/**
	 * Returns the classes of all <row> elements, or null on any parse error.
	 */
	public ArrayList<ClassInfo> parseClassList(String xml) {
		try {
			AppUtils.parseXml(this, xml);
			return classes;
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public void startDocument() {
		classes = new ArrayList<ClassInfo>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			classes.add(new ClassInfo(attributes));
		}
	}

	public String getTitle() {
		return title;
	}

	public String getSchoolTime() {
		return schoolTime;
	}

	public String getClassTime() {
		return classTime;
	}

	public String getCostPrice() {
		return costPrice;
	}

	public String getPrePrice() {
		return prePrice;
	}
}
