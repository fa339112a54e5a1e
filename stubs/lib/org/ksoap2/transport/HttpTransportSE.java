package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Stand-in for ksoap2's HttpTransportSE: POSTs the envelope to the url (SOAP 1.1 over HTTP, timeout
// in ms for connect and read) and parses the answer back into the envelope. HTTP 500 carries a
// soap:Fault and is parsed; any other status but 200 throws IOException.
public class HttpTransportSE
{
	private String url;
	private int timeout;

	/**
	 * Unlike ksoap2's transport, there is no debug flag and no request or response dump.
	 */
	public HttpTransportSE(String url, int timeout)
	{
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException
	{
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer writer = new KXmlSerializer();
		writer.setOutput(request, "UTF-8");
		envelope.write(writer);
		writer.flush();
		byte[] data = request.toByteArray();

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
		// ksoap2 sends "" when soapAction is null, but this stub passes the value on unchanged.
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		connection.setFixedLengthStreamingMode(data.length);
		OutputStream out = connection.getOutputStream();
		out.write(data);
		out.close();

		int status = connection.getResponseCode();
		if (status != 200 && status != 500)
		{
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
		if (in == null)
		{
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		try
		{
			XmlPullParser parser = new KXmlParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			parser.setInput(in, null);
			envelope.parse(parser);
		}
		finally
		{
			in.close();
		}
	}
}
