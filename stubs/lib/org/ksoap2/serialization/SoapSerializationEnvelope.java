package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

// Stand-in for ksoap2's SoapSerializationEnvelope: writes the SoapObject request (.NET style when
// dotNet: <Method xmlns="ns"><param>value</param>...</Method>) and reads the first element of the
// answer's Body into bodyIn (a SoapObject, or a SoapFault for a soap:Fault).
public class SoapSerializationEnvelope extends SoapEnvelope
{
	public boolean dotNet;

	public SoapSerializationEnvelope(int version)
	{
		super(version);
	}

	public void setOutputSoapObject(Object soapObject)
	{
		bodyOut = soapObject;
	}

	@Override
	public void write(XmlSerializer writer) throws IOException
	{
		writer.setPrefix("i", XSI);
		writer.setPrefix("d", XSD);
		writer.setPrefix("soap", ENV);
		writer.startTag(ENV, "Envelope");
		if (headerOut != null)
		{
			writer.startTag(ENV, "Header");
			for (int i = 0; i < headerOut.length; i++)
			{
				headerOut[i].write(writer);
			}
			writer.endTag(ENV, "Header");
		}
		writer.startTag(ENV, "Body");
		SoapObject request = (SoapObject) bodyOut;
		String childNamespace = dotNet ? request.namespace : "";
		if (dotNet)
		{
			writer.setPrefix("", request.namespace);
		}
		writer.startTag(request.namespace, request.name);
		for (int i = 0; i < request.names.size(); i++)
		{
			Object value = request.values.get(i);
			// No i:type attribute is written for any value, whereas ksoap2 adds one unless
			// implicitTypes is set.
			writer.startTag(childNamespace, request.names.get(i));
			if (value == null)
			{
				writer.attribute(XSI, "nil", "true");
			}
			else
			{
				writer.text(value.toString());
			}
			writer.endTag(childNamespace, request.names.get(i));
		}
		writer.endTag(request.namespace, request.name);
		writer.endTag(ENV, "Body");
		writer.endTag(ENV, "Envelope");
	}

	@Override
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if (parser.getName().equals("Header"))
		{
			// The header is read only to step past it; ksoap2 keeps it in headerIn, which this
			// stub lacks.
			read(parser, true);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		bodyIn = null;
		if (parser.nextTag() == XmlPullParser.START_TAG)
		{
			SoapObject body = (SoapObject) read(parser, true);
			// The fault's message is the whole element's name{...} text, whereas ksoap2's
			// SoapFault fills faultcode, faultstring and detail.
			bodyIn = ENV.equals(body.namespace) && body.name.equals("Fault") ? new SoapFault(body.toString()) : body;
		}
	}

	/**
	 * Reads the element at the parser into a SoapObject, or into its text when it has no child
	 * elements and no object is required.
	 */
	private static Object read(XmlPullParser parser, boolean object) throws IOException, XmlPullParserException
	{
		SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		boolean children = false;
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() == XmlPullParser.START_TAG)
			{
				children = true;
				String name = parser.getName();
				element.addProperty(name, read(parser, false));
			}
			else
			{
				text.append(parser.getText());
			}
		}
		// A text-only element becomes a plain String and its attributes are dropped, where ksoap2
		// gives a SoapPrimitive.
		return object || children ? element : text.toString();
	}
}
