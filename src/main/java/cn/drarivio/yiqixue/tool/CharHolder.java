package cn.drarivio.yiqixue.tool;

import cn.drarivio.yiqixue.request.Field;
import cn.drarivio.yiqixue.request.Packet;

/**
 * Packet body: the message text as chars, packed two bytes per char in the order asked for.
 */
@Packet
public class CharHolder {

	@Field(index = 0)
	public char[] chars;

	public CharHolder(String text) {
		chars = text.toCharArray();
	}
}
