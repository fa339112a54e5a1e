/*
 * Calls SOAP 1.1 web service methods through ksoap2 and returns the first property of the reply as
 * a string, or null on any failure. Login details are copied from the current user when the client
 * is built, and the caller sets the verify code. For five fixed endpoints, an Authentication
 * header is added carrying these values, the app version and an index of "1". decompress turns a
 * Base64 GZIP reply into text.
 */
package cn.drarivio.yiqixue.tool;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.NameValue;
import cn.drarivio.yiqixue.medol.StudyApp;

import org.kobjects.base64.Base64;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public class ServiceClient
{
	/**
	 * Holds the result of the most recent callService and is overwritten by each call.
	 */
	private String response = null;
	private String appVersion;

	/**
	 * These getters turn null into an empty string, so the header never receives a null text node.
	 */
	public String getVerifyCode()
	{
		return verifyCode == null ? "" : verifyCode;
	}

	public void setVerifyCode(String verifyCode)
	{
		this.verifyCode = verifyCode;
	}

	public String getUserId()
	{
		return userId == null ? "" : userId;
	}

	public String getMobile()
	{
		return mobile == null ? "" : mobile;
	}

	public String getCreateTime()
	{
		return createTime == null ? "" : createTime;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}

	private String userId;
	private String mobile;
	private String createTime;
	private String verifyCode;

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	public ServiceClient(Context c)
	{
		this.appVersion = c.getString(R.string.app_versionName);
		// With no logged-in user, the id, mobile and create time are all empty. They are read only
		// here, so a client built before login keeps the empty values.
		this.setUserId(StudyApp.getInstance().getLoginUser() == null ? "" : StudyApp.getInstance().getLoginUser().getUserInfo().getUserId());
		this.setMobile(StudyApp.getInstance().getLoginUser() == null ? "" : StudyApp.getInstance().getLoginUser().getUserInfo().getMobile());

		String createTime = StudyApp.getInstance().getLoginUser() == null ? "" : StudyApp.getInstance().getLoginUser().getUserInfo().getCreateTime();
		// The create time is cut to its yyyy-MM-dd part and becomes empty if it cannot be parsed.
		createTime = TextUtils.isEmpty(createTime) ? "" : AppUtils.formatDate(createTime);

		this.setCreateTime(createTime);

	}

	public String callService(String url, String methodName, ArrayList param)
	{
		// The action is the namespace plus the method name, wrapped in double quotes.
		final String SOAP_ACTION = "\"http://tempuri.org/" + methodName + "\"";

		try
		{
			SoapObject request = new SoapObject("http://tempuri.org/", methodName);
			if (param != null)
			{
				// The raw list must hold only NameValue items. Any other element throws, and the
				// catch turns that into a null result.
				for (NameValue item : (ArrayList<NameValue>) param)
				{
					request.addProperty(item.getName(), item.getValue());
				}
			}

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Only these exact URL strings get the header. Any difference in case or a trailing
			// slash sends the call without it.
			if (url.equals("https://ws.learnhub.example/API/common.asmx") || url.equals("https://ws.learnhub.example/API/privatecustomer.asmx") || url.equals("https://ws.learnhub.example/API/privateTutor.asmx") || url.equals("https://ws.learnhub.example/API/privateMessage.asmx") || url.equals("https://ws.learnhub.example/API/utility.asmx"))
			{
				envelope.headerOut = new Element[1];

				String userId = getUserId();
				String mobile = getMobile();
				String verifyCode = getVerifyCode();
				String createTime = getCreateTime();

				envelope.headerOut[0] = buildAuthHeader(userId, mobile, createTime, verifyCode, appVersion, "1");
			}

			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			// The transport times out after 15 s.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(url, 15000);
			androidHttpTransport.call(SOAP_ACTION, envelope);

			// Any exception in this block, including a reply body that is not a SoapObject, leads
			// to the catch and a null result.
			SoapObject result = (SoapObject) envelope.bodyIn;
			response = result.getProperty(0).toString();
		}
		catch (Exception e)
		{
			response = null;
			e.printStackTrace();
			Log.v("e1", e.toString());
		}
		return this.response;
	}

	/**
	 * 用户信息验证和版本验证
	 */
	private static Element buildAuthHeader(String userId, String mobile, String createTime, String verifyCode, String version, String phoneTypeVersion)
	{

		// Children are added in this order: user_id, mobile, create_time, verify_code, version,
		// index.
		Element header = new Element().createElement("http://tempuri.org/", "Authentication");

		Element userIdH = new Element().createElement("http://tempuri.org/", "user_id");
		userIdH.addChild(Node.TEXT, userId);
		header.addChild(Node.ELEMENT, userIdH);

		Element mobileH = new Element().createElement("http://tempuri.org/", "mobile");
		mobileH.addChild(Node.TEXT, mobile);
		header.addChild(Node.ELEMENT, mobileH);

		Element createTimeH = new Element().createElement("http://tempuri.org/", "create_time");
		createTimeH.addChild(Node.TEXT, createTime);
		header.addChild(Node.ELEMENT, createTimeH);

		Element verifyCodeH = new Element().createElement("http://tempuri.org/", "verify_code");
		verifyCodeH.addChild(Node.TEXT, verifyCode);
		header.addChild(Node.ELEMENT, verifyCodeH);

		Element versionH = new Element().createElement("http://tempuri.org/", "version");
		versionH.addChild(Node.TEXT, version);
		header.addChild(Node.ELEMENT, versionH);

		Element phoneTypeH = new Element().createElement("http://tempuri.org/", "index");
		phoneTypeH.addChild(Node.TEXT, phoneTypeVersion);
		header.addChild(Node.ELEMENT, phoneTypeH);

		return header;
	}

	/**
	 * 解压缩
	 */
	public static String decompress(String in)
	{

		byte[] bytes = null;
		try
		{
			// Failed or empty Base64 decoding returns null.
			bytes = Base64.decode(in);
		}
		catch (Exception e)
		{
			bytes = null;
		}

		if (bytes == null || bytes.length == 0)
		{
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in2 = new ByteArrayInputStream(bytes);
		try
		{
			// Input that is not GZIP throws here, so the caught IOException leaves out empty and
			// the method returns an empty string. A failure partway through returns the bytes read
			// so far.
			GZIPInputStream gzipIn = new GZIPInputStream(in2);
			byte[] buffer = new byte[1024];
			while (true)
			{
				int offset = gzipIn.read(buffer);// 返回实际读取的字节
				if (offset < 0)
				{ // 若果offset小于0,表示读取完
					break;
				}
				out.write(buffer, 0, offset);
				out.flush();
			}

			out.close();
			in2.close();
			gzipIn.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (in2 != null)
			{
				try
				{
					in2.close();
				}
				catch (IOException e)
				{

				}
			}
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{

				}
			}
		}
		// The bytes become text in the platform default charset, and the length is logged only
		// when debug logging is on.
		String text = out.toString();
		AppUtils.logDebug("string length=", text.length() + "");
		return out.toString();
	}

}
