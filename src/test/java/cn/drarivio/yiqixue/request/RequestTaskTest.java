/*
 * Robolectric tests that run RequestTask with StandInServer and check the string its listener
 * receives, or the call the server recorded. run starts one task with a type and its parameters,
 * then idles until the callback sets done. done is cleared afterwards so the same instance can run
 * a second task, as the logged-in test does. Type 31 with a phone number and an MD5 password logs
 * in.
 */
package cn.drarivio.yiqixue.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.medol.StudyApp;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RequestTaskTest
{
	@Rule
	public StandIn standIn = new StandIn();

	private final Activity activity = StandIn.open(Activity.class, null);
	private final String[] result = new String[1];
	private boolean done;

	private String run(int type, String... params) throws InterruptedException
	{
		// Each call makes a new RequestTask, since an AsyncTask-style execute can be run only once
		// per task.
		new RequestTask(activity, type).setListener(new RequestTask.ResultCallback()
		{
			@Override
			public void onResult(int taskType, String answer)
			{
				result[0] = answer;
				done = true;
			}
		}).execute(params);
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return done;
			}
		}, 20);
		// Cleared so a later run waits for its own callback and not this one.
		done = false;
		return result[0];
	}

	@Test
	public void loginGivesTheListenerTheLoginDocument() throws Exception
	{
		String login = run(31, "13800000001", MD5Util.md5("123456"));

		assertTrue(login, login.startsWith("<login>"));
		assertEquals("1001", new LoginResponse().parse(login).getUser().getUserId());
	}

	@Test
	public void aWrongPasswordGivesTheFailureCode() throws Exception
	{
		// A wrong password gives the string "0" in place of a login document.
		assertEquals("0", run(31, "13800000001", MD5Util.md5("654321")));
	}

	@Test
	public void callsWhileLoggedInCarryTheUserInTheAuthenticationHeader() throws Exception
	{
		// Setting the login user is what makes the next call add the user's id and phone to the
		// authentication header.
		StudyApp.getInstance().setLoginUser(new LoginResponse().parse(run(31, "13800000001", MD5Util.md5("123456"))));

		run(0);

		StandInServer.Call call = StandInServer.lastCall("Study_Get_Secure_Latest_Version");
		assertEquals("1001", call.auth("user_id"));
		assertEquals("13800000001", call.auth("mobile"));
	}

	@Test
	public void noAnswerWithinTheTimeoutGivesNull() throws Exception
	{
		// With StandInServer stopped, the task's connection goes to the socket below on port 443
		// of the loopback address.
		StandInServer.stop();
		// a service that takes the connection and never answers
		try (ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName("127.0.0.1")))
		{
			Thread holder = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						Socket held = silent.accept();
						// Holds the connection open for 20 s without answering, longer than the
						// task waits.
						Thread.sleep(20000);
						held.close();
					}
					catch (Exception e)
					{
						// closed with the test
					}
				}
			};
			holder.start();
			// The task gives up and hands the listener null.
			assertNull(run(31, "13800000001", MD5Util.md5("123456")));
			// Ends the holder's sleep early; the listening socket closes when the try block exits.
			holder.interrupt();
		}
	}
}
