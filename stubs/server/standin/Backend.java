// Stand-in of the app's backend: the web service methods (one handler each) and the pages, all
// answered from the store. Formats: /work/shared/notes/protocol.md.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Backend {

	final Store store;

	/** The methods of the app's parts, each group in a class of its own. */
	private final List<Methods> groups = new ArrayList<Methods>();

	Backend(Store store) {
		this.store = store;
		// one line a group
		groups.add(new SearchMethods(this));
		groups.add(new AccountMethods(this));
		groups.add(new OtherMethods(this));
		groups.add(new MeMethods(this));
		groups.add(new CommentMethods(this));
		groups.add(new HomeMethods(this));
		groups.add(new MoreMethods(this));
		groups.add(new SchoolMethods(this));
	}

	/** The answer text of a call (RAW or DEC as the method wants), or null for an unknown method. */
	synchronized String handle(StandInServer.Call c) {
		switch (c.method) {
		case "Study_Get_Latest_Version":
			return latestVersion();
		case "Study_C2C_Login_V2":
			return login(c);
		default:
			for (Methods group : groups) {
				String answer = group.answer(c);
				if (answer != null) {
					return answer;
				}
			}
			System.out.println("standin: no handler for " + c.service + ".asmx " + c.method + " " + c.params);
			return null;
		}
	}

	/** RAW {@code <version number path><item id desp/>…</version>}. */
	private String latestVersion() {
		Map<String, String> v = store.all("version").get(0);
		StringBuilder sb = new StringBuilder(Soap.open("version", "number", v.get("number"), "path", v.get("path")));
		for (Map<String, String> item : store.all("versionitem")) {
			sb.append(Soap.row("item", "id", item.get("id"), "desp", item.get("desp")));
		}
		return sb.append("</version>").toString();
	}

	synchronized void setLatestVersion(String number) {
		store.all("version").get(0).put("number", number);
	}

	/**
	 * DEC login document, or DEC "0" when no user has the account or the password (MD5 hex, any
	 * case) differs.
	 */
	private String login(StandInServer.Call c) {
		Map<String, String> user = store.find("user", "mobile", account(c));
		if (user == null || !user.get("password").equalsIgnoreCase(c.param("passwd"))) {
			return Soap.dec("0");
		}
		return Soap.dec(loginDocument(user));
	}

	/** The account travels in the header's mobile; a body parameter mobile or account is taken too. */
	static String account(StandInServer.Call c) {
		if (c.auth("mobile").length() > 0) {
			return c.auth("mobile");
		}
		return c.param("mobile").length() > 0 ? c.param("mobile") : c.param("account");
	}

	/**
	 * {@code <login><user><row …/></user><comment>…</comment><collection>…</collection></login>}:
	 * the user, the user's comments and the user's collections.
	 */
	String loginDocument(Map<String, String> u) {
		String id = u.get("id");
		String today = LocalDate.now().toString();
		// whether today's coins for commenting were given
		String rewarded = today.equals(u.get("commentreward")) ? "1" : "0";
		List<String> user = new ArrayList<String>(Arrays.asList("user_id", id, "uid", id, "usertypeid", u.get("usertypeid"),
				"nickname", u.get("nickname"), "firstname", u.get("firstname"), "lastname", u.get("lastname"), "gender", u.get("gender"),
				"mobile", u.get("mobile"), "phone", u.get("mobile"), "email", u.get("email"), "districtid", u.get("districtid"),
				"address", u.get("address"), "latitude", u.get("lat"), "longitude", u.get("lng"),
				"origin_head_pic_path", u.get("avatar"), "small_head_pic_path", u.get("avatar"), "create_time", u.get("created"),
				"score", u.get("coins"), "studycoin", u.get("coins"), "hasSignIn", today.equals(u.get("signin")) ? "1" : "0",
				"hasComment", rewarded, "validation_status", rewarded));
		// tutor fields: a customer has none
		for (String name : new String[] { "email_validity", "approve_status", "point", "teachertypeid", "teachertypename", "schoolid",
				"institutionname", "majorid", "major_name", "school_categoryid", "school_category", "keywords", "nationid", "nation_name",
				"selfintro", "requirement", "locationtypeid", "recommend", "score_1", "score_2", "score_3", "score_4" }) {
			user.add(name);
			user.add("");
		}
		StringBuilder sb = new StringBuilder("<login><user>").append(Soap.row("row", user.toArray(new String[0]))).append("</user>");

		StringBuilder siteComments = new StringBuilder();
		StringBuilder courseComments = new StringBuilder();
		for (Map<String, String> cm : store.where("comment", "userid", id)) {
			String[] common = { "comment_id", cm.get("id"), "commenttypeid", cm.get("type"), "comment_subject_id", cm.get("subjectid"),
					"user_id", id, "comment", cm.get("text"), "origin_file_path", cm.get("picture"), "small_file_path", cm.get("picture"),
					"create_time", cm.get("time"), "status", cm.get("status"), "score_1", cm.get("score1"), "score_2", cm.get("score2"),
					"score_3", cm.get("score3"), "score_4", cm.get("score4") };
			if ("20".equals(cm.get("type"))) {
				Map<String, String> course = store.find("course", "id", cm.get("subjectid"));
				courseComments.append(Soap.row("course_row", concat(common, courseFields(course), new String[] { "course_site_id", course.get("siteid") })));
			} else if ("10".equals(cm.get("type"))) {
				Map<String, String> site = store.find("site", "id", cm.get("subjectid"));
				siteComments.append(Soap.row("schoolsite_row", concat(common, siteFields(site), new String[] { "ispschoolname",
						store.get("school", site.get("schoolid"), "name"), "usertypeid", u.get("usertypeid") })));
			}
		}
		sb.append("<comment><schoolsite>").append(siteComments).append("</schoolsite><course>").append(courseComments)
				.append("</course><tutor/></comment>");

		StringBuilder sites = new StringBuilder();
		StringBuilder courses = new StringBuilder();
		for (Map<String, String> cl : store.where("collection", "userid", id)) {
			String[] common = { "user_id", id, "collectiontypeid", cl.get("type"), "collection_subject_id", cl.get("subjectid"),
					"create_time", cl.get("time"), "status", "1" };
			if ("10".equals(cl.get("type"))) {
				Map<String, String> site = store.find("site", "id", cl.get("subjectid"));
				sites.append(Soap.row("schoolsite_row", concat(common, siteFields(site), new String[] { "score_1", site.get("score1") })));
			} else if ("20".equals(cl.get("type"))) {
				courses.append(Soap.row("course_row", concat(common, courseFields(store.find("course", "id", cl.get("subjectid"))),
						new String[] { "course_site_id", cl.get("siteid") })));
			}
		}
		sb.append("<collection><schoolsite>").append(sites).append("</schoolsite><course>").append(courses)
				.append("</course><class/><teacher/></collection>");
		return sb.append("</login>").toString();
	}

	/** A school site as the app's site rows name it (SchoolSite2), without its score. */
	String[] siteFields(Map<String, String> s) {
		String id = s.get("id");
		int promotions = 0;
		int listens = 0;
		for (Map<String, String> p : store.where("promotion", "siteid", id)) {
			if ("0".equals(p.get("type"))) {
				listens++;
			} else {
				promotions++;
			}
		}
		return new String[] { "schoolsiteid", id, "schoolid", s.get("schoolid"), "sitename", s.get("name"), "mapaddress", s.get("address"),
				"siteaddress", s.get("address"), "districtid", s.get("districtid"), "district", store.get("district", s.get("districtid"), "name"),
				"phone", s.get("phone"), "latitude", s.get("lat"), "longitude", s.get("lng"),
				"schoolname", store.get("school", s.get("schoolid"), "name"), "ispaid", s.get("ispaid"),
				"promotionCount", String.valueOf(promotions), "listenCount", String.valueOf(listens), "website", s.get("website"),
				"logo_file_path", s.get("logo"), "originid", "" };
	}

	/** A course with its site, school and categories. */
	String[] courseFields(Map<String, String> c) {
		Map<String, String> site = store.find("site", "id", c.get("siteid"));
		return new String[] { "courseid", c.get("id"), "coursename", c.get("name"), "courseintro", c.get("text"),
				"schoolid", site.get("schoolid"), "schoolsiteid", site.get("id"), "sitename", site.get("name"),
				"price", c.get("price"), "h_price", c.get("price"), "l_price", c.get("lowprice"), "logo_file_path", c.get("picture"),
				"coursetype1id", store.get("category", c.get("categoryid"), "parentid"), "coursetype2id", c.get("categoryid"),
				"coursetype2name", store.get("category", c.get("categoryid"), "name") };
	}

	static String[] concat(String[]... parts) {
		List<String> all = new ArrayList<String>();
		for (String[] part : parts) {
			all.addAll(Arrays.asList(part));
		}
		return all.toArray(new String[0]);
	}

	/** The HTML of a page of the http hosts, or null. SchoolIntro.aspx?schoolid= is made from the school. */
	synchronized String page(String path, String query) {
		String title;
		String body;
		if (path.equals("/pages/SchoolIntro.aspx")) {
			String id = query == null ? null : query.replaceAll(".*schoolid=([^&]*).*", "$1");
			Map<String, String> school = store.find("school", "id", id);
			if (school == null) {
				return null;
			}
			title = school.get("name");
			body = "<h3>" + Soap.esc(title) + "</h3>" + school.get("text");
		} else {
			Map<String, String> page = store.find("page", "path", path);
			if (page == null) {
				return null;
			}
			title = page.get("title");
			body = page.get("text");
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Soap.esc(title) + "</title></head><body>" + body + "</body></html>";
	}
}
