/*
 * Holds one comment on a school site: comment text and ids, the site's name, images, logo, status,
 * site and school ids, four scores, creation time and the commenter's user type. It is filled
 * either from one element's Attributes or from XML text passed to the String constructor, which
 * hands this object, a DefaultHandler, to AppUtils.parseXml so that startElement copies the
 * attributes of a "schoolsite_row" element. Both paths use the same attribute names and fields.
 */
package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

public class SchoolSiteComment extends DefaultHandler {

  public SchoolSiteComment() {

  }

  private String commentId;

  private String userId;

  private String commentTypeId;

  private String commentSubjectId;

  private String comment;

  private String siteName;

  private String originFilePath;

  private String smallFilePath;

  private String logoFilePath;

  private String status;

  private String schoolSiteId;

  private String schoolId;

  private String originId;

  private String score1;

  private String score2;

  private String score3;

  private String score4;

  private String createTime;

  private String isPschoolName;

  private String userTypeId;

  /**
   * Reads the attributes without checking which element they came from, so the caller must pass
   * the intended element's attributes.
   */
  public SchoolSiteComment(final Attributes attrs) {
    this.commentId = attrs.getValue("comment_id");
    this.userId = attrs.getValue("user_id");
    this.commentTypeId = attrs.getValue("commenttypeid");
    this.commentSubjectId = attrs
        .getValue("comment_subject_id");
    this.comment = attrs.getValue("comment");
    this.siteName = attrs.getValue("sitename");
    this.originFilePath = attrs.getValue("origin_file_path");
    this.smallFilePath = attrs.getValue("small_file_path");
    this.logoFilePath = attrs.getValue("logo_file_path");
    this.status = attrs.getValue("status");
    this.schoolSiteId = attrs.getValue("schoolsiteid");
    this.schoolId = attrs.getValue("schoolid");
    this.originId = attrs.getValue("originid");
    this.score1 = attrs.getValue("score_1");
    this.score2 = attrs.getValue("score_2");
    this.score3 = attrs.getValue("score_3");
    this.score4 = attrs.getValue("score_4");
    this.createTime = attrs.getValue("create_time");
    this.isPschoolName = attrs.getValue("ispschoolname");
    this.userTypeId = attrs.getValue("usertypeid");
  }

  /**
   * Parsing exceptions are caught and printed and the constructor still returns, so a failed parse
   * yields an object whose fields may be null; readers of the getters must allow for that.
   */
  public SchoolSiteComment(final String comment) {
    try {
      AppUtils.parseXml(this, comment);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void startElement(final String uri, final String name, final String qName,
      final Attributes attrs) {
    // Only schoolsite_row elements are read. With several, each overwrites every field and the
    // last wins, so an attribute present in an earlier row but missing from the last leaves its
    // field null.
    if (name.equals("schoolsite_row")) {
      this.commentId = attrs.getValue("comment_id");
      this.userId = attrs.getValue("user_id");
      this.commentTypeId = attrs.getValue("commenttypeid");
      this.commentSubjectId = attrs
          .getValue("comment_subject_id");
      this.comment = attrs.getValue("comment");
      this.siteName = attrs.getValue("sitename");
      this.originFilePath = attrs.getValue("origin_file_path");
      this.smallFilePath = attrs.getValue("small_file_path");
      this.logoFilePath = attrs.getValue("logo_file_path");
      this.status = attrs.getValue("status");
      this.schoolSiteId = attrs.getValue("schoolsiteid");
      this.schoolId = attrs.getValue("schoolid");
      this.originId = attrs.getValue("originid");
      this.score1 = attrs.getValue("score_1");
      this.score2 = attrs.getValue("score_2");
      this.score3 = attrs.getValue("score_3");
      this.score4 = attrs.getValue("score_4");
      this.createTime = attrs.getValue("create_time");
      this.isPschoolName = attrs.getValue("ispschoolname");
      this.userTypeId = attrs.getValue("usertypeid");
    }
  }

  public String getCommentId() {
    return this.commentId;
  }

  public String getCommentSubjectId() {
    return this.commentSubjectId;
  }

  public String getComment() {
    return this.comment;
  }

  public String getSiteName() {
    return this.siteName;
  }

  public String getOriginFilePath() {
    return this.originFilePath;
  }

  public String getLogoFilePath() {
    return this.logoFilePath;
  }

  public String getSchoolSiteId() {
    return this.schoolSiteId;
  }

  public String getScore1() {
    return this.score1;
  }

  public String getCreateTime() {
    return this.createTime;
  }
}
