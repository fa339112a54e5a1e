package cn.drarivio.yiqixue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarivio.yiqixue.fragment.MyListFragment;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.CityPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import standin.PresenceServer;
import standin.StandInServer;

/** Runs the backend's stand-in around each test, with a fresh store; and the steps the tests share. */
public class StandIn extends ExternalResource
{
	@Override
	protected void before()
	{
		StandInServer.start();
		// Cleared after start, so each test sees only the calls it made itself.
		StandInServer.clearCalls();
		PresenceServer.start();
	}

	@Override
	protected void after()
	{
		// The real executor comes back first, so requests started from now on run instead of
		// waiting.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Requests still held are dropped and never run.
		held.clear();
		// Requests still on their way end within this test, so no reply reaches the next test's looper.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Waits at most 5 seconds, checking every 10 ms (10,000,000 ns).
		long end = System.currentTimeMillis() + 5000;
		while (pool.getActiveCount() > 0 && System.currentTimeMillis() < end)
		{
			LockSupport.parkNanos(10000000L);
		}
		// The servers stop only once the pool is idle or the 5 seconds are over.
		PresenceServer.stop();
		StandInServer.stop();
	}

	/** Lets the main looper run until done says so, or fails after the given seconds. */
	public static void idleUntil(Check done, int seconds) throws InterruptedException
	{
		// Multiplied as a long, so a large number of seconds cannot overflow int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.ok())
		{
			// done is checked before the time, so a check that already holds returns without
			// running the looper.
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			// Runs everything queued on the main looper, including replies posted by finished
			// requests.
			shadowOf(Looper.getMainLooper()).idle();
			// Gives background requests time to advance between idles.
			Thread.sleep(10);
		}
	}

	public interface Check
	{
		boolean ok();
	}

	/** The requests held back by hold(), in the order the app started them. */
	private static final List<Runnable> held = new ArrayList<Runnable>();

	/**
	 * From now on the app's requests wait, unsent, until send() or release(): the screens wait for their answers. The app
	 * gives a request up 8 seconds after it started, as on a slow network, so send them before.
	 */
	public static void hold()
	{
		// Robolectric's paused AsyncTasks hand their work to this executor instead of running it.
		ShadowPausedAsyncTask.overrideExecutor(new Executor()
		{
			@Override
			public void execute(Runnable request)
			{
				held.add(request);
			}
		});
	}

	/** Sends the requests held so far, in order; the ones started later wait for the next send(). */
	public static void send()
	{
		for (Runnable request : held)
		{
			// SERIAL_EXECUTOR runs them one after another, in the order they were held.
			AsyncTask.SERIAL_EXECUTOR.execute(request);
		}
		held.clear();
	}

	/** Sends the held requests and holds no more. */
	public static void release()
	{
		// The executor is reset first, so requests started while these run are not held again.
		ShadowPausedAsyncTask.overrideExecutor(null);
		send();
	}

	/** idleUntil, for 20 seconds. */
	public static void until(Check done) throws InterruptedException
	{
		idleUntil(done, 20);
	}

