/*
 * Packs a Header little-endian with JavaStruct and checks its 32-byte size and two raw bytes. It
 * then unpacks the bytes through the Header constructor and checks each field, including sign,
 * which no argument supplies.
 */
package cn.drarivio.yiqixue.tool;

import static org.junit.Assert.assertEquals;

import java.nio.ByteOrder;

import org.junit.Test;

import struct.JavaStruct;

public class HeaderTest
{
	@Test
	public void headerPacksTo32LittleEndianBytesAndReadsBack() throws Exception
	{
		Header header = new Header((short) 1, 32, 7, (short) 3, 1001, 2002, (short) 5, 12, 4);
		byte[] bytes = JavaStruct.pack(header, ByteOrder.LITTLE_ENDIAN);

		assertEquals(32, bytes.length);
		assertEquals(0x78, bytes[0]);
		// Offset 2 holds flag, right after the two-byte sign.
		assertEquals(1, bytes[2]);
		Header back = new Header(bytes);
		assertEquals(0x7878, back.sign);
		assertEquals(1, back.flag);
		assertEquals(32, back.size);
		assertEquals(7, back.index);
		assertEquals(3, back.type);
		assertEquals(1001, back.from);
		assertEquals(2002, back.to);
		assertEquals(5, back.serial);
		assertEquals(12, back.length);
		assertEquals(4, back.cursor);
	}
}
