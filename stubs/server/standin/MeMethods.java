// Stand-in of the app's backend: the Me page's methods (profile, head picture, daily sign-in, my
// trial sign-ups), for the user of the Authentication header.
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MeMethods extends Methods {

	MeMethods(Backend backend) {
		super(backend);
	}

	@Override
	String answer(StandInServer.Call c) {
		switch (c.method) {
		case "Study_C2C_Set_BasicInfo":
			return setBasicInfo(c);
		case "Study_C2C_Upload_Head_Pic_Blob":
			return uploadHead(c);
		case "Study_Get_Score":
			// type 1: the daily sign-in; other types are not this group's
			return "1".equals(c.param("type_id")) ? signIn(c) : null;
		case "Study_Get_MyListen":
			return myListen(c);
		default:
			return null;
		}
	}

	/** The user of the call's header, or null. */
	private Map<String, String> user(StandInServer.Call c) {
		return store.find("user", "id", c.auth("user_id"));
	}

	/** RAW "1" when the user's profile fields are stored, "0" for no user. */
	private String setBasicInfo(StandInServer.Call c) {
		Map<String, String> u = user(c);
		if (u == null) {
			return "0";
		}
		String[] fields = { "nickname", "nickname", "firstname", "firstname", "lastname", "lastname", "gender", "gender",
				"districtid", "districtid", "latitude", "lat", "longitude", "lng", "address", "address", "phone", "phone", "email", "email" };
		for (int i = 0; i < fields.length; i += 2) {
			u.put(fields[i + 1], c.param(fields[i]));
		}
		return "1";
	}

	/**
	 * Stores the picture (served back under /files/head{user id}_{n}.{format}, a new name each time)
	 * as the user's avatar; RAW its URL, or "0" for no user or no picture.
	 */
	private String uploadHead(StandInServer.Call c) {
		Map<String, String> u = user(c);
		if (u == null || Base64.getDecoder().decode(c.param("blobcontent")).length == 0) {
			return "0";
		}
		String path = "/files/head" + u.get("id") + "_" + (store.all("upload").size() + 1) + "." + c.param("format");
		Map<String, String> upload = new LinkedHashMap<String, String>();
		upload.put("path", path);
		upload.put("data", c.param("blobcontent"));
		store.all("upload").add(upload);
		u.put("avatar", "http://static.example" + path);
		return u.get("avatar");
	}

	/** RAW "1" and 5 coins for the first sign-in of the day; "0" when already signed in today (or no user). */
	private String signIn(StandInServer.Call c) {
		Map<String, String> u = user(c);
		String today = LocalDate.now().toString();
		if (u == null || today.equals(u.get("signin"))) {
			return "0";
		}
		u.put("signin", today);
		u.put("coins", String.valueOf(Integer.parseInt(u.get("coins")) + 5));
		return "1";
	}

	/** DEC rows of one page (pagecount from 1, pagesize) of the trial lessons the user signed up for. */
	private String myListen(StandInServer.Call c) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> e : store.where("enrolment", "userid", c.auth("user_id"))) {
			list.add(store.find("promotion", "id", e.get("promotionid")));
		}
		int size = Integer.parseInt(c.param("pagesize"));
		int from = (Integer.parseInt(c.param("pagecount")) - 1) * size;
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> p : list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))) {
			Map<String, String> site = store.find("site", "id", p.get("siteid"));
			sb.append(Soap.row("row", "promotionid", p.get("id"), "promotion_name", p.get("name"), "schoolname", site.get("name"),
					"logo_file_path", p.get("picture"), "join_cnt", String.valueOf(store.where("enrolment", "promotionid", p.get("id")).size()),
					"latitude", site.get("lat"), "longitude", site.get("lng")));
		}
		return Soap.dec(sb.append("</rows>").toString());
	}
}
