package cn.drarivio.yiqixue.tool;

import struct.StructClass;
import struct.StructField;

/**
 * Packet body: the message text as chars, packed two bytes per char in the order asked for.
 */
@StructClass
public class CharHolder {

	@StructField(order = 0)
	public char[] chars;

	public CharHolder(String text) {
		// One element per UTF-16 char, so a character outside the Basic Multilingual Plane takes
		// two elements (four bytes).
		chars = text.toCharArray();
	}
}
