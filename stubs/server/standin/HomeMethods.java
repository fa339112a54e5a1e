// Stand-in of the app's backend: the home tab (banner ads, course catalog, podcasts,
// recommendations, discounts and trial lessons with their details, sign-ups, the click counter).
package standin;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class HomeMethods extends Methods {

	HomeMethods(Backend backend) {
		super(backend);
	}

	@Override
	String answer(StandInServer.Call c) {
		switch (c.method) {
		case "School_Get_Advert_List":
			return ads(c.param("cityid"));
		case "School_Get_CourseInfo":
			return catalog();
		case "School_Get_Podcasts":
			return podcasts(c.param("PageIndex"), c.param("PageSize"));
		case "School_Get_Recommand_List_V3":
			return recommendations(c.param("cityid"), c.param("pageindex"), c.param("pagesize"));
		case "School_Get_School_Promotion_List_V4":
			return promotions(c.param("cityid"), c.param("type"), c.param("pagecount"), c.param("pagesize"));
		case "School_Get_Recommand_Detail":
			return recommendation(c.param("recommandid"));
		case "School_Get_School_Promotion_Detail":
		case "School_Get_School_Listen_Detail":
			return promotion(c.param("promotionid"));
		case "Study_Set_Promotion_Detail":
			return enrol(c);
		case "AddOneClick":
			Map<String, String> click = new TreeMap<String, String>();
			click.put("type", c.param("type_id"));
			click.put("objectid", c.param("object_id"));
			store.all("click").add(click);
			return Soap.dec("1");
		default:
			return null;
		}
	}

	/** DEC rows of the city's banner ads. */
	private String ads(String cityId) {
		StringBuilder sb = new StringBuilder("<adverts>");
		for (Map<String, String> ad : store.where("ad", "cityid", cityId)) {
			sb.append(Soap.row("row", "advertid", ad.get("id"), "title", ad.get("title"), "url", ad.get("url"), "img_path", ad.get("image"),
					"advert_intro", ad.get("text")));
		}
		return Soap.dec(sb.append("</adverts>").toString());
	}

	/** DEC {@code <coursetypes><coursetype1 …><coursetype2 …/>…</coursetype1>…</coursetypes>}. */
	private String catalog() {
		StringBuilder sb = new StringBuilder("<coursetypes>");
		for (Map<String, String> top : store.where("category", "parentid", "0")) {
			sb.append(Soap.open("coursetype1", "coursetype1id", top.get("id"), "coursetype1name", top.get("name")));
			for (Map<String, String> sub : store.where("category", "parentid", top.get("id"))) {
				sb.append(Soap.row("coursetype2", "coursetype2id", sub.get("id"), "coursetype2name", sub.get("name"), "coursetype1id", top.get("id")));
			}
			sb.append("</coursetype1>");
		}
		return Soap.dec(sb.append("</coursetypes>").toString());
	}

	/** DEC rows of one page of the podcasts, the latest issue first. */
	private String podcasts(String page, String size) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(store.all("podcast"));
		Collections.sort(list, new Comparator<Map<String, String>>() {
			@Override
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Integer.parseInt(b.get("issue")) - Integer.parseInt(a.get("issue"));
			}
		});
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> p : page(list, page, size)) {
			sb.append(Soap.row("row", "podcastid", p.get("id"), "title", p.get("title"), "issue", p.get("issue"), "logo_path", p.get("logo"),
					"audio_path", p.get("audio")));
		}
		return Soap.dec(sb.append("</rows>").toString());
	}

	/** DEC rows of one page of the city's recommendations, each with its site and school. */
	private String recommendations(String cityId, String page, String size) {
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> r : page(store.where("recommendation", "cityid", cityId), page, size)) {
			Map<String, String> site = store.find("site", "id", r.get("siteid"));
			sb.append(Soap.row("row", "recommid", r.get("id"), "schoolname", site.get("name"), "advert", r.get("slogan"), "longitude",
					site.get("lng"), "latitude", site.get("lat"), "small_path", r.get("videologo"), "school_logo_small_path",
					store.get("school", site.get("schoolid"), "logo")));
		}
		return Soap.dec(sb.append("</rows>").toString());
	}

	/**
	 * DEC rows of one page of the promotions of a type (0 trial lessons, 1 discounts) at the city's
	 * sites, with the number of sign-ups and the course's categories.
	 */
	private String promotions(String cityId, String type, String page, String size) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> p : store.where("promotion", "type", type)) {
			if (cityId.equals(store.get("site", p.get("siteid"), "cityid"))) {
				list.add(p);
			}
		}
		StringBuilder sb = new StringBuilder("<rows>");
		for (Map<String, String> p : page(list, page, size)) {
			Map<String, String> site = store.find("site", "id", p.get("siteid"));
			Map<String, String> category = store.find("category", "id", store.get("course", p.get("courseid"), "categoryid"));
			sb.append(Soap.row("row", "promotionid", p.get("id"), "promotion_name", p.get("name"), "schoolname", site.get("name"),
					"logo_file_path", p.get("picture"), "join_cnt", String.valueOf(store.where("enrolment", "promotionid", p.get("id")).size()),
					"latitude", site.get("lat"), "longitude", site.get("lng"), "coursetype1name",
					store.get("category", category.get("parentid"), "name"), "coursetype2name", category.get("name")));
		}
		return Soap.dec(sb.append("</rows>").toString());
	}

	/**
	 * DEC {@code <detail><recommand …/><schoolsite …/>…<img …/>…</detail>}, or an empty answer for an
	 * unknown recommendation.
	 */
	private String recommendation(String id) {
		Map<String, String> r = store.find("recommendation", "id", id);
		if (r == null) {
			return null;
		}
		Map<String, String> site = store.find("site", "id", r.get("siteid"));
		StringBuilder sb = new StringBuilder("<detail>").append(Soap.row("recommand", "schoolname", site.get("name"), "intro", r.get("text"),
				"video_path", r.get("video"), "video_title", r.get("videotitle"), "recommreason", r.get("reason"), "video_logo_path",
				r.get("videologo"), "video_logo_small_path", r.get("videologo")));
		sites(sb, site);
		pictures(sb, "recommendationid", id);
		return Soap.dec(sb.append("</detail>").toString());
	}

	/**
	 * DEC {@code <promotion …><schoolsite …/>…<user …/>…<img …/>…</promotion>} (the users are those
	 * signed up), or an empty answer for an unknown promotion.
	 */
	private String promotion(String id) {
		Map<String, String> p = store.find("promotion", "id", id);
		if (p == null) {
			return null;
		}
		Map<String, String> site = store.find("site", "id", p.get("siteid"));
		StringBuilder sb = new StringBuilder(Soap.open("promotion", "promotionid", id, "promotion_name", p.get("name"), "schoolname",
				store.get("school", site.get("schoolid"), "name"), "promotion_type", p.get("type"), "promotion_info", p.get("text"),
				"display_start_time", p.get("start"), "display_end_time", p.get("end")));
		sites(sb, site);
		for (Map<String, String> e : store.where("enrolment", "promotionid", id)) {
			sb.append(Soap.row("user", "user_id", e.get("userid")));
		}
		pictures(sb, "promotionid", id);
		return Soap.dec(sb.append("</promotion>").toString());
	}

	/** The sites an offer holds at: its own site first, then the school's other sites in that city. */
	private void sites(StringBuilder sb, Map<String, String> own) {
		List<Map<String, String>> sites = new ArrayList<Map<String, String>>();
		sites.add(own);
		for (Map<String, String> s : store.where("site", "schoolid", own.get("schoolid"))) {
			if (s != own && s.get("cityid").equals(own.get("cityid"))) {
				sites.add(s);
			}
		}
		for (Map<String, String> s : sites) {
			sb.append(Soap.row("schoolsite", "schoolsiteid", s.get("id"), "schoolname", s.get("name"), "sitename", s.get("name"), "address",
					s.get("address"), "siteaddress", s.get("address"), "phone", s.get("phone"), "latitude", s.get("lat"), "longitude",
					s.get("lng")));
		}
	}

	private void pictures(StringBuilder sb, String field, String id) {
		for (Map<String, String> pic : store.where("picture", field, id)) {
			sb.append(Soap.row("img", "img_path", pic.get("url")));
		}
	}

	/**
	 * Signs the caller (the header's user_id) up for a trial lesson (validity 1) or cancels the
	 * sign-up (validity 0): DEC "1", or DEC "0" without a known user or promotion.
	 */
	private String enrol(StandInServer.Call c) {
		String userId = c.auth("user_id");
		String promotionId = c.param("promotionid");
		if (store.find("user", "id", userId) == null || store.find("promotion", "id", promotionId) == null) {
			return Soap.dec("0");
		}
		Map<String, String> mine = null;
		for (Map<String, String> e : store.where("enrolment", "promotionid", promotionId)) {
			if (userId.equals(e.get("userid"))) {
				mine = e;
			}
		}
		if ("1".equals(c.param("validity")) && mine == null) {
			Map<String, String> e = new TreeMap<String, String>();
			e.put("promotionid", promotionId);
			e.put("userid", userId);
			e.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
			store.all("enrolment").add(e);
		} else if ("0".equals(c.param("validity")) && mine != null) {
			store.all("enrolment").remove(mine);
		}
		return Soap.dec("1");
	}

	/** One page (1-based index) of a list. */
	private static <T> List<T> page(List<T> list, String index, String size) {
		int n = Integer.parseInt(size);
		int from = Math.min((Integer.parseInt(index) - 1) * n, list.size());
		return list.subList(from, Math.min(from + n, list.size()));
	}
}
