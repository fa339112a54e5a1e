/*
 * Drives the avatar change end to end under Robolectric. A click on the Me page's user image opens
 * a dialog, and its camera or gallery button starts an intent that answer plays out: it writes a
 * small JPEG to the intent's output Uri and returns RESULT_OK. The camera path goes through a crop
 * intent before the upload, while the gallery path is answered once. uploaded then waits for the
 * success toast and checks the new URL in four places: the in-memory login, the AQuery bitmap
 * cache, the server's login document and the bytes served at that URL. The static photo field
 * carries the written bytes from answer to uploaded, so an answer must come before each uploaded
 * call.
 */
package cn.drarivio.yiqixue.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.Tab_Me_Activity;
import cn.drarivio.yiqixue.medol.StudyApp;

import com.androidquery.callback.BitmapAjaxCallback;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Changing my avatar: tap it on the Me page, take or pick a photo, crop, upload, see it. */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest
{
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Holds the bytes of the latest JPEG that answer wrote. The served-file check compares against
	 * it, so it always refers to the most recent answer.
	 */
	private static byte[] photo;

	/** Plays the outside app: writes a new photo (a JPEG) where the intent asks, answers OK. */
	private static void answer(Tab_Me_Activity me, Intent request, String extra) throws Exception
	{
		// The camera request carries its target under MediaStore.EXTRA_OUTPUT; the crop and
		// gallery requests use "output".
		Uri out = request.getParcelableExtra(extra);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A new TYPE_INT_RGB image is all zeros, so this encodes an 8×8 black JPEG, a small file
		// the app can decode.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		photo = jpeg.toByteArray();
		FileOutputStream file = new FileOutputStream(out.getPath());
		file.write(photo);
		file.close();
		// No data Intent is returned, so the app has to read the photo from the Uri it supplied
		// itself.
		shadowOf(me).receiveResult(request, Activity.RESULT_OK, null);
	}

	/** Waits for the upload's answer, then checks it is the shown avatar, stored and served. */
	private static void uploaded(final String url) throws Exception
	{
		// Clearing the shadow toasts after the wait keeps the next upload's check from seeing this
		// toast.
		StandIn.toast("上传成功");
		ShadowToast.reset();
		assertEquals(url, StudyApp.getInstance().getLoginUser().getTeacherInfo().getSmallHeadPicPath());
		// Polls until AQuery holds the URL's bitmap in memory, which shows the avatar view loaded
		// the new picture; 20 is the limit handed to idleUntil.
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return BitmapAjaxCallback.isMemoryCached(url);
			}
		}, 20);
		// The server's login document must carry the same path, so a later login also sees the new
		// avatar.
		assertEquals(url, StandIn.loginDocument("13800000001").getTeacherInfo().getSmallHeadPicPath());
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream served = new ByteArrayOutputStream();
		// Copies the stream one byte at a time until read returns -1 at the end.
		for (int b; (b = in.read()) != -1;)
		{
			served.write(b);
		}
		in.close();
		assertTrue(Arrays.equals(photo, served.toByteArray()));
	}

	@Test
	public void aCameraOrGalleryPhotoIsCroppedUploadedAndShown() throws Exception
	{
		StandIn.logIn("13800000001");
		Tab_Me_Activity me = StandIn.open(Tab_Me_Activity.class, null);

		me.findViewById(R.id.UserImage).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = StandIn.nextStarted(me);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		answer(me, camera, MediaStore.EXTRA_OUTPUT);
		Intent crop = StandIn.nextStarted(me);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		answer(me, crop, "output");
		// Each upload is expected at its own URL, ending _1 and then _2, so the cache check cannot
		// pass on the earlier picture.
		uploaded("http://static.example/files/head1001_1.jpg");

		me.findViewById(R.id.UserImage).performClick();
		// The gallery path has no crop step: its single answer leads straight to the upload.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		Intent gallery = StandIn.nextStarted(me);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		answer(me, gallery, "output");
		uploaded("http://static.example/files/head1001_2.jpg");
		// The last head-picture upload call must name the format as jpg.
		assertEquals("jpg", StandInServer.lastCall("Study_C2C_Upload_Head_Pic_Blob").param("format"));
	}
}
