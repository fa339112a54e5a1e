package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * A banner advert of the home screen (request 119). Acts as both the parser and the row type:
 * each <row advertid title url img_path advert_intro> becomes a new AdParser.
 */
public class AdParser extends BaseResponse {

	private String id;
	private String title;
	private String url;
	private String imageUrl;
	private String advertIntro;
	private ArrayList ads = new ArrayList();

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getAdvertIntro() {
		return advertIntro;
	}

	/**
	 * Never null: on a parse error the adverts read before it are returned.
	 */
	public ArrayList parse(String xml) {
		parseXml(xml);
		return ads;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			AdParser ad = new AdParser();
			ad.id = attributes.getValue("advertid");
			ad.title = attributes.getValue("title");
			ad.url = attributes.getValue("url");
			ad.imageUrl = attributes.getValue("img_path");
			ad.advertIntro = attributes.getValue("advert_intro");
			ads.add(ad);
		}
	}
}
