/*
 * Checks ServiceClient.decompress both ways: base64 gzip from Gzip.compress comes back as the
 * text, input that is not base64 gives null, and base64 that is not gzip gives an empty string.
 */
package cn.drarivio.yiqixue.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.drarivio.yiqixue.Gzip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceClientTest
{
	@Test
	public void decompressReadsGzipBase64()
	{
		assertEquals("<rows><row id=\"1\"/></rows>", ServiceClient.decompress(gzipOf("<rows><row id=\"1\"/></rows>")));
	}

	@Test
	public void decompressOfABareCodeOrNonGzipIsNoText()
	{
		// a bare code is no base64, base64 of a code is no gzip
		assertNull(ServiceClient.decompress("-1"));
		assertNull(ServiceClient.decompress(""));
		assertEquals("", ServiceClient.decompress("MQ=="));
	}

	private static String gzipOf(String text)
	{
		try
		{
			return Gzip.compress(text);
		}
		catch (java.io.IOException e)
		{
			// A compression failure fails the test without needing a throws clause.
			throw new AssertionError(e);
		}
	}
}
