/*
 * Parses a collection response with SAX into four lists: school sites, courses, classes and
 * teachers. parse sets this object as the content handler. startElement acts only between
 * <collection> and its closing tag. Inside it, each section tag starts a new empty list, and each
 * matching _row tag appends one item built from its attributes. Results are read through the
 * getters once parse returns.
 */
package cn.drarivio.yiqixue.medol;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CollectionInfo extends DefaultHandler {

	public CollectionInfo() {
	}

	@Override
	public String toString() {
		return "CollectionInfo [Collection_SchoolList=" + schoolSites + ", Collection_CourseList=" + courses + ", Collection_ClassList=" + classes + "]";
	}

	public ArrayList getTeachers() {
		return teachers;
	}

	public void setTeachers(ArrayList teachers) {
		this.teachers = teachers;
	}

	private ArrayList schoolSites = null;
	private ArrayList courses = null;
	private ArrayList classes = null;
	private ArrayList teachers = new ArrayList();

	// set while inside the <collection> element
	private boolean inCollection = false;

	/**
	 * Returns this on success, and null if building the parser or parsing throws. The string is
	 * turned into bytes with the platform default charset.
	 */
	public CollectionInfo parse(String xml) {
		try {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setContentHandler(this);
			reader.parse(new InputSource(new ByteArrayInputStream(xml.getBytes())));
		} catch (Exception ex) {
			return null;
		}
		return this;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("collection")) {
			// Rows before <collection> or after its end tag are ignored. The flag is cleared at
			// the first </collection>.
			inCollection = true;
		}
		if (inCollection) {
			if (localName.equals("schoolsite")) {
				// A section tag replaces the list, so a second <schoolsite> section drops the rows
				// of the first one.
				setSchoolSites(new ArrayList());
			}
			if (localName.equals("schoolsite_row")) {
				getSchoolSites().add(new SchoolSite2().readAttributes(attributes));
			}
			if (localName.equals("course")) {
				setCourses(new ArrayList());
			}
			if (localName.equals("course_row")) {
				getCourses().add(new CollectItem().readAttributes(attributes));
			}
			if (localName.equals("class")) {
				setClasses(new ArrayList());
			}
			if (localName.equals("class_row")) {
				getClasses().add(new ClassCollection().readAttributes(attributes));
			}
			if (localName.equals("teacher")) {
				setTeachers(new ArrayList());
			}
			if (localName.equals("teacher_row")) {
				getTeachers().add(new TeacherItem(attributes));
			}

		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("collection")) {
			inCollection = false;
		}
	}

	/**
	 * Creates the list on first access. A _row tag with no section tag before it still has a list
	 * to append to, and callers never get null.
	 */
	public ArrayList getSchoolSites() {
		if (schoolSites == null) {
			schoolSites = new ArrayList();
		}
		return schoolSites;
	}

	public void setSchoolSites(ArrayList schoolSites) {
		this.schoolSites = schoolSites;
	}

	public ArrayList getCourses() {
		if (courses == null) {
			courses = new ArrayList();
		}
		return courses;
	}

	public void setCourses(ArrayList courses) {
		this.courses = courses;
	}

	public ArrayList getClasses() {
		if (classes == null) {
			classes = new ArrayList();
		}
		return classes;
	}

	public void setClasses(ArrayList classes) {
		this.classes = classes;
	}

}
