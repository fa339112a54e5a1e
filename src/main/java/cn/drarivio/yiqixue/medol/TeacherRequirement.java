/*
 * Reads a teacher's order requirements. Each <row> element builds a new TeacherRequirement from
 * locationtypeid, selfintro and requirement, and stores it in current.
 */
package cn.drarivio.yiqixue.medol;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * 接单要求
 * 
 * 
 */
public class TeacherRequirement extends BaseResponse implements Serializable {

	private String locationTypeId;
	private String selfIntro;
	private String requirement;
	private TeacherRequirement current;

	public TeacherRequirement() {

	}

	public TeacherRequirement(Attributes attributes) {
		locationTypeId = attributes.getValue("locationtypeid");
		selfIntro = attributes.getValue("selfintro");
		requirement = attributes.getValue("requirement");
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			// Later rows replace earlier ones, so only the last row in a document is kept.
			current = new TeacherRequirement(attributes);
		}
	}
}
