package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * A podcast issue (request 116). Acts as both the parser and the row type: each
 * <row podcastid title issue logo_path audio_path> becomes a new Blog.
 */
public class Blog extends BaseResponse {

	private String id;
	private String title;
	private String issue;
	private String logoUrl;
	private String audioUrl;
	private boolean playing;
	private ArrayList<Blog> blogs;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIssue() {
		return issue;
	}

	public String getIssueNumber() {
		return issue;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getImageUrl() {
		return logoUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}

	/**
	 * Returns the issues in document order, or null on any parse error.
	 */
	public ArrayList<Blog> parse(String xml) {
		return parseXml(xml) ? blogs : null;
	}

	public ArrayList parseList(String xml) {
		return parse(xml);
	}

	@Override
	public void startDocument() {
		blogs = new ArrayList<Blog>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("row")) {
			Blog blog = new Blog();
			blog.id = attributes.getValue("podcastid");
			blog.title = attributes.getValue("title");
			blog.issue = attributes.getValue("issue");
			blog.logoUrl = attributes.getValue("logo_path");
			blog.audioUrl = attributes.getValue("audio_path");
			blogs.add(blog);
		}
	}
}
