/*
 * Drives the presence service through the ServiceControl that StudyApp holds after start, and
 * watches what PresenceServer receives. PresenceServer is started in @Before and stopped in @After
 * around each test. Calls go through invokeService, and the checks poll with StandIn.idleUntil,
 * with a limit of 10, until PresenceServer shows the expected effect.
 */
package cn.drarivio.yiqixue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.drarivio.yiqixue.aidl.ServiceControl;
import cn.drarivio.yiqixue.medol.StudyApp;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PresenceServer;

/**
 * The presence service as StudyApp binds it at start (Robolectric binds real services with
 * -Drobolectric.bindRealServices=true), talking to the presence stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenoServiceTest
{
	private ServiceControl control;
	private ZenoService service;

	@Before
	public void bind()
	{
		PresenceServer.start();
		// Idling the main looper lets the bind that StudyApp started at creation complete, so
		// presenceService is set before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		control = StudyApp.getInstance().presenceService;
		assertNotNull("StudyApp has no bound ZenoService", control);
		// The cast reaches the ZenoService behind the control object, so the tests can read its
		// pendingPackets and drive its own looper.
		service = ((ZenoServiceCallback) control).service;
	}

	@After
	public void stop()
	{
		PresenceServer.stop();
	}

	@Test
	public void loggingInMakesTheUserOnlineAndIsAcknowledged() throws Exception
	{
		control.invokeService(8001, 1001, 801);

		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				// Being online alone is not enough: the pending list must also be empty, which
				// shows the acknowledgement came back and the packet left the resend queue.
				return PresenceServer.online().contains(1001) && service.pendingPackets.isEmpty();
			}
		}, 10);
	}

	@Test
	public void loggingOutTakesTheUserOffline() throws Exception
	{
		control.invokeService(8001, 1002, 801);
		control.invokeService(8002, 1002, 801);

		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return PresenceServer.received(8002) == 1;
			}
		}, 10);
		assertFalse(PresenceServer.online().contains(1002));
	}

	@Test
	public void anUnacknowledgedPacketIsResentThreeTimesThenGivenUp() throws Exception
	{
		// With acknowledgements turned off, the first send and three resends must all arrive: each
		// 5 seconds of the service looper's time brings one more, so the count goes 2, 3 and then
		// 4.
		PresenceServer.acknowledge(false);
		control.invokeService(8001, 1003, 801);
		awaitLogins(1);

		for (int sent = 2; sent <= 4; sent++)
		{
			shadowOf(service.looper).idleFor(Duration.ofSeconds(5));
			awaitLogins(sent);
		}
		// Another 30 seconds must bring no fifth send. The short real sleep gives any further
		// packet time to reach the server before the count of 4 and the empty pending list are
		// checked.
		shadowOf(service.looper).idleFor(Duration.ofSeconds(30));
		Thread.sleep(300);

		assertEquals(4, PresenceServer.received(8001));
		assertTrue(service.pendingPackets.isEmpty());
	}

	private void awaitLogins(final int count) throws InterruptedException
	{
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return PresenceServer.received(8001) == count;
			}
		}, 10);
	}
}
