/*
 * A fixed binary message header, either built from field values for sending or parsed from
 * received bytes in little-endian order. On the wire it is ten fields, 2+2+4+4+2+4+4+2+4+4 = 32
 * bytes, and sign defaults to 0x7878.
 */
package cn.drarivio.yiqixue.tool;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import struct.StructClass;
import struct.StructField;

@StructClass
public class Header implements Serializable {

	public Header() {

	}

	/**
	 * sign is not a parameter, so it keeps its default.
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

	/**
	 * Reads the fields in declaration order. Data shorter than 32 bytes throws
	 * BufferUnderflowException, and any extra bytes are ignored. sign is taken from the data and
	 * is not compared with the default.
	 */
	public Header(byte[] data) {
		ByteBuffer buffer = ByteBuffer.wrap(data);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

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
	 * The order values fix the fields' order on the wire, so changing one changes the layout.
	 */
	@StructField(order = 0)
	public short sign = 0x7878;

	@StructField(order = 1)
	public short flag;

	@StructField(order = 2)
	public int size;

	@StructField(order = 3)
	public int index;

	@StructField(order = 4)
	public short type;

	@StructField(order = 5)
	public int from;

	@StructField(order = 6)
	public int to;

	@StructField(order = 7)
	public short serial;

	@StructField(order = 8)
	public int length;

	@StructField(order = 9)
	public int cursor;

	@Override
	public String toString() {
		return "Header [Sign=" + sign + ", Flag=" + flag + ", Size=" + size + ", Index=" + index + ", Type=" + type + ", From=" + from + ", To=" + to + ", Serial=" + serial + ", Length=" + length + ", Cursor=" + cursor + "]" + '\n';
	}
}
