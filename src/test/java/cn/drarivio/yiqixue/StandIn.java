package cn.drarivio.yiqixue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/** Runs the backend's stand-in around each test, with a fresh store. */
public class StandIn extends ExternalResource
{
	@Override
	protected void before()
	{
		StandInServer.start();
		StandInServer.clearCalls();
	}

	@Override
	protected void after()
	{
		StandInServer.stop();
	}

	/** Lets the main looper run until done says so, or fails after the given seconds. */
	public static void idleUntil(Check done, int seconds) throws InterruptedException
	{
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!done.ok())
		{
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	public interface Check
	{
		boolean ok();
	}
}
