/*
 * Turns an identity document list into IdentityInfo records. The no-argument object handles the
 * parse, and each <identity_row> element adds a new IdentityInfo whose thirteen fields are copied
 * from that row's attributes.
 */
package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * 证件列表
 * 
 * 
 */
public class IdentityInfo extends BaseResponse {

	private String identificationId;
	private String userId;
	private String description;
	private String originFilePath;
	private String smallFilePath;
	private String docTypeId;
	private String createTime;
	private String deleteFlag;
	private String identificationNumber;
	private String typeId;
	private String approveTime;
	private String approveUserId;
	private String status;
	private ArrayList identities;

	public IdentityInfo() {

	}

	/**
	 * Every field is a raw string, including dates, status and flags. An attribute missing from
	 * the row leaves its field null.
	 */
	public IdentityInfo(Attributes attrs) {
		identificationId = attrs.getValue("identificationid");
		userId = attrs.getValue("user_id");
		description = attrs.getValue("description");
		originFilePath = attrs.getValue("origin_file_path");
		smallFilePath = attrs.getValue("small_file_path");
		docTypeId = attrs.getValue("doctypeid");
		createTime = attrs.getValue("create_time");
		deleteFlag = attrs.getValue("delete_flag");
		identificationNumber = attrs.getValue("identification_number");
		typeId = attrs.getValue("type_id");
		approveTime = attrs.getValue("approve_time");
		approveUserId = attrs.getValue("approve_userid");
		status = attrs.getValue("status");
	}

	@Override
	public void startDocument() {
		// A new list is made per document, so each parse starts empty and rows do not accumulate
		// across parses.
		identities = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("identity_row")) {
			identities.add(new IdentityInfo(attributes));
		}
	}
}
