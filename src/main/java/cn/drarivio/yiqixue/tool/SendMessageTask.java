/*
 * Serializes one MessageParser on a background thread into a UTF-8 XML document: a <message>
 * element with <from>, <to> and <body> children. The text then goes to the callback on the main
 * thread. Call setCallback before execute.
 */
package cn.drarivio.yiqixue.tool;

import android.os.AsyncTask;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Writes a MessageParser out as an XML document off the main thread and hands the text to the
 * callback.
 */
public class SendMessageTask extends AsyncTask<MessageParser, Void, String>
{
	public interface ResultCallback
	{
		void onResult(String result);
	}

	/**
	 * onPostExecute calls this without a null check, so it must be set before the task finishes.
	 */
	private ResultCallback callback;

	public void setCallback(ResultCallback callback)
	{
		this.callback = callback;
	}

	@Override
	protected String doInBackground(MessageParser... params)
	{
		// Only the first argument is used; any others passed to execute are ignored.
		MessageParser message = params[0];
		StringWriter writer = new StringWriter();
		XmlSerializer serializer = Xml.newSerializer();
		try
		{
			serializer.setOutput(writer);
			// The declaration is written with standalone="yes".
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "message");
			serializer.attribute(null, "version", String.valueOf(message.version));
			serializer.attribute(null, "date", message.date);
			serializer.attribute(null, "status", message.status);
			serializer.attribute(null, "type", message.contentType);
			serializer.attribute(null, "security", message.security);
			serializer.attribute(null, "method", message.method);
			serializer.startTag(null, "from");
			serializer.attribute(null, "id", message.from);
			serializer.attribute(null, "name", message.fromName);
			serializer.attribute(null, "head", message.headUrl);
			serializer.attribute(null, "usertype", message.userType);
			serializer.endTag(null, "from");
			serializer.startTag(null, "to");
			serializer.attribute(null, "id", message.to);
			serializer.endTag(null, "to");
			serializer.startTag(null, "body");
			serializer.attribute(null, "width", String.valueOf(message.width));
			serializer.attribute(null, "height", String.valueOf(message.height));
			// The serializer escapes markup characters in the content, so the body text can hold
			// any characters.
			serializer.text(message.content);
			serializer.endTag(null, "body");
			serializer.endTag(null, "message");
			serializer.endDocument();
		}
		catch (IOException e)
		{
			// After an IOException, whatever was already written to the writer is still returned
			// and passed to the callback.
			e.printStackTrace();
		}
		return writer.toString();
	}

	@Override
	protected void onPostExecute(String result)
	{
		// Runs on the main thread.
		callback.onResult(result);
	}
}
