// Stand-in of the app's backend: collections, comments (with or without a picture) and the coins
// for a comment, for the user of the Authentication header.
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

final class CommentMethods extends Methods {

	CommentMethods(Backend backend) {
		super(backend);
	}

	@Override
	String answer(StandInServer.Call c) {
		switch (c.method) {
		case "Study_C2C_Set_To_My_Collection_V2":
			return setCollection(c);
		case "Study_C2C_Add_Comment_With_No_Pic_V2":
		case "Study_C2C_Add_Comment_With_Pic_V2":
			return addComment(c);
		case "Study_C2C_Remove_Comment":
			return removeComment(c);
		case "Study_Get_Score":
			// type 2: the coins for a comment; other types are not this group's
			return "2".equals(c.param("type_id")) ? commentReward(c) : null;
		default:
			return null;
		}
	}

	/** The user of the call's header, or null. */
	private Map<String, String> user(StandInServer.Call c) {
		return store.find("user", "id", c.auth("user_id"));
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** The site (type 10) or course (type 20) a collection or comment is about, or null. */
	private Map<String, String> subject(String type, String id) {
		return store.find("10".equals(type) ? "site" : "20".equals(type) ? "course" : "", "id", id);
	}

	/** RAW "1" when the subject is now collected (status 1) or not (status 0); "0" for no user or no such subject. */
	private String setCollection(StandInServer.Call c) {
		Map<String, String> u = user(c);
		String type = c.param("collectiontypeid");
		String subjectId = c.param("collection_subject_id");
		if (u == null || subject(type, subjectId) == null) {
			return "0";
		}
		Map<String, String> kept = null;
		for (Iterator<Map<String, String>> i = store.all("collection").iterator(); i.hasNext();) {
			Map<String, String> cl = i.next();
			if (u.get("id").equals(cl.get("userid")) && type.equals(cl.get("type")) && subjectId.equals(cl.get("subjectid"))) {
				if ("1".equals(c.param("status")) && kept == null) {
					kept = cl;
				} else {
					i.remove();
				}
			}
		}
		if ("1".equals(c.param("status")) && kept == null) {
			Map<String, String> cl = new LinkedHashMap<String, String>();
			cl.put("userid", u.get("id"));
			cl.put("type", type);
			cl.put("subjectid", subjectId);
			cl.put("siteid", c.param("course_site_id"));
			cl.put("time", now());
			store.all("collection").add(cl);
		}
		return "1";
	}

	/**
	 * Stores the comment (and its picture, served back under /files/comment{id}.{format}); DEC
	 * {@code <comment><course_row|schoolsite_row …/></comment>} as in the login document, or RAW
	 * "0" for no user or no such subject.
	 */
	private String addComment(StandInServer.Call c) {
		Map<String, String> u = user(c);
		String type = c.param("commenttypeid");
		Map<String, String> subject = subject(type, c.param("comment_subject_id"));
		if (u == null || subject == null) {
			return "0";
		}
		int id = 0;
		for (Map<String, String> cm : store.all("comment")) {
			id = Math.max(id, Integer.parseInt(cm.get("id")));
		}
		Map<String, String> cm = new LinkedHashMap<String, String>();
		cm.put("id", String.valueOf(id + 1));
		cm.put("type", type);
		cm.put("subjectid", subject.get("id"));
		cm.put("userid", u.get("id"));
		cm.put("time", now());
		for (int i = 1; i <= 4; i++) {
			cm.put("score" + i, c.param("score_" + i));
		}
		cm.put("status", "1");
		cm.put("picture", "");
		if (c.method.endsWith("With_Pic_V2")) {
			String path = "/files/comment" + cm.get("id") + "." + c.param("format");
			Map<String, String> upload = new LinkedHashMap<String, String>();
			upload.put("path", path);
			upload.put("data", c.param("blobcontent"));
			store.all("upload").add(upload);
			cm.put("picture", "http://static.example" + path);
		}
		cm.put("text", c.param("comment"));
		store.all("comment").add(cm);

		String[] common = { "comment_id", cm.get("id"), "commenttypeid", type, "comment_subject_id", cm.get("subjectid"), "user_id", u.get("id"),
				"comment", cm.get("text"), "origin_file_path", cm.get("picture"), "small_file_path", cm.get("picture"), "create_time", cm.get("time"),
				"status", "1", "score_1", cm.get("score1"), "score_2", cm.get("score2"), "score_3", cm.get("score3"), "score_4", cm.get("score4") };
		String row;
		if ("20".equals(type)) {
			row = Soap.row("course_row", Backend.concat(common, backend.courseFields(subject), new String[] { "course_site_id", subject.get("siteid") }));
		} else {
			row = Soap.row("schoolsite_row", Backend.concat(common, backend.siteFields(subject), new String[] { "ispschoolname",
					store.get("school", subject.get("schoolid"), "name"), "usertypeid", u.get("usertypeid") }));
		}
		return Soap.dec("<comment>" + row + "</comment>");
	}

	/** RAW "1" when the header's user had that comment and it is gone, else "0". */
	private String removeComment(StandInServer.Call c) {
		for (Iterator<Map<String, String>> i = store.all("comment").iterator(); i.hasNext();) {
			Map<String, String> cm = i.next();
			if (cm.get("id").equals(c.param("comment_id")) && cm.get("userid").equals(c.auth("user_id"))
					&& cm.get("type").equals(c.param("commenttypeid")) && cm.get("subjectid").equals(c.param("comment_subject_id"))) {
				i.remove();
				return "1";
			}
		}
		return "0";
	}

	/** RAW "1" and 10 coins for the first comment reward of the day; "0" when already given today (or no user). */
	private String commentReward(StandInServer.Call c) {
		Map<String, String> u = user(c);
		String today = LocalDate.now().toString();
		if (u == null || today.equals(u.get("commentreward"))) {
			return "0";
		}
		u.put("commentreward", today);
		u.put("coins", String.valueOf(Integer.parseInt(u.get("coins")) + 10));
		return "1";
	}
}
