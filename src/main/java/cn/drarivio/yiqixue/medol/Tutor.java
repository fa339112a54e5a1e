/*
 * Holds one tutor together with a comment about them: the comment's ids, text, time, images and
 * four comment scores, then the tutor's profile, approval status, descp text, three further
 * scores, self introduction, nation and school. It is filled either from one element's Attributes
 * or from XML text passed to the String constructor, which hands this object, a DefaultHandler, to
 * AppUtils.parseXml so that startElement copies the attributes of a "tutor_row" element. Both
 * paths read the same attribute names into the same fields, and all values stay unparsed strings.
 */
package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

public class Tutor extends DefaultHandler {

  public Tutor() {

  }

  private String commentId;

  private String comment;

  private String commentSubjectId;

  private String commentTypeId;

  private String createTime;

  private String commentOriginFilePath;

  private String commentSc1;

  private String commentSc2;

  private String commentSc3;

  private String commentSc4;

  private String commentSmallFilePath;

  private String status;

  private String firstName;

  private String lastName;

  private String gender;

  private String originHeadPicPath;

  private String smallHeadPicPath;

  private String nickname;

  private String userId;

  private String approveStatus;

  private String description;

  private String sc1;

  private String sc2;

  private String sc3;

  private String selfIntro;

  private String requirement;

  private String nationName;

  private String nationId;

  private String schoolId;

  private String schoolName;

  /**
   * Copies every attribute without checking the element name, so the caller must supply the
   * intended element's attributes; absent ones become null.
   */
  public Tutor(final Attributes attrs) {
    this.commentId = attrs.getValue("comment_id");
    this.comment = attrs.getValue("comment");
    this.commentSubjectId = attrs
        .getValue("comment_subject_id");
    this.commentTypeId = attrs.getValue("commenttypeid");
    this.createTime = attrs.getValue("create_time");
    this.commentOriginFilePath = attrs
        .getValue("comment_origin_file_path");
    // The comment_scN attributes feed commentScN, while the separate sc_N attributes further down
    // feed sc1 to sc3; the two sets are read independently and neither falls back to the other.
    this.commentSc1 = attrs.getValue("comment_sc1");
    this.commentSc2 = attrs.getValue("comment_sc2");
    this.commentSc3 = attrs.getValue("comment_sc3");
    this.commentSc4 = attrs.getValue("comment_sc4");
    this.commentSmallFilePath = attrs
        .getValue("comment_small_file_path");
    this.status = attrs.getValue("status");
    this.firstName = attrs.getValue("firstname");
    this.lastName = attrs.getValue("lastname");
    this.gender = attrs.getValue("gender");
    this.originHeadPicPath = attrs
        .getValue("origin_head_pic_path");
    this.smallHeadPicPath = attrs
        .getValue("small_head_pic_path");
    this.nickname = attrs.getValue("nickname");
    this.userId = attrs.getValue("user_id");
    this.approveStatus = attrs.getValue("approve_status");
    this.description = attrs.getValue("descp");
    this.sc1 = attrs.getValue("sc_1");
    this.sc2 = attrs.getValue("sc_2");
    this.sc3 = attrs.getValue("sc_3");
    this.selfIntro = attrs.getValue("selfintro");
    this.requirement = attrs.getValue("requirment");
    this.nationName = attrs.getValue("nation_name");
    this.nationId = attrs.getValue("nationid");
    this.schoolId = attrs.getValue("schoolid");
    this.schoolName = attrs.getValue("schoolname");
  }

  /**
   * Parsing exceptions are caught and their stack traces printed, and the constructor still
   * returns, so after a failure the fields may be null.
   */
  public Tutor(final String comment) {
    try {
      AppUtils.parseXml(this, comment);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void startElement(final String uri, final String name, final String qName,
      final Attributes attrs) {
    // Only tutor_row elements are read. When several occur, each overwrites every field, so for
    // instance a last row lacking schoolname sets schoolName to null even if an earlier row had
    // one.
    if (name.equals("tutor_row")) {
      this.commentId = attrs.getValue("comment_id");
      this.comment = attrs.getValue("comment");
      this.commentSubjectId = attrs
          .getValue("comment_subject_id");
      this.commentTypeId = attrs.getValue("commenttypeid");
      this.createTime = attrs.getValue("create_time");
      this.commentOriginFilePath = attrs
          .getValue("comment_origin_file_path");
      this.commentSc1 = attrs.getValue("comment_sc1");
      this.commentSc2 = attrs.getValue("comment_sc2");
      this.commentSc3 = attrs.getValue("comment_sc3");
      this.commentSc4 = attrs.getValue("comment_sc4");
      this.commentSmallFilePath = attrs
          .getValue("comment_small_file_path");
      this.status = attrs.getValue("status");
      this.firstName = attrs.getValue("firstname");
      this.lastName = attrs.getValue("lastname");
      this.gender = attrs.getValue("gender");
      this.originHeadPicPath = attrs
          .getValue("origin_head_pic_path");
      this.smallHeadPicPath = attrs
          .getValue("small_head_pic_path");
      this.nickname = attrs.getValue("nickname");
      this.userId = attrs.getValue("user_id");
      this.approveStatus = attrs.getValue("approve_status");
      this.description = attrs.getValue("descp");
      this.sc1 = attrs.getValue("sc_1");
      this.sc2 = attrs.getValue("sc_2");
      this.sc3 = attrs.getValue("sc_3");
      this.selfIntro = attrs.getValue("selfintro");
      this.requirement = attrs.getValue("requirment");
      this.nationName = attrs.getValue("nation_name");
      this.nationId = attrs.getValue("nationid");
      this.schoolId = attrs.getValue("schoolid");
      this.schoolName = attrs.getValue("schoolname");
    }
  }
}
