/*
 * Parses a teacher list. parse runs a SAX parse with this object as handler, and each <tchstd_row>
 * element becomes a new TeacherListHandler built by the attribute constructor. The same class
 * therefore serves as both the parser and the row record holding the eleven fields.
 */
package cn.drarivio.yiqixue.medol;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 教师列表
 * 
 * 
 */
public class TeacherListHandler extends DefaultHandler {

	private String isTeacher;
	private String userId;
	private String userTypeId;
	private String lastName;
	private String firstName;
	private String nickname;
	private String createTime;
	private String gender;
	private String approveStatus;
	private String originHeadPicPath;
	private String smallHeadPicPath;

	private ArrayList teachers;

	public ArrayList parse(String xml) {
		try {
			XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			reader.setContentHandler(this);
			reader.parse(new InputSource(new ByteArrayInputStream(xml.getBytes())));
			// Both paths return the teachers field. After a failure it holds the rows read before
			// the error. If the parse failed before the document started, it holds whatever an
			// earlier call left, which is null on first use.
			return teachers;
		} catch (Exception ex) {
			return teachers;
		}
	}

	@Override
	public void startDocument() {
		teachers = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("tchstd")) {
			// A <tchstd> tag starts a new list, dropping any rows collected before it in the same
			// document.
			teachers = new ArrayList();
		}
		if (localName.equals("tchstd_row")) {
			teachers.add(new TeacherListHandler(attributes));
		}
	}

	public TeacherListHandler() {
		super();
	}

	public TeacherListHandler(Attributes attributes) {
		isTeacher = attributes.getValue("isteacher");
		userId = attributes.getValue("user_id");
		userTypeId = attributes.getValue("usertypeid");
		lastName = attributes.getValue("lastname");
		firstName = attributes.getValue("firstname");
		nickname = attributes.getValue("nickname");
		createTime = attributes.getValue("create_time");
		gender = attributes.getValue("gender");
		approveStatus = attributes.getValue("approve_status");
		originHeadPicPath = attributes.getValue("origin_head_pic_path");
		smallHeadPicPath = attributes.getValue("small_head_pic_path");
	}

}
