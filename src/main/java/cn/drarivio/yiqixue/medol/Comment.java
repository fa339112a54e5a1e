/*
 * Plays two roles: an instance made with the no-argument constructor is the SAX handler that
 * collects comment rows, and each row is a separate Comment filled from one element's attributes.
 * getComments passes the response text to the inherited parseResponse; startDocument starts a
 * fresh list and each "row" element appends a new Comment to it. The list comes back only when
 * parseResponse returns true, otherwise the result is null.
 */
package cn.drarivio.yiqixue.medol;

import java.io.Serializable;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class Comment extends BaseResponse implements Serializable {

  public Comment() {

  }

  /**
   * Only the handler instance fills this; row objects built from attributes leave it null.
   */
  private ArrayList commentList;

  private String commentId;

  private String userId;

  private String commentTypeId;

  private String commentSubjectId;

  private String originHeadPicPath;

  private String status;

  private String nickname;

  private String smallHeadPicPath;

  private String lastName;

  private String firstName;

  private String gender;

  private String comment;

  private String originFilePath;

  private String smallFilePath;

  private String createTime;

  private String score1;

  private String score2;

  private String score3;

  private String score4;

  public String getOriginFilePath() {
    return this.originFilePath;
  }

  public String getSmallFilePath() {
    return this.smallFilePath;
  }

  public String getCreateTime() {
    return this.createTime;
  }

  public String getScore1() {
    return this.score1;
  }

  public String getNickname() {
    return this.nickname;
  }

  public String getLastName() {
    return this.lastName;
  }

  public String getFirstName() {
    return this.firstName;
  }

  public String getComment() {
    return this.comment;
  }

  /**
   * Builds a row object from one element; absent attributes leave their fields null and scores
   * stay unparsed text.
   */
  public Comment(final Attributes attrs) {
    this.commentId = attrs.getValue("comment_id");
    this.userId = attrs.getValue("user_id");
    this.commentTypeId = attrs.getValue("commenttypeid");
    this.commentSubjectId = attrs
        .getValue("comment_subject_id");
    this.originHeadPicPath = attrs
        .getValue("origin_head_pic_path");
    this.status = attrs.getValue("status");
    this.nickname = attrs.getValue("nickname");
    this.smallHeadPicPath = attrs
        .getValue("small_head_pic_path");
    this.lastName = attrs.getValue("lastname");
    this.firstName = attrs.getValue("firstname");
    this.gender = attrs.getValue("gender");
    this.comment = attrs.getValue("comment");
    this.originFilePath = attrs.getValue("origin_file_path");
    this.smallFilePath = attrs.getValue("small_file_path");
    this.createTime = attrs.getValue("create_time");
    this.score1 = attrs.getValue("score_1");
    this.score2 = attrs.getValue("score_2");
    this.score3 = attrs.getValue("score_3");
    this.score4 = attrs.getValue("score_4");
  }

  public ArrayList getComments(final String responseText) {
    return parseResponse(responseText) ? this.commentList : null;
  }

  @Override
  public void startDocument() {
    this.commentList = new ArrayList();
  }

  @Override
  public void startElement(final String uri, final String name, final String qName,
      final Attributes attrs) {
    // Needs startDocument to have created the list first. Elements with any other local name, such
    // as a wrapper around the rows, are skipped, and qName is not consulted.
    if (name.equals("row"))
      this.commentList.add(new Comment(attrs));
  }
}
