package cn.drarivio.yiqixue.medol;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes, for example md5("123456") gives
	 * "e10adc3949ba59abbe56e057f20f883e".
	 */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns the signed byte into 0..255, and %02x pads it to two digits, so the
				// result is always 32 characters. For example, -1 gives "ff" and 10 gives "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always available
			throw new RuntimeException(e);
		}
	}
}
