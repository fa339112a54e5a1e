package org.kobjects.base64;

// Stand-in for kobjects' Base64 (bundled with ksoap2): decodes standard base64 text; characters
// up to ' ' (line breaks, spaces) are skipped, any other character outside the alphabet throws,
// decoding stops at '='.
public class Base64
{
	private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static byte[] decode(String s)
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		int bits = 0;
		int count = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c == '=')
			{
				break;
			}
			if (c <= ' ')
			{
				continue;
			}
			int v = ALPHABET.indexOf(c);
			if (v < 0)
			{
				throw new IllegalArgumentException("unexpected code: " + c);
			}
			bits = (bits << 6) | v;
			count += 6;
			if (count >= 8)
			{
				count -= 8;
				out.write(bits >> count);
				bits &= (1 << count) - 1;
			}
		}
		return out.toByteArray();
	}
}
