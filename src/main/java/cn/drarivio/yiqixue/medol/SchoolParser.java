package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * A school site of a result list (requests 124-127) with the courses it offers, and the parser of
 * such lists. Each <schoolsite> element (SchoolSite2's attributes plus schoolid) becomes a new
 * SchoolParser; the <row> elements inside it are its courses, read by CourseInfo2.
 */
public class SchoolParser extends SchoolSite2 {

	/**
	 * How SchoolSiteAdapter shows the courses: 1 five and "show more", 2 all and "close up", 3 all.
	 */
	public int level = 3;

	private String schoolId;

	/**
	 * Never null. It stays empty for a site without <row> elements.
	 */
	private ArrayList courses = new ArrayList();

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public ArrayList getCourses() {
		return courses;
	}

	/**
	 * Returns the sites in document order, or null on any parse error.
	 */
	public ArrayList getSites(String xml) {
		// A local list, so this instance's own fields are never touched and each call starts
		// empty.
		final ArrayList sites = new ArrayList();
		try {
			AppUtils.parseXml(new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if (localName.equals("schoolsite")) {
						SchoolParser site = new SchoolParser();
						site.readAttributes(attributes);
						// schoolid is read here, next to the attributes that readAttributes takes.
						site.schoolId = attributes.getValue("schoolid");
						sites.add(site);
					} else if (localName.equals("row")) {
						((SchoolParser) sites.get(sites.size() - 1)).courses.add(new CourseInfo2(attributes));
					}
				}
			}, xml);
			return sites;
		} catch (Exception ex) {
			return null;
		}
	}
}
