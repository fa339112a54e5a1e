package cn.drarivio.yiqixue.medol;

import cn.drarivio.yiqixue.tool.Header;

public class SendPack {

	private int SendIndex;
	private byte[] SendBytes;

	@Override
	public String toString() {
		// Builds a Header from the bytes to show the packet type; this runs on every toString
		// call, including on null or short byte arrays.
		return "SendPack [SendIndex=" + SendIndex + ", SendBytes=" + (int) new Header(SendBytes).type + "]";
	}

	public int getIndex() {
		return this.SendIndex;
	}

	public byte[] getBytes() {
		return this.SendBytes;
	}

	public void setIndex(int index) {
		this.SendIndex = index;
	}

	/**
	 * The byte array is kept as given, so later changes by the caller show through getBytes.
	 */
	public SendPack(int index, byte[] bytes) {
		this.SendIndex = index;
		this.SendBytes = bytes;
	}
}
