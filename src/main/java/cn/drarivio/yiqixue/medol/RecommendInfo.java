/*
 * Parses one recommendation response. A <recommand> element fills the school, intro, video and
 * reason fields, each <schoolsite> element appends a school site read from its attributes, and
 * each <img> element appends its img_path value. validate runs the inherited parseXml and returns
 * this object only when that reports success.
 */
package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class RecommendInfo extends BaseResponse {

	public String getVideoLogoPath() {
		return videoLogoPath;
	}

	private String schoolName;
	private String intro;
	private String videoPath;
	private String videoTitle;
	private String recommendReason;
	private String videoLogoPath;
	private String videoLogoSmallPath;

	/**
	 * Created once with the object and never cleared, so parsing twice with the same instance
	 * appends the second document's entries after the first's.
	 */
	private ArrayList schoolSites = new ArrayList();
	private ArrayList imgPaths = new ArrayList();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("recommand")) {
			schoolName = attributes.getValue("schoolname");
			intro = attributes.getValue("intro");
			videoPath = attributes.getValue("video_path");
			videoTitle = attributes.getValue("video_title");
			recommendReason = attributes.getValue("recommreason");
			videoLogoPath = attributes.getValue("video_logo_path");
			videoLogoSmallPath = attributes.getValue("video_logo_small_path");
		} else if (localName.equals("schoolsite")) {
			schoolSites.add(new SchoolSite().readAttributes(attributes));
		} else if (localName.equals("img")) {
			// An <img> without img_path adds a null entry.
			imgPaths.add(attributes.getValue("img_path"));
		}
	}

	public RecommendInfo validate(String xml) {
		return parseXml(xml) ? this : null;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public String getVideoTitle() {
		return videoTitle;
	}

	public ArrayList getSchoolSites() {
		return schoolSites;
	}

	public ArrayList getImgPaths() {
		return imgPaths;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

}
