/*
 * A test helper that builds the compressed form of a text: its UTF-8 bytes, gzipped, then standard
 * base64 with no line breaks.
 */
package cn.drarivio.yiqixue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

/** The backend's compressed form of a text: base64(gzip(utf-8)). */
public final class Gzip
{
	private Gzip()
	{
	}

	public static String compress(String text) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the gzip stream at the end of this block writes the gzip trailer; reading the
		// bytes earlier would give an incomplete stream.
		try (GZIPOutputStream gzip = new GZIPOutputStream(bytes))
		{
			gzip.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}
}
