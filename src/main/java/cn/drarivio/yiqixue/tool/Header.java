package cn.drarivio.yiqixue.tool;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import cn.drarivio.yiqixue.request.Field;
import cn.drarivio.yiqixue.request.Packet;

@Packet
public class Header implements Serializable {

	public Header() {

	}

	/**
	 * The sign is not a parameter here and keeps its default of 0x7878.
	 */
	public Header(short flag, int size, int index, short type, int from, int to, short serial, int length, int cursor) {
		this.flag = flag;
		this.size = size;
		this.index = index;
		this.type = type;
		this.from = from;
		this.to = to;
		this.serial = serial;
		this.length = length;
		this.cursor = cursor;
	}

	public Header(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		// Byte order is little-endian; reading with the default big-endian order would give
		// swapped values, such as 0x7878 staying equal but 1 reading as 16777216.
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		// The sign is taken from the data as it is, so a value other than the field default of
		// 0x7878 is kept without any error.
		sign = buffer.getShort();
		flag = buffer.getShort();
		size = buffer.getInt();
		index = buffer.getInt();
		type = buffer.getShort();
		from = buffer.getInt();
		to = buffer.getInt();
		serial = buffer.getShort();
		length = buffer.getInt();
		cursor = buffer.getInt();
	}

	/**
	 * The index values fix the field order on the wire, so changing one changes the layout.
	 */
	@Field(index = 0)
	public short sign = 0x7878;

	@Field(index = 1)
	public short flag;

	@Field(index = 2)
	public int size;

	@Field(index = 3)
	public int index;

	@Field(index = 4)
	public short type;

	@Field(index = 5)
	public int from;

	@Field(index = 6)
	public int to;

	@Field(index = 7)
	public short serial;

	@Field(index = 8)
	public int length;

	@Field(index = 9)
	public int cursor;

	@Override
	public String toString() {
		return "Header [Sign=" + sign + ", Flag=" + flag + ", Size=" + size + ", Index=" + index + ", Type=" + type + ", From=" + from + ", To=" + to + ", Serial=" + serial + ", Length=" + length + ", Cursor=" + cursor + "]" + '\n';
	}
}
