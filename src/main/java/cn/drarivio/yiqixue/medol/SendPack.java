/*
 * Pairs an outgoing byte array with an index. The index can be changed later, but the array
 * reference cannot.
 */
package cn.drarivio.yiqixue.medol;

import cn.drarivio.yiqixue.tool.Header;

public class SendPack {

	private int index;
	private byte[] bytes;

	@Override
	public String toString() {
		// The bytes are shown only as the type of a Header built from them.
		return "SendPack [SendIndex=" + index + ", SendBytes=" + new Header(bytes).type + "]";
	}

	public int getIndex() {
		return this.index;
	}

	public byte[] getBytes() {
		return this.bytes;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public SendPack(int index, byte[] bytes) {
		this.index = index;
		this.bytes = bytes;
	}
}
