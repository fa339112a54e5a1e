/*
 * Reads a list of honours from XML: the object made with the empty constructor handles the parse,
 * and each <activity_row> element becomes a new ActivityInfo. That new object is built from the
 * row's attributes and appended to activities.
 */
package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 个人荣誉奖项列表
 * 
 * 
 */
public class ActivityInfo extends BaseResponse {

	private String activityId;
	private String userId;
	private String description;
	private String originFilePath;
	private String smallFilePath;
	private String docTypeId;
	private String createTime;
	private String deleteFlag;
	private String approveUserId;
	private ArrayList activities;

	public ActivityInfo() {

	}

	/**
	 * Copies nine attributes. Any attribute absent from the row leaves its field null, because SAX
	 * getValue returns null for a missing name.
	 */
	public ActivityInfo(Attributes attrs) {
		activityId = attrs.getValue("activityid");
		userId = attrs.getValue("user_id");
		description = attrs.getValue("description");
		originFilePath = attrs.getValue("origin_file_path");
		smallFilePath = attrs.getValue("small_file_path");
		docTypeId = attrs.getValue("doctypeid");
		createTime = attrs.getValue("create_time");
		deleteFlag = attrs.getValue("delete_flag");
		approveUserId = attrs.getValue("approve_userid");
	}

	@Override
	public void startDocument() {
		// The list is recreated here, so rows never carry over between parses. Before any parse
		// the field is still null.
		activities = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("activity_row")) {
			activities.add(new ActivityInfo(attributes));
		}
	}

	/**
	 * The honours of the last parse, one ActivityInfo for each <activity_row>.
	 */
	public ArrayList getActivities() {
		return activities;
	}
}
