package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

/**
 * A collected teacher (<teacher_row> of the login user's collection).
 */
public class TeacherItem {

	private String subjectId;

	public TeacherItem(Attributes attrs) {
		// Null when the row has no collection_subject_id attribute.
		subjectId = attrs.getValue("collection_subject_id");
	}
}
