// Stand-in of the app's backend: SOAP 1.1 (ASMX style) framing and the payload encodings.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

final class Soap {

	static final String NS = "http://tempuri.org/";

	private Soap() {
	}

	/**
	 * Reads a request envelope: the method is the first element in Body, its child elements are
	 * the parameters (by local name; i:nil/i:null="true" gives null), and the optional header
	 * Authentication gives the auth values. SOAPAction is not looked at.
	 */
	static StandInServer.Call read(String service, byte[] envelope) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(envelope)).getDocumentElement();
		Element header = child(root, "Header");
		Element auth = header == null ? null : child(header, "Authentication");
		Element method = child(child(root, "Body"), null);
		return new StandInServer.Call(service, method.getLocalName(), values(method), auth == null ? null : values(auth));
	}

	/** The first child element with that local name (any when name is null), or null. */
	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (name == null || name.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Map<String, String> values(Element parent) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				values.put(n.getLocalName(), isNil((Element) n) ? null : n.getTextContent());
			}
		}
		return values;
	}

	private static boolean isNil(Element e) {
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			if (("nil".equals(a.getLocalName()) || "null".equals(a.getLocalName())) && "true".equals(a.getNodeValue())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The response envelope: XResponse/XResult holding text as character data, or an empty
	 * XResponse when text is null (which the client reads as a network failure).
	 */
	static String answer(String method, String text) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
				+ "<soap:Body>");
		if (text == null) {
			sb.append('<').append(method).append("Response xmlns=\"").append(NS).append("\"/>");
		} else {
			sb.append('<').append(method).append("Response xmlns=\"").append(NS).append("\">");
			// GetSchoolSites answers an object[] (its anyType child elements), the others a string
			sb.append('<').append(method).append("Result>").append(method.equals("GetSchoolSites") ? text : esc(text)).append("</").append(method).append("Result>");
			sb.append("</").append(method).append("Response>");
		}
		return sb.append("</soap:Body></soap:Envelope>").toString();
	}

	/** DEC payload: base64(gzip(utf-8)), no line breaks. */
	static String dec(String text) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bytes);
			gzip.write(text.getBytes(StandardCharsets.UTF_8));
			gzip.close();
			return Base64.getEncoder().encodeToString(bytes.toByteArray());
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** A payload element: open("row", "id", "1") gives {@code <row id="1">}. */
	static String open(String name, String... namesAndValues) {
		StringBuilder sb = new StringBuilder("<").append(name);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			sb.append(' ').append(namesAndValues[i]).append("=\"").append(esc(namesAndValues[i + 1])).append('"');
		}
		return sb.append('>').toString();
	}

	/** The same as open, closed at once: {@code <row id="1"/>}. */
	static String row(String name, String... namesAndValues) {
		String open = open(name, namesAndValues);
		return open.substring(0, open.length() - 1) + "/>";
	}
}
