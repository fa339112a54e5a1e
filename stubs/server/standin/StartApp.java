// Part of the host, not a test: the README's start command, which runs the app in Robolectric.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import cn.drarivio.yiqixue.LancherActicity;
import cn.drarivio.yiqixue.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part, not a test: the README's start command runs the app here, in Robolectric, with
 * the stand-ins of the backend and the presence server. It launches LancherActicity as the
 * launcher does, lets the timers fire, follows each activity the app starts (pressing the guide's
 * enter button as a user would, and each tab of the main screen), prints the texts each screen
 * shows and saves a PNG of each under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	private final File dir = new File("target/screens");
	private int shown;

	@Test
	public void start() throws Exception
	{
		StandInServer.start();
		PresenceServer.start();
		try
		{
			dir.mkdirs();
			// Robolectric's native graphics sets up its JNI class table on first use; doing that
			// here, on the main thread, keeps AQuery's decoding threads from racing to do it.
			Bitmap first = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			first.copyPixelsToBuffer(ByteBuffer.allocate(4));
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			first.compress(Bitmap.CompressFormat.PNG, 100, png);
			BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName(RuntimeEnvironment.getApplication(), LancherActicity.class.getName());
			Activity activity = Robolectric.buildActivity(LancherActicity.class, launch).setup().get();
			show(activity);
			for (int step = 0; step < 4; step++)
			{
				Intent next = waitForStart(activity, 10);
				if (next == null)
				{
					break;
				}
				activity = open(next);
				show(activity);
				View enter = activity.findViewById(R.id.btnenter);
				if (enter != null)
				{
					enter.performClick();
				}
				if (activity instanceof TabActivity)
				{
					// Robolectric's TabHost keeps each tab's intent instead of embedding its
					// activity, so the host starts the chosen tab's activity itself.
					TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
					int[] tabs = { R.id.rb_home, R.id.rb_search, R.id.rb_me, R.id.rb_more };
					for (int tab : tabs)
					{
						((RadioButton) activity.findViewById(tab)).performClick();
						show(open(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent()));
					}
					break;
				}
			}
		}
		finally
		{
			PresenceServer.stop();
			StandInServer.stop();
		}
	}

	private Activity open(Intent intent) throws Exception
	{
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
		settle(3);
		return controller.get();
	}

	/** The next activity the app starts, waiting for timers and answers. */
	private Intent waitForStart(Activity from, int seconds) throws InterruptedException
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null)
			{
				next = shadowOf(from).getNextStartedActivity();
			}
			if (next != null)
			{
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Lets answers from the stand-in arrive and the main looper run them. */
	private void settle(int seconds) throws InterruptedException
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private void show(Activity activity) throws Exception
	{
		View root = activity.getWindow().getDecorView();
		String name = String.format("%02d-%s", ++shown, activity.getClass().getSimpleName());
		System.out.println("== " + name);
		print(root);
		// Every screen is measured and laid out at a fixed 480 by 800 pixels here, while on a
		// device Android sizes the decor view to its window, so a layout that depends on the
		// screen size can look different than it does on a phone.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png")))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void print(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				print(group.getChildAt(i));
			}
		}
	}
}
