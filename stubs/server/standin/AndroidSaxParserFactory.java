// Part of the host, not of the app: the SAX parser factory the tests and the start name, set up as Android's is.
package standin;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Part of the host, not of the app. On Android, SAXParserFactory.newInstance() parses with
 * namespaces on, so handlers get each element's local name; the JDK's parser that Robolectric
 * runs does not. The tests and the start name this factory (javax.xml.parsers.SAXParserFactory),
 * so the app's SAX parsers run as they do on a device.
 */
public class AndroidSaxParserFactory extends SAXParserFactory
{
	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

	public AndroidSaxParserFactory()
	{
		jdk.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException
	{
		// Parsers stay namespace aware: setNamespaceAware and setValidating on this factory never
		// reach jdk, unlike Android's factory, which applies them.
		return jdk.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException
	{
		jdk.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException
	{
		return jdk.getFeature(name);
	}
}
