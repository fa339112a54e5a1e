// Stand-in of the app's backend: the search methods (the district and catalogue pickers, the
// site result lists by category, suggestion or keyword, the keyword suggestions with their counts).
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SearchMethods extends Methods {

	SearchMethods(Backend backend) {
		super(backend);
	}

	@Override
	String answer(StandInServer.Call c) {
		switch (c.method) {
		case "Utility_City_District_Biz_Center_List":
			return Soap.dec(districts(c.param("cityid")));
		case "School_Get_SchoolSite_of_coursetypeid_V4":
			return Soap.dec(page(match(c.param("cityid"), null, c.param("coursetype1id"), c.param("coursetype2id"), null,
					c.param("districtid"), c.param("bizid"), c.param("distance"), c.param("latitude"), c.param("longitude")),
					c.param("ordertype"), c.param("latitude"), c.param("longitude"), c.param("page_index"), c.param("page_size")));
		case "School_Get_SchoolSiteList_of_search_V4":
			return Soap.dec(page(suggested(c.param("cityid"), c.param("search_id"), c.param("searchtext")), c.param("ordertype"),
					c.param("latitude"), c.param("longitude"), c.param("PageIndex"), c.param("PageSize")));
		case "School_Get_SchoolSiteList_of_DirectSearch_V4":
			return Soap.dec(page(match(c.param("cityid"), c.param("searchtext"), "-1", "-1", null, "-1", "-1", "-1", "", ""),
					c.param("ordertype"), c.param("latitude"), c.param("longitude"), c.param("PageIndex"), c.param("PageSize")));
		case "GetSchoolSites":
			// an object[] of three compressed strings: the sites, the catalogue, the city's districts
			String sites = page(match(c.param("CityId"), c.param("SearchText"), c.param("CourseType1Id"), c.param("CourseType2Id"), null,
					c.param("DistrictId"), c.param("BizId"), c.param("Distance"), c.param("Latitude"), c.param("Longitude")),
					c.param("OrderType"), c.param("Latitude"), c.param("Longitude"), c.param("PageIndex"), c.param("PageSize"));
			return "<anyType xsi:type=\"xsd:string\">" + Soap.dec(sites) + "</anyType><anyType xsi:type=\"xsd:string\">"
					+ Soap.dec(catalog()) + "</anyType><anyType xsi:type=\"xsd:string\">" + Soap.dec(districts(c.param("CityId")))
					+ "</anyType>";
		case "School_Get_SchoolSite_SearchCountList":
			return suggestions(c.param("cityid"), c.param("searchtext"));
		default:
			return null;
		}
	}

	/** {@code <districts><district districtid districtname><bizcenter bizid bizname/></district></districts>} */
	private String districts(String cityId) {
		StringBuilder sb = new StringBuilder("<districts>");
		for (Map<String, String> d : store.where("district", "cityid", cityId)) {
			sb.append(Soap.open("district", "districtid", d.get("id"), "districtname", d.get("name")));
			for (Map<String, String> b : store.where("biz", "districtid", d.get("id"))) {
				sb.append(Soap.row("bizcenter", "bizid", b.get("id"), "bizname", b.get("name")));
			}
			sb.append("</district>");
		}
		return sb.append("</districts>").toString();
	}

	/** {@code <coursetypes><coursetype1 coursetype1id coursetype1name><coursetype2 …/></coursetype1></coursetypes>} */
	private String catalog() {
		StringBuilder sb = new StringBuilder("<coursetypes>");
		for (Map<String, String> top : store.where("category", "parentid", "0")) {
			sb.append(Soap.open("coursetype1", "coursetype1id", top.get("id"), "coursetype1name", top.get("name")));
			for (Map<String, String> sub : store.where("category", "parentid", top.get("id"))) {
				sb.append(Soap.row("coursetype2", "coursetype2id", sub.get("id"), "coursetype2name", sub.get("name"), "coursetype1id",
						top.get("id")));
			}
			sb.append("</coursetype1>");
		}
		return sb.append("</coursetypes>").toString();
	}

	/**
	 * The sites of the city that pass the filters ("-1" or "" = none), each with the courses it
	 * shows: those of the category, then those the keyword names (all of them when the keyword
	 * names the site or its school). A site left without courses by the category or the keyword
	 * is dropped.
	 */
	private Map<Map<String, String>, List<Map<String, String>>> match(String cityId, String keyword, String type1, String type2,
			String schoolId, String districtId, String bizId, String distance, String lat, String lng) {
		Map<Map<String, String>, List<Map<String, String>>> found = new LinkedHashMap<Map<String, String>, List<Map<String, String>>>();
		for (Map<String, String> site : store.where("site", "cityid", cityId)) {
			if (schoolId != null && !schoolId.equals(site.get("schoolid")) || set(districtId) && !districtId.equals(site.get("districtid"))
					|| set(bizId) && !bizId.equals(site.get("bizid"))
					|| set(distance) && meters(site, lat, lng) > Double.parseDouble(distance)) {
				continue;
			}
			List<Map<String, String>> courses = new ArrayList<Map<String, String>>();
			for (Map<String, String> course : store.where("course", "siteid", site.get("id"))) {
				String sub = course.get("categoryid");
				if (set(type2) ? type2.equals(sub) : !set(type1) || type1.equals(store.get("category", sub, "parentid"))) {
					courses.add(course);
				}
			}
			if (set(keyword) && !site.get("name").contains(keyword) && !store.get("school", site.get("schoolid"), "name").contains(keyword)) {
				List<Map<String, String>> named = new ArrayList<Map<String, String>>();
				for (Map<String, String> course : courses) {
					String sub = course.get("categoryid");
					if (course.get("name").contains(keyword) || store.get("category", sub, "name").contains(keyword)
							|| store.get("category", store.get("category", sub, "parentid"), "name").contains(keyword)) {
						named.add(course);
					}
				}
				courses = named;
			}
			if (courses.isEmpty() && (set(type1) || set(keyword))) {
				continue;
			}
			found.put(site, courses);
		}
		return found;
	}

	private static boolean set(String filter) {
		return filter != null && filter.length() > 0 && !filter.equals("-1");
	}

	/** Metres between the site and the point (haversine). */
	private static double meters(Map<String, String> site, String lat, String lng) {
		double la1 = Math.toRadians(Double.parseDouble(site.get("lat")));
		double la2 = Math.toRadians(Double.parseDouble(lat));
		double dLng = Math.toRadians(Double.parseDouble(lng) - Double.parseDouble(site.get("lng")));
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/**
	 * One page (1-based) of the sites in the order asked: 0 as stored, 1 nearest first, 2 best
	 * rated first; {@code <schoolsites><schoolsite …><row course/></schoolsite></schoolsites>}.
	 */
	private String page(final Map<Map<String, String>, List<Map<String, String>>> found, String order, final String lat,
			final String lng, String pageIndex, String pageSize) {
		List<Map<String, String>> sites = new ArrayList<Map<String, String>>(found.keySet());
		if (order.equals("1")) {
			Collections.sort(sites, new Comparator<Map<String, String>>() {
				@Override
				public int compare(Map<String, String> a, Map<String, String> b) {
					return Double.compare(meters(a, lat, lng), meters(b, lat, lng));
				}
			});
		} else if (order.equals("2")) {
			Collections.sort(sites, new Comparator<Map<String, String>>() {
				@Override
				public int compare(Map<String, String> a, Map<String, String> b) {
					return Double.compare(Double.parseDouble(b.get("score1")), Double.parseDouble(a.get("score1")));
				}
			});
		}
		int size = Integer.parseInt(pageSize);
		int from = Math.min((Integer.parseInt(pageIndex) - 1) * size, sites.size());
		StringBuilder sb = new StringBuilder("<schoolsites>");
		for (Map<String, String> site : sites.subList(from, Math.min(from + size, sites.size()))) {
			sb.append(Soap.open("schoolsite", Backend.concat(backend.siteFields(site), new String[] { "score_1", site.get("score1") })));
			for (Map<String, String> course : found.get(site)) {
				sb.append(Soap.row("row", backend.courseFields(course)));
			}
			sb.append("</schoolsite>");
		}
		return sb.append("</schoolsites>").toString();
	}

	/**
	 * The sites of a suggestion: its search_id is "c" + a category id, "s" + a school id, or "t"
	 * for the text itself (a course name).
	 */
	private Map<Map<String, String>, List<Map<String, String>>> suggested(String cityId, String searchId, String text) {
		String id = searchId.substring(1);
		if (searchId.startsWith("c")) {
			String parent = store.get("category", id, "parentid");
			return parent.equals("0") ? match(cityId, null, id, "-1", null, "-1", "-1", "-1", "", "")
					: match(cityId, null, parent, id, null, "-1", "-1", "-1", "", "");
		}
		if (searchId.startsWith("s")) {
			return match(cityId, null, "-1", "-1", id, "-1", "-1", "-1", "", "");
		}
		return match(cityId, text, "-1", "-1", null, "-1", "-1", "-1", "", "");
	}

	/**
	 * RAW {@code <rows><row search_id cityid text count file_path/></rows>}: the categories, schools
	 * and course names holding the text, each with its number of sites in the city (none left out
	 * when it has sites).
	 */
	private String suggestions(String cityId, String text) {
		List<String[]> candidates = new ArrayList<String[]>();
		for (Map<String, String> category : store.all("category")) {
			candidates.add(new String[] { "c" + category.get("id"), category.get("name") });
		}
		for (Map<String, String> school : store.all("school")) {
			candidates.add(new String[] { "s" + school.get("id"), school.get("name") });
		}
		List<String> names = new ArrayList<String>();
		for (Map<String, String> course : store.all("course")) {
			if (!names.contains(course.get("name"))) {
				names.add(course.get("name"));
				candidates.add(new String[] { "t", course.get("name") });
			}
		}
		StringBuilder sb = new StringBuilder("<rows>");
		for (String[] s : candidates) {
			int count = s[1].contains(text) ? suggested(cityId, s[0], s[1]).size() : 0;
			if (count > 0) {
				sb.append(Soap.row("row", "search_id", s[0], "cityid", cityId, "text", s[1], "count", String.valueOf(count), "file_path", ""));
			}
		}
		return sb.append("</rows>").toString();
	}
}
