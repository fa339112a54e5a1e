package cn.drarivio.yiqixue.tool;

import cn.drarivio.yiqixue.medol.StudyApp;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class CommonUtils
{
	/**
	 * A create time as the server takes it back: cut to yyyy-MM-dd, "" if empty or unparsable.
	 */
	public static String formatTime(String time)
	{
		return AppUtils.formatDate(time);
	}

	/**
	 * The centre of a city as {latitude, longitude}, used while there is no location fix: the
	 * city's row of assets/utility_City_List.xml, the list the city picker reads; {0, 0} for a city
	 * not in the list.
	 */
	public static double[] getCityLocation(final String cityId)
	{
		// Both stay 0 unless a matching row is found, which is what gives the {0, 0} result.
		final double[] centre = new double[2];
		try
		{
			InputStream is = StudyApp.getInstance().getAssets().open("utility_City_List.xml");
			AppUtils.parseXml(new DefaultHandler()
			{
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes)
				{
					// Every matching row is read, so if several rows share the id the last one
					// wins.
					if (localName.equals("row") && cityId.equals(attributes.getValue("cityid")))
					{
						centre[0] = Double.parseDouble(attributes.getValue("latitude"));
						centre[1] = Double.parseDouble(attributes.getValue("longitude"));
					}
				}
			}, AppUtils.readStream(is));
			is.close();
		}
		catch (Exception e)
		{
			// 读取失败时按 {0, 0}
		}
		return centre;
	}
}
