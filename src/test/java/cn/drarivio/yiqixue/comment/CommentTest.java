/*
 * Robolectric tests that drive the comment screens the way a user would: reading a subject's
 * comment list, writing school and course comments with a camera photo, a gallery photo or none,
 * being refused for short or unrated text, and deleting one's own comments. Each test logs in
 * through StandIn and opens each next screen with the intent the previous screen started. It then
 * checks the views, the last call StandInServer recorded for a given name, and the comments kept
 * on the login user. The helpers fill, touch, submit and delete act as the user and wait for the
 * asynchronous answers. Gallery answers a gallery query with the path of a freshly written JPEG.
 */
package cn.drarivio.yiqixue.comment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.drarivio.yiqixue.AddCommentActivity;
import cn.drarivio.yiqixue.ExpandPictureActivity;
import cn.drarivio.yiqixue.MyCommentsActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.ShowCommentListActivity;
import cn.drarivio.yiqixue.ShowImageActivity;
import cn.drarivio.yiqixue.SiteCourseInfoActivity3;
import cn.drarivio.yiqixue.StandIn;
import cn.drarivio.yiqixue.medol.Comment;
import cn.drarivio.yiqixue.medol.CourseComment;
import cn.drarivio.yiqixue.medol.SchoolSiteComment;
import cn.drarivio.yiqixue.medol.StudyApp;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommentTest
{
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * At 19 characters this text passes the length check; the short-text test shows that 14
	 * trimmed characters fall one short. Its length also fixes the expected word-count label.
	 */
	private static final String TEXT = "老师很耐心，教室也很干净，推荐大家来。";

	@Test
	public void allCommentsListUserRatingDateAndPhotoAndLeadToWriting() throws Exception
	{
		StandIn.logIn("13800000001");
		SiteCourseInfoActivity3 course = StandIn.coursePage("101", "11", "1");
		assertEquals("2条评论", StandIn.text(course, R.id.comment_size));

		// The preview's inner frame, not the comment layout itself, is the view that opens the
		// full list.
		course.findViewById(R.id.Comment_Layout).findViewById(R.id.FrameLayout).performClick();
		ShowCommentListActivity all = StandIn.open(ShowCommentListActivity.class, StandIn.nextStarted(course));
		ListView list = (ListView) all.findViewById(R.id.CommentListView);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the older comment from 2014-03-06, which has a 4.5 score and one photo.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("李红", StandIn.text(row, R.id.CourseCommentUser));
		assertEquals(4.5f, ((android.widget.RatingBar) row.findViewById(R.id.Ratingbar)).getRating(), 0.01);
		assertEquals("2014-03-06", StandIn.text(row, R.id.CourseCommentCreatTime));

		row.findViewById(R.id.CommentImageView).performClick();
		Intent image = StandIn.started(all, ShowImageActivity.class);
		assertEquals("[http://static.example/files/comment301.png]", image.getStringArrayListExtra("PicList").toString());

		all.findViewById(R.id.btnaddcomment).performClick();
		Intent write = StandIn.started(all, AddCommentActivity.class);
		// The four extras are joined with spaces so that one assert checks TYPE,
		// comment_subject_id, Param and siteid in that order.
		assertEquals("20 101 1 11", write.getStringExtra("TYPE") + " " + write.getStringExtra("comment_subject_id") + " "
				+ write.getStringExtra("Param") + " " + write.getStringExtra("siteid"));
		// a comment written from here closes the list with 200, which reloads the page's preview
		shadowOf(all).receiveResult(write, Activity.RESULT_OK, null);
		// The list passes the writing screen's success on as its own result code, 200.
		assertEquals(200, shadowOf(all).getResultCode());
		assertTrue(all.isFinishing());
	}

	@Test
	public void aCommentWithoutAScoreIsListedWithNoStars() throws Exception
	{
		// Rows are parsed in document order, so comment 307, with an empty score_1, lands at
		// position 0 and comment 301 at position 1.
		ArrayList comments = new Comment().getComments("<rows><row comment_id=\"307\" nickname=\"小红\" comment=\"" + TEXT
				+ "\" origin_file_path=\"\" create_time=\"2014-03-20 10:00:00\" score_1=\"\"/><row comment_id=\"301\" nickname=\"小红\""
				+ " comment=\"" + TEXT + "\" origin_file_path=\"\" create_time=\"2014-03-06 19:20:00\" score_1=\"4.5\"/></rows>");
		ShowCommentListActivity all = StandIn.open(ShowCommentListActivity.class, new Intent().putExtra("sitename", "新概念英语第一册")
				.putExtra("CommentList", comments).putExtra("CommentType", "20"));
		ListView list = (ListView) all.findViewById(R.id.CommentListView);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(4.5f, ((android.widget.RatingBar) row.findViewById(R.id.Ratingbar)).getRating(), 0.01);

		// Passing the position-1 row back as convertView makes the adapter reuse a view that shows
		// 4.5 stars. The asserts then prove that an empty score resets the bar to 0 and does not
		// keep the old rating.
		row = list.getAdapter().getView(0, row, list);
		assertEquals("2014-03-20", StandIn.text(row, R.id.CourseCommentCreatTime));
		assertEquals(0f, ((android.widget.RatingBar) row.findViewById(R.id.Ratingbar)).getRating(), 0.01);
	}

	@Test
	public void aSchoolCommentWithACameraPhotoIsStoredAndShownOnThePage() throws Exception
	{
		StandIn.logIn("13800000001");
		SchoolSiteInfoActivity2 school = StandIn.sitePage("11");
		assertEquals("1条评论", StandIn.text(school, R.id.comment_size));
		school.findViewById(R.id.CommentBtn).performClick();
		ShadowActivity.IntentForResult write = shadowOf(school).getNextStartedActivityForResult();
		// The school page sends type 10 and no siteid. The server call below shows the site going
		// out as comment_subject_id, with course_site_id 0.
		assertEquals("10 null", write.intent.getStringExtra("TYPE") + " " + write.intent.getStringExtra("siteid"));

		AddCommentActivity add = StandIn.open(AddCommentActivity.class, write.intent);
		assertEquals("请对师资、环境和交通打分", StandIn.text(add, R.id.tvcommenttishi));
		fill(add, TEXT);
		// The counter shows the characters typed, here TEXT.length(), which is 19.
		assertEquals("已输入" + TEXT.length() + "字", StandIn.text(add, R.id.tvhowmanywords));
		add.findViewById(R.id.UserCamera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
		ShadowActivity.IntentForResult take = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
		// A real 80x60 JPEG is written at the EXTRA_OUTPUT path, so the activity finds a photo
		// there when the capture result arrives.
		ImageIO.write(new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB), "jpg",
				new File(((Uri) take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(add).receiveResult(take.intent, Activity.RESULT_OK, null);

		submit(add);
		// A comment with a photo earns study coins, so the toast mentions them and the user's
		// balance reads 130 afterwards.
		assertEquals("评论成功，获得学币", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		assertEquals("130", StudyApp.getInstance().getLoginUser().getUser().getStudyCoin());
		StandInServer.Call call = StandInServer.lastCall("Study_C2C_Add_Comment_With_Pic_V2");
		assertEquals("11 0 jpg", call.param("comment_subject_id") + " " + call.param("course_site_id") + " " + call.param("format"));
		// These sub-scores come from fill, which touches segments tv3, tv2 and tv4 of the three
		// sub-rating bars.
		assertEquals("3 2 4", call.param("score_2") + " " + call.param("score_3") + " " + call.param("score_4"));
		// The new comment is expected first in the user's school comment list.
		SchoolSiteComment mine = (SchoolSiteComment) StudyApp.getInstance().getLoginUser().getCommentLists().getSchoolSiteComments().get(0);
		assertEquals(TEXT, mine.getComment());
		// The photo URL kept on the comment must serve exactly the bytes that were sent
		// base64-encoded as blobcontent.
		try (InputStream served = new URL(mine.getOriginFilePath()).openStream())
		{
			assertArrayEquals(Base64.getDecoder().decode(call.param("blobcontent")), served.readAllBytes());
		}

		// Handing the writing screen's OK result to the school page is what makes it reload its
		// comments.
		shadowOf(school).receiveResult(write.intent, Activity.RESULT_OK, null);
		showsTheNewComment(school);
	}

	/** Waits until the school page counts two comments, the new one first. */
	private static void showsTheNewComment(final SchoolSiteInfoActivity2 school) throws InterruptedException
	{
		// The reload is asynchronous, so the check polls until the counter reads two comments.
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return StandIn.text(school, R.id.comment_size).equals("2条评论");
			}
		}, 20);
		// The preview shows the newest comment, so its content must be the text just written.
		assertEquals(TEXT, StandIn.text(school, R.id.CourseCommentContent));
	}

	@Test
	public void aSchoolCommentShowsOnAPageRecreatedWhileItWasWritten() throws Exception
	{
		StandIn.logIn("13800000001");
		ActivityController<SchoolSiteInfoActivity2> controller = Robolectric.buildActivity(SchoolSiteInfoActivity2.class,
				new Intent().putExtra("schoolsiteid", "11")).setup();
		// Waits until the page has its details before the comment button is used.
		StandIn.loaded(controller.get());
		controller.get().findViewById(R.id.CommentBtn).performClick();
		ShadowActivity.IntentForResult write = shadowOf(controller.get()).getNextStartedActivityForResult();
		AddCommentActivity add = StandIn.open(AddCommentActivity.class, write.intent);
		fill(add, TEXT);
		submit(add);

		// the page comes back before its details do
		StandIn.hold();
		controller.recreate();
		// The result goes to the new activity instance under the request code of the original
		// start, as Android would deliver it after recreation.
		shadowOf(controller.get()).callOnActivityResult(write.requestCode, Activity.RESULT_OK, null);
		StandIn.release();
		showsTheNewComment(controller.get());
	}

	@Test
	public void aCourseCommentWhosePhotoWasRemovedGoesWithoutIt() throws Exception
	{
		Robolectric.buildContentProvider(Gallery.class).create("media");
		StandIn.logIn("13800000001");
		SiteCourseInfoActivity3 course = StandIn.coursePage("101", "11", "1");
		course.findViewById(R.id.CommentBtn).performClick();
		AddCommentActivity add = StandIn.open(AddCommentActivity.class, StandIn.nextStarted(course));
		fill(add, TEXT);

		add.findViewById(R.id.UserCamera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The picked URI is resolved through Gallery's query, which yields a JPEG path.
		shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// With a photo already chosen, a tap on the camera view opens the preview screen instead
		// of the choice dialog.
		add.findViewById(R.id.UserCamera).performClick();
		ShadowActivity.IntentForResult expand = shadowOf(add).getNextStartedActivityForResult();
		ExpandPictureActivity preview = StandIn.open(ExpandPictureActivity.class, expand.intent);
		preview.findViewById(R.id.deletepic).performClick();
		// Deleting in the preview ends it with result code 1000, which is handed back to the
		// writing screen.
		assertEquals(1000, shadowOf(preview).getResultCode());
		shadowOf(add).receiveResult(expand.intent, 1000, null);
		// With the photo removed, the camera view goes back to its camear1 drawable.
		assertEquals(R.drawable.camear1, StandIn.image(add.findViewById(R.id.UserCamera)));

		submit(add);
		// No call with a picture may be recorded, only the call without one.
		assertNull(StandInServer.lastCall("Study_C2C_Add_Comment_With_Pic_V2"));
		StandInServer.Call call = StandInServer.lastCall("Study_C2C_Add_Comment_With_No_Pic_V2");
		assertEquals("20 101 1 11", call.param("commenttypeid") + " " + call.param("comment_subject_id") + " " + call.param("param") + " "
				+ call.param("course_site_id"));
		// The user's course comments held two entries already, so the new one is expected at index
		// 2.
		assertEquals(TEXT, ((CourseComment) StandIn.loginDocument("13800000001").getCommentInfo().getComments().get(2)).getComment());
	}

	@Test
	public void aCommentSentBeforeTheUserLogsOutIsStillReportedSent() throws Exception
	{
		StandIn.logIn("13800000001");
		AddCommentActivity add = StandIn.open(AddCommentActivity.class, new Intent().putExtra("comment_subject_id", "11")
				.putExtra("Param", "1").putExtra("TYPE", "10").putExtra("sitename", "启明外语人民广场校区"));
		fill(add, TEXT);
		add.findViewById(R.id.SubmitCommentBtn).performClick();
		// The loop polls for up to 2000 × 10 ms, 20 seconds, until the request is recorded. The
		// logout then falls after sending but before the answer is handled.
		for (int i = 0; i < 2000 && StandInServer.lastCall("Study_C2C_Add_Comment_With_No_Pic_V2") == null; i++)
		{
			Thread.sleep(10);
		}
		// the user logs out, as the Me tab's logout does, while the answer is on its way
		StudyApp.getInstance().setLoginUser(null);

		StandIn.finished(add);
		// With no logged-in user the success toast carries no coin text, yet the screen still ends
		// with RESULT_OK.
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
	}

	@Test
	public void aCommentTooShortOrUnratedIsRefused() throws Exception
	{
		StandIn.logIn("13800000001");
		AddCommentActivity add = StandIn.open(AddCommentActivity.class, new Intent().putExtra("comment_subject_id", "11")
				.putExtra("Param", "1").putExtra("TYPE", "10").putExtra("sitename", "启明外语人民广场校区"));
		EditText input = (EditText) add.findViewById(R.id.Comment_ContentET);

		// The surrounding spaces are not counted: 14 characters remain, one short of the minimum.
		input.setText("  十四个字十四个字十四个字十四  ");
		assertEquals("还需输入1字", StandIn.text(add, R.id.tvhowmanywords));
		// A too-short text is refused with its own message before the rating check is reached.
		StandIn.clickFor(add.findViewById(R.id.SubmitCommentBtn), "评论内容字数不够");

		input.setText(TEXT);
		// The text is long enough now, but no stars were set, so the refusal asks for a rating
		// first.
		StandIn.clickFor(add.findViewById(R.id.SubmitCommentBtn), "请先评分");
		// Running queued main-thread work first means any send the clicks might have posted would
		// already be recorded before the assert.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(StandInServer.lastCall("Study_C2C_Add_Comment_With_No_Pic_V2"));
	}

	@Test
	public void myCommentsOpenTheirSubjectAndALongPressDeletesThem() throws Exception
	{
		StandIn.logIn("13800000001");
		// The screen is opened without an intent; its pages hold school comments at index 0 and
		// course comments at index 1.
		FragmentActivity mine = StandIn.open(MyCommentsActivity.class, null);

		ListView schools = (ListView) StandIn.page(mine, 0).findViewById(R.id.lvcomment);
		assertEquals(1, schools.getAdapter().getCount());
		View row = schools.getAdapter().getView(0, null, schools);
		row.findViewById(R.id.sitenamelayout).performClick();
		// Tapping the site name opens the school page for site 11.
		assertEquals("11", StandIn.nextStarted(mine).getStringExtra("schoolsiteid"));
		// After the only school comment is deleted, the empty view must show and the stored list
		// must be empty.
		delete(row, schools, 0);
		assertEquals(View.VISIBLE, StandIn.page(mine, 0).findViewById(R.id.noresultlayout).getVisibility());
		assertEquals(0, StandIn.loginDocument("13800000001").getCommentStore().getMyCommentList().size());

		ListView courses = (ListView) StandIn.page(mine, 1).findViewById(R.id.lvcomment);
		assertEquals(2, courses.getAdapter().getCount());
		row = courses.getAdapter().getView(0, null, courses);
		row.findViewById(R.id.sitenamelayout).performClick();
		Intent page = StandIn.started(mine, SiteCourseInfoActivity3.class);
		// A course comment opens its course page with the course, site and school ids.
		assertEquals("101 11 1", page.getStringExtra("courseid") + " " + page.getStringExtra("siteid") + " " + page.getStringExtra("schoolid"));
		delete(row, courses, 1);
		// Deleting position 0 leaves comment 306 first among the stored course comments.
		assertEquals("306", ((CourseComment) StandIn.loginDocument("13800000001").getCommentInfo().getComments().get(0)).getCommentId());
	}

	/** Rates as a user does (overall stars, then the three levels) and writes the text. */
	private static void fill(AddCommentActivity add, String text)
	{
		// A touch one pixel inside the right edge gives the overall bar full stars, which reveals
		// the sub-rating layout.
		View stars = add.findViewById(R.id.Rating1);
		touch(stars, stars.getWidth() - 1, stars.getHeight() / 2);
		assertEquals(View.VISIBLE, add.findViewById(R.id.fupinglayout).getVisibility());
		// Posted main-thread work is run before the sub-rating bars are touched.
		shadowOf(Looper.getMainLooper()).idle();
		int[] ratings = { R.id.Rating2, R.id.Rating3, R.id.Rating4 };
		// Pairing Rating2/tv3, Rating3/tv2 and Rating4/tv4 produces the sub-scores 3, 2 and 4 that
		// the camera test asserts.
		int[] segments = { R.id.tv3, R.id.tv2, R.id.tv4 };
		for (int i = 0; i < 3; i++)
		{
			View bar = add.findViewById(ratings[i]);
			View segment = bar.findViewById(segments[i]);
			// The touch lands one pixel inside the segment's top-left corner.
			touch(bar, segment.getLeft() + 1, segment.getTop() + 1);
		}
		((EditText) add.findViewById(R.id.Comment_ContentET)).setText(text);
	}

	private static void touch(View view, float x, float y)
	{
		// A down and an up at the same point, 10 ms apart, make a tap that the bar handles as a
		// user's touch.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Sends the comment and waits until the screen closes. */
	private static void submit(AddCommentActivity add) throws InterruptedException
	{
		add.findViewById(R.id.SubmitCommentBtn).performClick();
		// Returns only once the writing screen has finished, so the result code and toast can be
		// read.
		StandIn.finished(add);
	}

	/** Long-presses a row, confirms, and waits until the list has one row less. */
	private static void delete(View row, final ListView list, final int left) throws InterruptedException
	{
		// left is the row count the list must reach once the deletion is confirmed and the answer
		// arrives.
		row.performLongClick();
		StandIn.confirm();
		StandIn.idleUntil(new StandIn.Check()
		{
			@Override
			public boolean ok()
			{
				return list.getAdapter().getCount() == left;
			}
		}, 20);
	}

	/** The gallery: every picture is one JPEG file. */
	public static class Gallery extends ContentProvider
	{
		@Override
		public boolean onCreate()
		{
			// Returning true reports that the provider was created successfully.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
		{
			try
			{
				// Each query writes a new 60x80 JPEG to a temp file. It returns a one-row cursor
				// whose DATA column holds that file's path, whatever the URI or selection.
				File file = File.createTempFile("gallery", ".jpg");
				ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", file);
				MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
				cursor.addRow(new Object[] { file.getPath() });
				return cursor;
			}
			catch (java.io.IOException e)
			{
				// query cannot throw a checked exception, so a failed write is rethrown unchecked
				// and fails the test.
				throw new IllegalStateException(e);
			}
		}

		@Override
		public String getType(Uri uri)
		{
			// Every URI is reported as a JPEG image.
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values)
		{
			// Inserts, deletes and updates change nothing: insert returns null and the others
			// report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args)
		{
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args)
		{
			return 0;
		}
	}
}
