// Stand-in of the app's backend: the methods of the screens and form views nothing in the app starts
// yet (the classes of a course at a site, the school category and tutor type lists, removing an
// identification picture).
package standin;

import java.util.Map;

final class OtherMethods extends Methods {

	OtherMethods(Backend backend) {
		super(backend);
	}

	@Override
	String answer(StandInServer.Call c) {
		switch (c.method) {
		case "School_Get_ClassList_of_Courseid_at_Schoolsiteid":
			return classes(c.param("schoolsiteid"), c.param("courseid"));
		case "Utility_School_Category_List":
			return list("schoolcategory", "school_categoryid", "school_category");
		case "Utility_C2C_TeacherType_List":
			return list("teachertype", "type_id", "type_name");
		case "Study_C2C_Remove_Identification_Blob":
			return removeIdentification(c);
		default:
			return null;
		}
	}

	/** DEC rows of the classes a course runs at a site (none: an empty list). */
	private String classes(String siteId, String courseId) {
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> k : store.where("class", "siteid", siteId)) {
			if (courseId.equals(k.get("courseid"))) {
				sb.append(Soap.row("row", "classid", k.get("id"), "classname", k.get("name"), "schooltime", k.get("schooltime"),
						"learningtime", k.get("learningtime"), "price", k.get("price"), "memberprice", k.get("memberprice")));
			}
		}
		return Soap.dec(sb.append("</rows>").toString());
	}

	/** DEC rows of a table's records, their id and name under the names the app reads. */
	private String list(String table, String idName, String nameName) {
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> r : store.all(table)) {
			sb.append(Soap.row("row", idName, r.get("id"), nameName, r.get("name")));
		}
		return Soap.dec(sb.append("</rows>").toString());
	}

	/** RAW "1" once the caller's own picture is removed, "0" when the caller has none with that id. */
	private String removeIdentification(StandInServer.Call c) {
		Map<String, String> picture = store.find("identification", "id", c.param("identificationid"));
		if (picture == null || !picture.get("userid").equals(c.auth("user_id"))) {
			return "0";
		}
		store.all("identification").remove(picture);
		return "1";
	}
}
