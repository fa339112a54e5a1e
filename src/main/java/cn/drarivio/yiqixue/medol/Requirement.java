/*
 * Holds one requirement record read from element attributes: its id, poster, address, bizCenterId,
 * creation and end times, text and validity, the poster's profile and images, two course type
 * names and a count. readAttributes sets each string field under a fixed attribute name and
 * returns this; missing attributes leave their fields null.
 */
package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

public class Requirement {

  private String requirementId;

  private String userId;

  private String address;

  private String bizCenterId;

  private String createTime;

  private String endTime;

  private String requirementInfo;

  private String validity;

  private String nickname;

  private String firstName;

  private String lastName;

  private String gender;

  private String originHeadPicPath;

  private String smallHeadPicPath;

  private String courseType2Name;

  private String courseType1Name;

  private String count;

  public Requirement readAttributes(final Attributes attrs) {
    this.requirementId = attrs.getValue("requirementid");
    this.userId = attrs.getValue("user_id");
    this.address = attrs.getValue("address");
    this.bizCenterId = attrs.getValue("biz_center_id");
    this.createTime = attrs.getValue("create_time");
    this.endTime = attrs.getValue("end_time");
    this.requirementInfo = attrs.getValue("requirementinfo");
    this.validity = attrs.getValue("validity");
    this.nickname = attrs.getValue("nickname");
    this.firstName = attrs.getValue("firstname");
    this.lastName = attrs.getValue("lastname");
    this.gender = attrs.getValue("gender");
    this.originHeadPicPath = attrs
        .getValue("origin_head_pic_path");
    this.smallHeadPicPath = attrs
        .getValue("small_head_pic_path");
    // These attribute names are capitalised, and matching is case sensitive, so a lower-case
    // "coursetype2name" would not be found.
    this.courseType2Name = attrs.getValue("CourseType2Name");
    this.courseType1Name = attrs.getValue("CourseType1Name");
    this.count = attrs.getValue("cnt");

    return this;
  }
}
