/*
 * Holds one course comment with the course it concerns: the comment text, images, four scores and
 * status, plus the school and course ids, course types, introduction, logo and course site. It is
 * filled either directly from an element's Attributes or from XML text given to the String
 * constructor, which hands this object, a DefaultHandler, to AppUtils.parseXml so that
 * startElement copies the attributes of a "course_row" element. Both paths read the same attribute
 * names into the same fields.
 */
package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.drarivio.yiqixue.tool.AppUtils;

public class CourseComment extends DefaultHandler {

  public CourseComment() {

  }

  private String commentId;

  private String userId;

  private String commentTypeId;

  private String commentSubjectId;

  private String comment;

  private String originFilePath;

  private String smallFilePath;

  private String createTime;

  private String score1;

  private String score2;

  private String score3;

  private String score4;

  private String status;

  private String schoolId;

  private String courseId;

  private String courseName;
  
  private String coursetype1Id;
  
  private String coursetype2Id;
  
  private String courseIntro;
  
  private String logoFilePath;
  
  private String courseSiteId;
  

  public String getCourseSiteId() {
	return courseSiteId;
}

public String getLogoFilePath() {
	return logoFilePath;
}

/**
 * Copies all attributes without checking the element's name, unlike startElement, so the caller
 * must pass the attributes of the intended element.
 */
public CourseComment(final Attributes attrs) {
    this.commentId = attrs.getValue("comment_id");
    this.userId = attrs.getValue("user_id");
    this.commentTypeId = attrs.getValue("commenttypeid");
    this.commentSubjectId = attrs
        .getValue("comment_subject_id");
    this.comment = attrs.getValue("comment");
    this.originFilePath = attrs.getValue("origin_file_path");
    this.smallFilePath = attrs.getValue("small_file_path");
    this.createTime = attrs.getValue("create_time");
    this.score1 = attrs.getValue("score_1");
    this.score2 = attrs.getValue("score_2");
    this.score3 = attrs.getValue("score_3");
    this.score4 = attrs.getValue("score_4");
    this.status = attrs.getValue("status");
    this.schoolId = attrs.getValue("schoolid");
    this.courseId = attrs.getValue("courseid");
    this.courseName = attrs.getValue("coursename");
    this.coursetype1Id = attrs.getValue("coursetype1id");
    this.coursetype2Id = attrs.getValue("coursetype2id");
    this.courseIntro = attrs.getValue("courseintro");
    this.logoFilePath = attrs.getValue("logo_file_path");
    this.courseSiteId = attrs.getValue("course_site_id");
  }

  /**
   * Exceptions from parsing are caught and their stack trace printed, and the constructor still
   * returns normally. Callers can therefore get an object whose fields are null, all of them or
   * those a failure cut short, and should check what they read.
   */
  public CourseComment(final String comment) {
    try {
      AppUtils.parseXml(this, comment);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void startElement(final String uri, final String name, final String qName,
      final Attributes attrs) {
    // Only course_row elements are read. If several appear, each overwrites every field, so the
    // last wins; for example, a first row with score_1 "5" followed by a row lacking score_1
    // leaves score1 null rather than "5".
    if (name.equals("course_row")) {
      this.commentId = attrs.getValue("comment_id");
      this.userId = attrs.getValue("user_id");
      this.commentTypeId = attrs.getValue("commenttypeid");
      this.commentSubjectId = attrs
          .getValue("comment_subject_id");
      this.comment = attrs.getValue("comment");
      this.originFilePath = attrs.getValue("origin_file_path");
      this.smallFilePath = attrs.getValue("small_file_path");
      this.createTime = attrs.getValue("create_time");
      this.score1 = attrs.getValue("score_1");
      this.score2 = attrs.getValue("score_2");
      this.score3 = attrs.getValue("score_3");
      this.score4 = attrs.getValue("score_4");
      this.status = attrs.getValue("status");
      this.schoolId = attrs.getValue("schoolid");
      this.courseId = attrs.getValue("courseid");
      this.courseName = attrs.getValue("coursename");
      this.coursetype1Id = attrs.getValue("coursetype1id");
      this.coursetype2Id = attrs.getValue("coursetype2id");
      this.courseIntro = attrs.getValue("courseintro");
      this.logoFilePath = attrs.getValue("logo_file_path");
      this.courseSiteId = attrs.getValue("course_site_id");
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

  public String getOriginFilePath() {
    return this.originFilePath;
  }

  public String getCreateTime() {
    return this.createTime;
  }

  public String getScore1() {
    return this.score1;
  }

  public String getSchoolId() {
    return this.schoolId;
  }

  public String getCourseId() {
    return this.courseId;
  }

  public String getCourseName() {
    return this.courseName;
  }
}
