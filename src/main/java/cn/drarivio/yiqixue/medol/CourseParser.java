package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * Reads the course catalog into a two-level list of IDValueObject. A <coursetype1> becomes a top
 * entry (id and name = its id, label and value = its name) and each <coursetype2> inside it a child
 * (id = the parent's id, name = its own id, label = its name, value = the parent's name).
 */
public class CourseParser extends DefaultHandler {

	private ArrayList types;

	private IDValueObject current;

	/**
	 * Returns the top entries, or null on any parse error.
	 */
	public ArrayList parse(String xml) {
		try {
			AppUtils.parseXml(this, xml);
			return types;
		} catch (Exception ex) {
			return null;
		}
	}

	@Override
	public void startDocument() {
		// A fresh list for each document, so a reused parser returns only the new entries.
		types = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("coursetype1")) {
			// A top entry holds its own id twice, as id and name, and its title twice, as label
			// and value.
			current = new IDValueObject();
			current.setId(attributes.getValue("coursetype1id"));
			current.setName(attributes.getValue("coursetype1id"));
			current.setLabel(attributes.getValue("coursetype1name"));
			current.setValue(attributes.getValue("coursetype1name"));
			// Each top entry gets an empty child list, never null, even when it has no
			// <coursetype2>.
			current.setChildren(new ArrayList());
			types.add(current);
		} else if (localName.equals("coursetype2")) {
			// A <coursetype2> joins the latest <coursetype1> seen, so it must come after one;
			// current is read here.
			IDValueObject child = new IDValueObject();
			child.setId(current.getName());
			child.setName(attributes.getValue("coursetype2id"));
			child.setLabel(attributes.getValue("coursetype2name"));
			child.setValue(current.getValue());
			current.getChildren().add(child);
		}
	}
}
