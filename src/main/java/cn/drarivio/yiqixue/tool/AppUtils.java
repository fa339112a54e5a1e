/*
 * Static helpers shared across the app's screens: debug logging, WebView setup, stream and date
 * formatting, SAX parsing, toasts, speech input, layout animation, picture-choice and
 * exit-confirmation dialogs, file download and screen-sized bitmap loading. Between calls the
 * class keeps no state except the debug switch and the public fields holding the last third-party
 * sign-in. Some helpers cast their Context to Activity, so they must be given an Activity. The
 * dialog builders only wire up listeners and return the dialog, and the caller shows it.
 */
package cn.drarivio.yiqixue.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.view.CancelableDialog;
import cn.drarivio.yiqixue.view.CustomAlertDialog;
import cn.sharesdk.framework.Platform;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class AppUtils
{
	/**
	 * Gate for logDebug. While it is false, only the empty-message notice is written, so ordinary
	 * debug output stays silent.
	 */
	private static boolean debugEnabled = false;

	/**
	 * The last third-party authorization, read by LoginFragment once the platform reports success:
	 * the platform, its open id, user name and token, and the third-party type 1..4.
	 */
	public static Platform mPlatform;
	public static String mOpenId;
	public static String mUserName;
	public static String mToken;
	public static int mThirdPartType;

	// 函数：log
	public static void logDebug(String tag, String str)
	{
		// A null or empty message is reported under the tag "null" before the debug check, so that
		// notice appears even with debugging off.
		if (TextUtils.isEmpty(str))
		{
			Log.i("null", "str  is null!");
			return;
		}
		if (!debugEnabled)
		{
			return;
		}
		Log.i(tag, str);
	}

	public static void configureWebView(WebView webView)
	{
		// Form data and passwords are not saved. Zoom controls and the wide viewport let the user
		// scale the page, and pages without a declared charset are read as GBK.
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);// 可用JS
		ws.setSaveFormData(false);
		ws.setSavePassword(false);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setUseWideViewPort(true);// 任意比例缩放
		ws.setPluginsEnabled(true);
		ws.setAllowFileAccess(true);
		ws.setLoadsImagesAutomatically(true);
		ws.setDefaultTextEncodingName("GBK");
	}

	/**
	 * Reads one byte at a time until end of stream and decodes the bytes with the platform default
	 * charset. The stream is left open for the caller to close.
	 */
	public static String readStream(InputStream stream) throws IOException
	{
		int b;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((b = stream.read()) != -1)
		{
			bos.write(b);
		}
		return bos.toString();
	}

	/**
	 * Keeps only the year-month-day part. parse reads a leading yyyy-MM-dd and ignores any text
	 * after it, such as a time, and format writes that back. Null, empty or unparseable input
	 * gives an empty string. Lenient parsing rolls out-of-range fields over instead of failing.
	 */
	public static String formatDate(String str)
	{
		if (str == null || TextUtils.isEmpty(str))
		{
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String nowDate = "";
		try
		{
			nowDate = sdf.format(sdf.parse(str));
		}
		catch (ParseException e)
		{
		}
		return nowDate;
	}

	/**
	 * 读取版本号
	 */
	public static String getVersionName(Context context)
	{
		// Returns null if the package lookup fails, so callers must handle a missing version.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		String version = null;
		try
		{
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 解析xml字符串
	 * 
	 * @throws IOException
	 * @throws javax.xml.parsers.ParserConfigurationException
	 * @throws SAXException
	 */
	public static void parseXml(DefaultHandler dh, String xmlStr) throws IOException, ParserConfigurationException, SAXException
	{
		// Events are pushed to the given handler. The string becomes bytes in the default charset,
		// and parse errors propagate to the caller.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		SAXParser parser = factory.newSAXParser();
		XMLReader xr = parser.getXMLReader();
		try
		{
			// External general and parameter entities are switched off so the parser does not load
			// content from outside the string.
			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXException e)
		{
			// 解析器不支持这些特性时照常解析
		}
		xr.setContentHandler(dh);
		xr.parse(new InputSource(new ByteArrayInputStream(xmlStr.getBytes())));
	}

	public static void showImageToast(Context c, int id, String msg)
	{
		Toast toast = new Toast(c);
		LayoutInflater inflater = LayoutInflater.from(c);
		View layout = inflater.inflate(R.layout.toastmessage, null);
		// A null message or a zero image id keeps whatever the toastmessage layout already shows.
		if (msg != null)
		{
			TextView msgView = (TextView) layout.findViewById(R.id.Msg);
			msgView.setText(msg);
		}
		if (id != 0)
		{
			ImageView image = (ImageView) layout.findViewById(R.id.ToaskImage);
			image.setImageResource(id);
		}
		// Toast takes only LENGTH_SHORT or LENGTH_LONG; the long one is the nearest to three seconds.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * 启动语音识别
	 */
	public static void startVoiceRecognition(Activity c)
	{
		// Checks first that some activity handles speech recognition, because starting an intent
		// that nothing handles would throw. Without one, a toast is shown instead.
		PackageManager pm = c.getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0)
		{
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech recognition demo");
			// The recognised text comes back to the activity's onActivityResult under request code
			// 1234.
			c.startActivityForResult(intent, 1234);
		}
		else
		{
			Toast.makeText(c.getBaseContext(), "\u5f53\u524d\u8bed\u97f3\u8bc6\u522b\u8bbe\u5907\u4e0d\u53ef\u7528", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 布局动画效果
	 */
	public static void playLayoutAnimation(ViewGroup layout, float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, float delay, boolean fillAfter)
	{
		// Each child fades in and slides over 300 ms, with translate values given as fractions of
		// the child's own size. For example, fromXDelta 1 with toXDelta 0 slides a child in from
		// one width to the right.
		AnimationSet set = new AnimationSet(true);
		Animation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(300);

		set.addAnimation(alphaAnimation);
		TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, fromXDelta, TranslateAnimation.RELATIVE_TO_SELF, toXDelta, TranslateAnimation.RELATIVE_TO_SELF, fromYDelta, TranslateAnimation.RELATIVE_TO_SELF, toYDelta);
		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(fillAfter);
		set.addAnimation(translateAnimation);

		// delay is the fraction of the 300 ms animation between successive children, so 0.5 starts
		// each child 150 ms after the previous one. This only installs the controller on the group
		// and does not start it.
		LayoutAnimationController controller = new LayoutAnimationController(set, delay);
		layout.setLayoutAnimation(controller);
	}

	/**
	 * 取得文件扩展名
	 */
	public static String getFileExtension(String filePathName)
	{
		// Returns the text after the last dot, so "img/a.jpg" gives "jpg". Null, empty, dotless
		// input or a trailing dot returns the input unchanged, so "photo." stays "photo.".
		if (filePathName != null && filePathName.length() > 0)
		{
			int i = filePathName.lastIndexOf('.');
			if (i > -1 && i < filePathName.length() - 1)
			{
				return filePathName.substring(i + 1);
			}
		}
		return filePathName;
	}

	public static CustomAlertDialog buildConfirmDialog(Context c)
	{
		// OK runs ExitListener, which finishes the activity, so c must be an Activity.
		return new CustomAlertDialog(c).setTitleText(c.getString(R.string.alert_dialog_two_buttons_title)).setMessageText(c.getString(R.string.alert_dialog_msg)).setButtonListener(new ExitListener(c));
	}

	/**
	 * 显示选择照片和拍照的对话框
	 */
	public static CancelableDialog buildPhotoDialog(Context c, String fileName)
	{
		LayoutInflater inflater = LayoutInflater.from(c);
		View layout = inflater.inflate(R.layout.choose_picture_dialog, null);

		CancelableDialog dlg = new CancelableDialog(c, R.style.MyDialogStyleBottom);
		dlg.setContentView(layout);

		Button btnTake = (Button) layout.findViewById(R.id.btn_take_photo);
		btnTake.setOnClickListener(new TakePhotoListener(fileName, c, dlg));

		Button btnPick = (Button) layout.findViewById(R.id.btn_pick_photo);
		btnPick.setOnClickListener(new PickPhotoListener(c, dlg));
		return dlg;
	}

	/**
	 * 下载文件
	 * 
	 * @param st
	 *            下载url
	 * @param desFileName
	 *            目标文件名
	 * @param dlg
	 *            指定一个dialog显示下载进度
	 * @return 目标文件
	 * @throws IOException
	 */
	public static File downloadFile(String st, String desFileName, ProgressDialog dlg) throws IOException
	{
		// When external storage is not mounted, returns null without touching the network.
		// Otherwise the file is written to the storage root under desFileName, replacing any file
		// of that name. Network and file errors propagate as IOException.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			URL url = new URL(st);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(9000);
			if (dlg != null)
			{
				// Progress counts thousands of bytes. A 2,500,000-byte body gives max 2500, and
				// each chunk sets progress to total/1000. An unknown length of -1 gives max 0.
				dlg.setMax(conn.getContentLength() / 1000);
			}
			InputStream is = conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(), desFileName);
			FileOutputStream fos = null;
			BufferedInputStream bis = new BufferedInputStream(is);
			try
			{
				fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				int total = 0;
				while ((len = bis.read(buffer)) != -1)
				{
					fos.write(buffer, 0, len);
					total += len;
					if (dlg != null)
					{
						dlg.setProgress(total / 1000);
					}
				}
			}
			finally
			{
				// The streams and the connection are closed whether the download ends or fails.
				if (fos != null)
				{
					fos.close();
				}
				bis.close();
				is.close();
				conn.disconnect();
			}
			return file;
		}
		return null;
	}

	public static Bitmap loadScaledBitmap(Context c, String path)
	{
		// The EXIF angle is read before decoding and is later passed, with the decoded bitmap, to
		// ImageUtils.rotateBitmap.
		int degree = ImageUtils.readExifRotation(path);
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		// The first pass decodes only the bounds, which gives the photo size without allocating
		// pixels.
		bitmapOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bitmapOptions);

		int photoWidth = bitmapOptions.outWidth;
		int photoHeight = bitmapOptions.outHeight;

		// c must be an Activity, because the screen size comes from its window manager.
		Display display = ((Activity) c).getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		// The sample size defaults to 2, which halves even a photo that fits the screen. When the
		// longer side exceeds the matching screen side, it becomes their integer ratio. For
		// example, a 4000x3000 photo on a 1080-wide screen gives 4000/1080 = 3. A square photo is
		// compared by height.
		bitmapOptions.inSampleSize = 2;
		if (photoWidth > photoHeight)
		{
			if (photoWidth > width)
			{
				bitmapOptions.inSampleSize = photoWidth / width;
			}
		}
		else
		{
			if (photoHeight > height)
			{
				bitmapOptions.inSampleSize = photoHeight / height;
			}
		}
		bitmapOptions.inJustDecodeBounds = false;

		Bitmap bm = BitmapFactory.decodeFile(path, bitmapOptions);
		return ImageUtils.rotateBitmap(degree, bm);
	}

	/**
	 * 显示选择照片和拍照的对话框
	 */
	public static CancelableDialog buildPhotoDialog(Fragment c, String fileName)
	{
		LayoutInflater inflater = LayoutInflater.from(c.getActivity());
		View layout = inflater.inflate(R.layout.choose_picture_dialog, null);

		// The content is two thirds of the screen width, e.g. 720 px on a 1080 px screen. The
		// fragment must be attached, because getActivity is used throughout.
		int dlgWidth = c.getActivity().getWindowManager().getDefaultDisplay().getWidth() * 2 / 3;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dlgWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);

		CancelableDialog dlg = new CancelableDialog(c.getActivity(), R.style.MyDialogStyleBottom);
		dlg.setContentView(layout);

		Button btnTake = (Button) layout.findViewById(R.id.btn_take_photo);
		btnTake.setOnClickListener(new FragmentTakePhotoListener(fileName, c, dlg));

		Button btnPick = (Button) layout.findViewById(R.id.btn_pick_photo);
		btnPick.setOnClickListener(new FragmentPickPhotoListener(fileName, dlg, c));
		return dlg;
	}

	/**
	 * All Toast show in center.
	 */
	public static void showCenterToast(Context c, String value)
	{
		Toast toast = Toast.makeText(c, value, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void runBackgroundTask(Context context, String typeId, String objectId)
	{
		// Runs a RequestTask with request code 123, passing typeId and then objectId as its two
		// arguments.
		new RequestTask(context, 123).execute(new String[] { typeId, objectId });
	}
	
	public static double[] getDefaultLocation(String cityName)
	{
		return new double[]{121.46759,31.22454} ;
	}

}
