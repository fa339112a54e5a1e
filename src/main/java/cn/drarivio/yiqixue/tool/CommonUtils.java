package cn.drarivio.yiqixue.tool;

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
	 * The centre of a city as {latitude, longitude}, used while there is no location fix. Cities
	 * not listed get the default city 1 (上海).
	 */
	public static double[] getCityLocation(String cityId)
	{
		if ("2".equals(cityId))
		{
			return new double[] { 39.90469, 116.40717 }; // 北京
		}
		if ("3".equals(cityId))
		{
			return new double[] { 30.27415, 120.15515 }; // 杭州
		}
		return new double[] { 31.22454, 121.46759 }; // 上海
	}
}
