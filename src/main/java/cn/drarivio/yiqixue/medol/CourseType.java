/*
 * Collects course types, each an id and name taken from a "row" element, with one instance acting
 * as the handler and new CourseType objects as the rows. getCourseTypes returns the list when
 * parseResponse returns true, otherwise null.
 */
package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public class CourseType extends BaseResponse {

  private String typeId;

  private String typeName;

  /**
   * Never reset, so a second getCourseTypes call on the same instance appends to this list.
   */
  private ArrayList courseTypes = new ArrayList();

  public String getTypeId() {
    return this.typeId;
  }

  public String getTypeName() {
    return this.typeName;
  }

  public ArrayList getCourseTypes(final String responseText) {
    return parseResponse(responseText) ? this.courseTypes : null;
  }

  @Override
  public void startElement(final String uri, final String name, final String qName,
      final Attributes attrs) {
    if (name.equals("row")) {
      final CourseType courseType = new CourseType();
      courseType.typeId = attrs.getValue("type_id");
      courseType.typeName = attrs.getValue("type_name");
      this.courseTypes.add(courseType);
    }
  }
}
