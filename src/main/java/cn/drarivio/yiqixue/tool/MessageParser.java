/*
 * An immutable holder for one message's fields, set once by the constructor. SendMessageTask reads
 * them: version, date, status, contentType, security and method go on <message>; from, fromName,
 * headUrl and userType on <from>; to on <to>; content, width and height on <body>.
 */
package cn.drarivio.yiqixue.tool;

/**
 * One message of the presence service: who sends it to whom, and how. SendMessageTask writes it
 * out as XML.
 */
public class MessageParser
{
	/**
	 * These fields are package-private because SendMessageTask, in the same package, reads them
	 * directly.
	 */
	final float version;
	final String date;
	final String status;
	final String contentType;
	final String security;
	final String from;
	final String fromName;
	final String headUrl;
	final String to;
	final String content;
	final int width;
	final int height;
	final String method;
	final String userType;

	public MessageParser(float version, String date, String status, String contentType, String security, String from,
			String fromName, String headUrl, String to, String content, int width, int height, String method,
			String userType)
	{
		this.version = version;
		this.date = date;
		this.status = status;
		this.contentType = contentType;
		this.security = security;
		this.from = from;
		this.fromName = fromName;
		this.headUrl = headUrl;
		this.to = to;
		this.content = content;
		this.width = width;
		this.height = height;
		this.method = method;
		this.userType = userType;
	}
}