	/** The screen, created, started and resumed, with the intent (or null). */
	public static <T extends Activity> T open(Class<T> screen, Intent intent)
	{
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The next screen the activity starts, waiting for it. */
	public static Intent nextStarted(final Activity from) throws InterruptedException
	{
		final Intent[] started = new Intent[1];
		until(new Check()
		{
			@Override
			public boolean ok()
			{
				// getNextStartedActivity takes the intent off the queue, so each call returns a
				// later one.
				return (started[0] = shadowOf(from).getNextStartedActivity()) != null;
			}
		});
		return started[0];
	}

	/** The next screen the activity starts, which must be of that class. */
	public static Intent started(Activity from, Class<?> screen) throws InterruptedException
	{
		Intent next = nextStarted(from);
		// Compares class names; an intent with no component would throw NullPointerException here.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The screen the activity starts next, which must be of that class, opened with the intent it was given. */
	public static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException
	{
		return open(screen, started(from, screen));
	}

	/** Waits until the screen closes itself. */
	public static void finished(final Activity screen) throws InterruptedException
	{
		idleUntil(new Check()
		{
			@Override
			public boolean ok()
			{
				// isFinishing becomes true as soon as finish() is called, before the screen is
				// destroyed.
				return screen.isFinishing();
			}
		}, 30);
	}

	/** Waits until the latest toast has that text. */
	public static void toast(final String text) throws InterruptedException
	{
		idleUntil(new Check()
		{
			@Override
			public boolean ok()
			{
				// text.equals, so while no toast has been shown this keeps waiting.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, 30);
	}

	/** Clicks a view and waits for a new toast with that text. */
	public static void clickFor(View view, String text) throws InterruptedException
	{
		// Reset first, so a toast with the same text shown before the click does not count.
		ShadowToast.reset();
		view.performClick();
		toast(text);
	}

	/** Waits until an alert dialog shows; the latest. */
	public static AlertDialog dialog() throws InterruptedException
	{
		until(new Check()
		{
			@Override
			public boolean ok()
			{
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Presses OK on the latest alert dialog. */
	public static void confirm() throws InterruptedException
	{
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** The next alert dialog other than the one showing now. */
	public static AlertDialog newDialog() throws InterruptedException
	{
		// The check needs a different dialog instance, not different text.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		until(new Check()
		{
			@Override
			public boolean ok()
			{
				AlertDialog now = ShadowAlertDialog.getLatestAlertDialog();
				return now != null && now != before;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	public static String text(View parent, int id)
	{
		// The view must be a TextView or a subclass such as Button or EditText.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id)
	{
		// Searches the whole window, so views inside the screen's fragments are found too.
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * setText runs the text watchers as typing would, but sends no key events.
	 */
	public static void type(Activity screen, int id, String text)
	{
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** The drawable resource an ImageView shows. */
	public static int image(View view)
	{
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	/** Waits until the list has that many rows. */
	public static void rows(final MyListFragment list, final int count) throws InterruptedException
	{
		until(new Check()
		{
			@Override
			public boolean ok()
			{
				// Waits for exactly this count; a list with more rows keeps waiting until the
				// timeout.
				return list.getListAdapter().getCount() == count;
			}
		});
	}

	/** The view of the pager's (vPager) page at that index, once the pager has made it. */
	public static View page(final FragmentActivity screen, final int index) throws InterruptedException
	{
		final View[] page = new View[1];
		until(new Check()
		{
			@Override
			public boolean ok()
			{
				// FragmentPagerAdapter tags pages "android:switcher:<pager id>:<item id>"; with
				// default item ids, page 2 of a pager with id 7 is "android:switcher:7:2".
				Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vPager + ":" + index);
				page[0] = f == null ? null : f.getView();
				return page[0] != null;
			}
		});
		return page[0];
	}

	/** A school site's page, opened as the result rows open it, once its details and comments are in. */
	public static SchoolSiteInfoActivity2 sitePage(String siteId) throws InterruptedException
	{
		return loaded(open(SchoolSiteInfoActivity2.class,
				new Intent(RuntimeEnvironment.getApplication(), SchoolSiteInfoActivity2.class).putExtra("schoolsiteid", siteId)));
	}

	/** A course's page, opened as the course rows open it, once its details are shown. */
	public static SiteCourseInfoActivity3 coursePage(String courseId, String siteId, String schoolId) throws InterruptedException
	{
		return loaded(open(SiteCourseInfoActivity3.class, new Intent(RuntimeEnvironment.getApplication(), SiteCourseInfoActivity3.class)
				.putExtra("courseid", courseId).putExtra("siteid", siteId).putExtra("schoolid", schoolId)));
	}

	/** Waits until the page's comment preview has its count. */
	public static <T extends Activity> T loaded(final T page) throws InterruptedException
	{
		idleUntil(new Check()
		{
			@Override
			public boolean ok()
			{
				// Empty text means the count has not arrived yet; any text, even "0", ends the
				// wait.
				return text(page, R.id.comment_size).length() > 0;
			}
		}, 30);
		return page;
	}

	/** The stand-in's login document of the account (password 123456), by request 31. */
	public static LoginResponse loginDocument(String mobile) throws InterruptedException
	{
		final String[] doc = new String[1];
		// A bare Activity is enough to host the task; the password is sent as its MD5.
		new RequestTask(open(Activity.class, null), 31).setListener(new RequestTask.ResultCallback()
		{
			@Override
			public void onResult(int type, String result)
			{
				doc[0] = result;
			}
		}).execute(mobile, MD5Util.md5("123456"));
		until(new Check()
		{
			@Override
			public boolean ok()
			{
				// Ends once the callback has delivered any non-null text.
				return doc[0] != null;
			}
		});
		return new LoginResponse().parse(doc[0]);
	}

	/** Logs the account in the way the login screen does: its login document becomes the login user. */
	public static void logIn(String mobile) throws InterruptedException
	{
		StudyApp.getInstance().setLoginUser(loginDocument(mobile));
	}

	/** The stand-in's location fix (in Shanghai, at site 11) handed to the app as the launcher does. */
	public static void locate()
	{
		LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
		client.registerLocationListener(new BDLocationListener()
		{
			public void onReceiveLocation(BDLocation location)
			{
				StudyApp.getInstance().setLocation(location);
				CityPreferences.setLocationCityName(RuntimeEnvironment.getApplication(), location.getCity());
			}

			public void onReceivePoi(BDLocation location)
			{
			}
		});
		client.start();
		// Idling the main looper delivers the fix to the listener before locate returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Restarts the stand-in on a copy of its data in which each text (even argument) is replaced by the next. */
	public static void restartWith(String... fromAndTo) throws IOException
	{
		// The file in use, kept so it can be put back; stubs/standin-data.xml when the property is
		// unset.
		String own = System.getProperty("standin.data", "stubs/standin-data.xml");
		String data = new String(Files.readAllBytes(new File(own).toPath()), StandardCharsets.UTF_8);
		// Arguments come in pairs; an odd count throws ArrayIndexOutOfBoundsException on the last
		// one.
		for (int i = 0; i < fromAndTo.length; i += 2)
		{
			// Each text must be present, so a pair that matches nothing fails the test instead of
			// changing nothing.
			assertTrue(fromAndTo[i], data.contains(fromAndTo[i]));
			// replace changes every occurrence, and later pairs see the earlier replacements.
			data = data.replace(fromAndTo[i], fromAndTo[i + 1]);
		}
		File file = File.createTempFile("standin-data", ".xml");
		// Deleted when the JVM exits, not when the test ends.
		file.deleteOnExit();
		Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		StandInServer.stop();
		// StandInServer.start reads standin.data, so the property points at the copy only while it
		// starts.
		System.setProperty("standin.data", file.getPath());
		try
		{
			StandInServer.start();
		}
		finally
		{
			// Put back even if start fails, so the next test's before() starts on the original
			// data.
			System.setProperty("standin.data", own);
		}
	}
}
