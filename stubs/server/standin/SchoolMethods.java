// Stand-in of the app's backend: the school site and course pages (details, comment lists,
// environment pictures, course lists, error reports, the call log).
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SchoolMethods extends Methods {

	SchoolMethods(Backend backend) {
		super(backend);
	}

	@Override
	String answer(StandInServer.Call c) {
		switch (c.method) {
		case "School_Get_SchoolSite_of_SiteId_V2":
			return site(c.param("schoolsiteid"));
		case "Study_Get_Comment_List_V1":
			return comments(c);
		case "SchoolSite_Get_Environment":
			return environment(c.param("schoolsiteid"));
		case "School_Get_CourseList_of_SchoolSiteid_V2":
			return courseList(c.param("SchoolSiteid"));
		case "School_Get_CourseInfo_of_Courseid_SiteId":
			return course(c.param("courseid"), c.param("siteid"));
		case "School_Get_Error_Type":
			return errorTypes(c.param("item_type_id"));
		case "School_Report_Error":
			return reportError(c);
		case "School_Set_SchoolSite_of_call_V1":
			return logCall(c);
		default:
			return null;
		}
	}

	/**
	 * DEC {@code <schoolsite … score_1…score_4><promotion …/>…<listen …/>…</schoolsite>}: discounts
	 * (type 1) as promotion, trial lessons (type 0) as listen; DEC "" (unreadable) for an unknown site.
	 */
	private String site(String id) {
		Map<String, String> s = store.find("site", "id", id);
		if (s == null) {
			return Soap.dec("");
		}
		StringBuilder sb = new StringBuilder(Soap.open("schoolsite", Backend.concat(backend.siteFields(s), new String[] { "score_1",
				s.get("score1"), "score_2", s.get("score2"), "score_3", s.get("score3"), "score_4", s.get("score4") })));
		for (Map<String, String> p : store.where("promotion", "siteid", id)) {
			sb.append(Soap.row("0".equals(p.get("type")) ? "listen" : "promotion", "promotionid", p.get("id"), "promotion_name", p.get("name")));
		}
		return Soap.dec(sb.append("</schoolsite>").toString());
	}

	/** DEC rows of the comments on a subject (type 10 site, 20 course), newest first, one page. */
	private String comments(StandInServer.Call c) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> cm : store.where("comment", "type", c.param("commenttypeid"))) {
			if (c.param("comment_subject_id").equals(cm.get("subjectid"))) {
				list.add(cm);
			}
		}
		Collections.sort(list, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				return b.get("time").compareTo(a.get("time"));
			}
		});
		int size = Integer.parseInt(c.param("cnt"));
		int from = (Integer.parseInt(c.param("page")) - 1) * size;
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> cm : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
			Map<String, String> u = store.find("user", "id", cm.get("userid"));
			sb.append(Soap.row("row", "comment_id", cm.get("id"), "user_id", cm.get("userid"), "commenttypeid", cm.get("type"),
					"comment_subject_id", cm.get("subjectid"), "status", cm.get("status"), "nickname", u.get("nickname"),
					"firstname", u.get("firstname"), "lastname", u.get("lastname"), "gender", u.get("gender"),
					"origin_head_pic_path", u.get("avatar"), "small_head_pic_path", u.get("avatar"), "comment", cm.get("text"),
					"origin_file_path", cm.get("picture"), "small_file_path", cm.get("picture"), "create_time", cm.get("time"),
					"score_1", cm.get("score1"), "score_2", cm.get("score2"), "score_3", cm.get("score3"), "score_4", cm.get("score4")));
		}
		return Soap.dec(sb.append("</rows>").toString());
	}

	/** DEC rows of a site's environment pictures. */
	private String environment(String siteId) {
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> p : store.where("picture", "siteid", siteId)) {
			sb.append(Soap.row("row", "img_path", p.get("url")));
		}
		return Soap.dec(sb.append("</rows>").toString());
	}

	/** DEC rows of the courses taught at a site, each with its rating (as the course page shows it) under degree. */
	private String courseList(String siteId) {
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> c : store.where("course", "siteid", siteId)) {
			sb.append(Soap.row("row", Backend.concat(backend.courseFields(c), new String[] { "degree", c.get("score") })));
		}
		return Soap.dec(sb.append("</rows>").toString());
	}

	/**
	 * DEC {@code <course …/>}: the course with its site, school, ratings and video (the video's URL
	 * split into base and file name); DEC "" when that site has no such course.
	 */
	private String course(String courseId, String siteId) {
		Map<String, String> c = store.find("course", "id", courseId);
		if (c == null || !c.get("siteid").equals(siteId)) {
			return Soap.dec("");
		}
		Map<String, String> site = store.find("site", "id", siteId);
		String video = c.get("video");
		return Soap.dec(Soap.row("course", Backend.concat(backend.courseFields(c), new String[] { "schoolname",
				store.get("school", site.get("schoolid"), "name"), "siteaddress", site.get("address"), "address", site.get("address"),
				"phone", site.get("phone"), "latitude", site.get("lat"), "longitude", site.get("lng"), "score", c.get("score"),
				"score_1", c.get("score1"), "score_2", c.get("score2"), "score_3", c.get("score3"),
				"video_base_url", video.substring(0, video.lastIndexOf('/') + 1), "video_file", video.substring(video.lastIndexOf('/') + 1) })));
	}

	/** DEC rows of the error types of school sites ("1") or courses ("2"). */
	private String errorTypes(String itemType) {
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> t : store.where("errortype", "itemtype", itemType)) {
			sb.append(Soap.row("row", "type_id", t.get("id"), "type_name", t.get("name")));
		}
		return Soap.dec(sb.append("</rows>").toString());
	}

	/**
	 * RAW "1" after storing the report (site or course as the type says; the call sends no user, and
	 * school.asmx calls carry no Authentication header, so its user stays ""), "0" when the type or
	 * the reported site or course is unknown.
	 */
	private String reportError(StandInServer.Call c) {
		Map<String, String> type = store.find("errortype", "id", c.param("error_type_id"));
		if (type == null || store.find("1".equals(type.get("itemtype")) ? "site" : "course", "id", c.param("error_item_id")) == null) {
			return "0";
		}
		store.all("errorreport").add(record("itemtype", type.get("itemtype"), "itemid", c.param("error_item_id"), "typeid",
				type.get("id"), "userid", c.auth("user_id"), "time", now()));
		return "1";
	}

	/** RAW "1" after logging the call of a site (for a course) by the user the call names, if any. */
	private String logCall(StandInServer.Call c) {
		store.all("call").add(record("siteid", c.param("schoolsite_id"), "courseid", c.param("course_id"), "userid", c.param("user_id"),
				"phone", c.param("phone"), "time", now()));
		return "1";
	}

	private static Map<String, String> record(String... namesAndValues) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			r.put(namesAndValues[i], namesAndValues[i + 1]);
		}
		return r;
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}
}
