/*
 * Captures one enrollment record from an XML element: the class and enrolling user, creation and
 * confirmation details, whether calls are allowed, the class's fees and dates, group enrollment
 * data and two counts. readAttributes reads each string field under a fixed attribute name and
 * returns this for chaining; an attribute the element lacks leaves its field null.
 */
package cn.drarivio.yiqixue.medol;

import org.xml.sax.Attributes;

public class ClassEnrollment {

  private String classId;

  private String userId;

  private String createTime;

  private String confirmTime;

  private String confirmUserId;

  private String validity;

  private String allowCallMe;

  private String classAddress;

  private String className;

  private String bookFee;

  private String enrollFee;

  private String memberPrice;

  private String rolling;

  private String startDate;

  private String studyFee;

  private String groupEnrollmentInfo;

  private String bGroupEnrollment;

  private String totalCount;

  private String enrollCount;

  public ClassEnrollment readAttributes(final Attributes attrs) {
    this.classId = attrs.getValue("classid");
    this.userId = attrs.getValue("user_id");
    this.createTime = attrs.getValue("create_time");
    this.confirmTime = attrs.getValue("confirm_time");
    this.confirmUserId = attrs.getValue("confirm_user_id");
    this.validity = attrs.getValue("validity");
    this.allowCallMe = attrs.getValue("allow_call_me");
    this.classAddress = attrs.getValue("classaddress");
    this.className = attrs.getValue("classname");
    this.bookFee = attrs.getValue("bookfee");
    this.enrollFee = attrs.getValue("enrollfee");
    this.memberPrice = attrs.getValue("memberprice");
    this.rolling = attrs.getValue("rolling");
    this.startDate = attrs.getValue("startdate");
    this.studyFee = attrs.getValue("dtudyfee");
    this.groupEnrollmentInfo = attrs.getValue("group_enrollment_info");
    this.bGroupEnrollment = attrs.getValue("b_group_enrollment");
    // Both counts come from the short names total_cnt and enroll_cnt and stay text, so no number
    // conversion or format error happens here.
    this.totalCount = attrs.getValue("total_cnt");
    this.enrollCount = attrs.getValue("enroll_cnt");

    return this;
  }
}
