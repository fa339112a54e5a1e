package org.ksoap2;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

// Stand-in for ksoap2's SoapEnvelope: the SOAP 1.1 envelope with its outgoing header elements and
// the outgoing / incoming body; SoapSerializationEnvelope writes and reads it.
public abstract class SoapEnvelope
{
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Element[] headerOut;
	public Object bodyOut;
	public Object bodyIn;
	public int version;

	public SoapEnvelope(int version)
	{
		this.version = version;
	}

	public abstract void write(XmlSerializer writer) throws IOException;

	public abstract void parse(XmlPullParser parser) throws IOException, XmlPullParserException;
}
