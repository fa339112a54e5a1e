package standin;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

// Loader of the stand-in setting file (UTF-8 key=value) that the Baidu and ShareSDK stand-ins take
// their answers from: the path in system property "standin.settings", else stubs/standin.properties.
public class Settings
{
	public static String get(String key)
	{
		Properties properties = new Properties();
		try
		{
			Reader in = new InputStreamReader(new FileInputStream(System.getProperty("standin.settings", "stubs/standin.properties")), "UTF-8");
			properties.load(in);
			in.close();
		}
		catch (IOException e)
		{
			Log.w("standin", "settings not read: " + e);
		}
		return properties.getProperty(key);
	}
}
