package cn.drarivio.yiqixue.medol;

import java.util.ArrayList;

/**
 * One entry of a two-level picker (course catalog, districts). A top entry holds its own id in id
 * and name and its title in value and label. A child holds its parent's id in id, its own id in
 * name, its parent's title in value and its own title in label. An id of "-1" means "all".
 */
public class IDValueObject {

	private String id;
	private String name;
	/**
	 * For a child this holds the parent's title, so a picker can show both levels from the child
	 * alone.
	 */
	private String value;
	private String label;
	/**
	 * Null unless set. CourseParser gives each top entry a list, and children have none.
	 */
	private ArrayList children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public ArrayList getChildren() {
		return children;
	}

	public void setChildren(ArrayList children) {
		this.children = children;
	}

	/**
	 * A child's id is its parent's id, so this is the same as setId.
	 */
	public void setParentId(String parentId) {
		this.id = parentId;
	}

	/**
	 * A child's value is its parent's title, so this is the same as setValue.
	 */
	public void setParentName(String parentName) {
		this.value = parentName;
	}
}
