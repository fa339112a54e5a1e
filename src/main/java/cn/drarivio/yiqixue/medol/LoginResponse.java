package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * The login reply: the user's <row>, then a <comment> section with the user's comments and a
 * <collection> section with the user's collections. The screens keep changing the comment and
 * collection lists held here, as comments and collections are added or removed.
 */
public class LoginResponse extends DefaultHandler {

	/**
	 * Never null, so an answer without a user row reads as an empty user id.
	 */
	private UserInfo user = new UserInfo();
	/**
	 * Fed every start element, so it picks its fields out of the <row> itself.
	 */
	private TeacherInfo teacherInfo = new TeacherInfo();
	private UserProfile profile;
	private CollectionInfo collection = new CollectionInfo();
	private CommentLists comments = new CommentLists();
	/**
	 * Only a view over collection; it holds no list of its own.
	 */
	private Collects collects = new Collects();

	// set while inside the <comment> element
	private boolean inComment = false;

	{
		// Runs before any constructor body, so the default user is already linked to teacherInfo.
		user.row = teacherInfo;
	}

	/**
	 * Returns null when the text cannot be parsed.
	 */
	public LoginResponse parse(String xml) {
		// The comment lists are never reset here, so parsing twice into one instance appends the
		// comments again.
		try {
			AppUtils.parseXml(this, xml);
		} catch (Exception e) {
			return null;
		}
		return this;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// TeacherInfo reads the <row>, CollectionInfo the <collection> section.
		teacherInfo.startElement(uri, localName, qName, attributes);
		collection.startElement(uri, localName, qName, attributes);
		if (localName.equals("row")) {
			// Every <row> replaces user and profile, so the last row wins.
			user = new UserInfo().parse(attributes);
			// A new UserInfo has no link to teacherInfo, so the link is set again here.
			user.row = teacherInfo;
			profile = new UserProfile(attributes);
		}
		if (localName.equals("comment")) {
			// Stays true until </comment>. The collection section also has <course_row> elements,
			// and those must not become course comments.
			inComment = true;
		}
		if (inComment) {
			if (localName.equals("schoolsite_row")) {
				comments.schoolSiteComments.add(new SchoolSiteComment(attributes));
			}
			if (localName.equals("course_row")) {
				comments.courseComments.add(new CourseComment(attributes));
			}
			if (localName.equals("tutor_row")) {
				comments.tutorComments.add(new Tutor(attributes));
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Only collection is told about end elements, to close its section. teacherInfo needs only
		// start elements.
		collection.endElement(uri, localName, qName);
		if (localName.equals("comment")) {
			inComment = false;
		}
	}

	public UserInfo getUser() {
		return user;
	}

	public UserInfo getUserInfo() {
		// Same object as getUser.
		return user;
	}

	public TeacherInfo getTeacherInfo() {
		return teacherInfo;
	}

	/**
	 * Null when the reply had no user row.
	 */
	public UserProfile getProfile() {
		return profile;
	}

	public CollectionInfo getCollection() {
		return collection;
	}

	public CollectionInfo getCollections() {
		return collection;
	}

	public Collects getCollects() {
		return collects;
	}

	public Collects getCollectionInfo() {
		return collects;
	}

	public CommentLists getCommentLists() {
		return comments;
	}

	public CommentLists getCommentInfo() {
		return comments;
	}

	public CommentLists getCommentStore() {
		return comments;
	}

	/**
	 * The user's comments: on school sites (SchoolSiteComment), courses (CourseComment) and tutors
	 * (Tutor).
	 */
	public static class CommentLists {

		/**
		 * Handed out by reference. Screens change these lists in place, or replace them through
		 * the setters.
		 */
		private ArrayList schoolSiteComments = new ArrayList();
		private ArrayList courseComments = new ArrayList();
		private ArrayList tutorComments = new ArrayList();

		public ArrayList getSchoolSiteComments() {
			return schoolSiteComments;
		}

		public ArrayList getCourseComments() {
			return courseComments;
		}

		public ArrayList getTutorComments() {
			return tutorComments;
		}

		/**
		 * The course comments.
		 */
		public ArrayList getComments() {
			return courseComments;
		}

		public void setCommentList(ArrayList courseComments) {
			this.courseComments = courseComments;
		}

		/**
		 * The school site comments.
		 */
		public ArrayList getMyCommentList() {
			return schoolSiteComments;
		}

		public void setMyCommentList(ArrayList schoolSiteComments) {
			this.schoolSiteComments = schoolSiteComments;
		}
	}

	/**
	 * The user's collected courses: the course list of the collection section.
	 */
	public class Collects {

		public ArrayList<CollectItem> getItems() {
			return collection.getCourses();
		}

		public ArrayList getCollectList() {
			// The same list as getItems.
			return collection.getCourses();
		}
	}
}
