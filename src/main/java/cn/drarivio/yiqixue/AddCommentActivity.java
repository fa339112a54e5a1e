/*
 * Collects a written review with ratings and an optional photo, then posts it to a web service on
 * a background task. onCreate labels the rating rows by the TYPE extra, and onActivityResult sets
 * or clears imageFile. submitComment checks the text and ratings and starts one CommentSubmitTask.
 * That task hides the form behind a loader, builds the request from intent extras and the rating
 * views in postComment, then handleResult either stores the returned comment for the logged-in
 * user and finishes, or restores the form. While submitTask is non-null, further submits are
 * ignored.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.fragment.LoaderFragment;
import cn.drarivio.yiqixue.medol.CourseComment;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.NameValue;
import cn.drarivio.yiqixue.medol.SchoolSiteComment;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.medol.Tutor;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.tool.ImageUtils;
import cn.drarivio.yiqixue.tool.ServiceClient;
import cn.drarivio.yiqixue.view.CustomRating;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class AddCommentActivity extends FragmentActivity implements
		View.OnClickListener {

	private Uri imageUri = null;
	/**
	 * The photo to upload; null means no photo is attached, which picks the no-picture service
	 * method and makes tapping the camera button open the photo dialog instead of the preview.
	 */
	private File imageFile = null;
	/**
	 * Fixed location that the request-code-1 result reads the image back from.
	 */
	private final String imagePath = Environment
			.getExternalStorageDirectory() + "/appfiles/ImageName.jpg";
	private EditText commentInput;
	private TextWatcher textWatcher = new CommentLengthWatcher(this);
	TextView wordCountView;
	/**
	 * Non-null only while a submission is running; handleResult and onCancelled reset it so the
	 * user can submit again.
	 */
	private CommentSubmitTask submitTask;

	/**
	 * Returns null when the extra is missing, and callers call equals on it directly, so every
	 * caller of this activity must supply TYPE.
	 */
	final String getCommentType() {
		return getIntent().getStringExtra("TYPE");
	}

	/**
	 * Falls back to "0" when no siteid extra is given; the value is sent as course_site_id.
	 */
	private String getSiteId() {
		return getIntent().getStringExtra("siteid") == null ? "0"
				: getIntent().getStringExtra("siteid");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1000 clears the attached photo.
		if (resultCode == 1000) {
			((ImageButton) findViewById(R.id.UserCamera))
					.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.camear1));
			imageFile = null;
		}

		// Request 1 expects the image to be already written to imagePath; request 2 receives a
		// content URI that must be resolved to a file path.
		switch (requestCode) {
		case 1: {
			switch (resultCode) {
			case Activity.RESULT_OK:
				imageFile = new File(imagePath);
				((ImageButton) findViewById(R.id.UserCamera))
						.setImageBitmap(AppUtils.loadScaledBitmap(this,
								imagePath));
				break;
			}

			break;
		}
		case 2: {
			switch (resultCode) {
			case Activity.RESULT_OK: {
				if (data != null) {
					// When data is null the earlier imageUri is reused for the query below.
					imageUri = data.getData();
				}
				String[] proj = { MediaStore.Images.Media.DATA };
				// The upload reads the image by absolute path, so the URI is turned into a path
				// through the MediaStore DATA column.
				Cursor cursor = getContentResolver().query(imageUri, proj, null,
						null, null);
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(columnIndex);
				imageFile = new File(path);
				((ImageButton) findViewById(R.id.UserCamera))
						.setImageBitmap(AppUtils.loadScaledBitmap(this, path));
			}
			}
			break;
		}
		}
	}

	private String getCommentSubjectId() {
		return getIntent().getStringExtra("comment_subject_id");
	}

	private String getParam() {
		return getIntent().getStringExtra("Param");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_comment_new);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		findViewById(R.id.UserCamera).setOnClickListener(this);
		findViewById(R.id.SubmitCommentBtn).setOnClickListener(this);
		((TextView) findViewById(R.id.tvsitename))
				.setText(getIntent().getStringExtra("sitename"));
		commentInput = (EditText) findViewById(R.id.Comment_ContentET);
		commentInput.addTextChangedListener(textWatcher);
		wordCountView = (TextView) findViewById(R.id.tvhowmanywords);
		// Stays null for any type other than "20", "10" or "90", which leaves the layout's default
		// labels.
		String[] text = null;
		// Comment type: "20" course, "10" school, "90" tutor
		if (getCommentType().equals("20")) {
			text = getResources().getStringArray(R.array.rating_course);
		}
		if (getCommentType().equals("10")) {
			text = getResources().getStringArray(R.array.rating_school);
		}
		if (getCommentType().equals("90")) {
			text = getResources().getStringArray(R.array.rating_tutor);
		}
		// Each rating array needs at least four entries: text[0] to text[3] label the rows, and
		// text[1] to text[3] fill the three %s slots of the hint.
		if (text != null) {
			((TextView) findViewById(R.id.SC_1)).setText(text[0]);
			((TextView) findViewById(R.id.SC_2)).setText(text[1]);
			((TextView) findViewById(R.id.SC_3)).setText(text[2]);
			((TextView) findViewById(R.id.SC_4)).setText(text[3]);
			((TextView) findViewById(R.id.tvcommenttishi)).setText(String
					.format(getString(R.string.commentqing)
							+ getString(R.string.commentdian) + "%s"
							+ getString(R.string.commenthe) + "%s"
							+ getString(R.string.commentpingfen), text[1],
							text[2], text[3]));
		}
		((RatingBar) findViewById(R.id.Rating1))
				.setOnRatingBarChangeListener(new RatingChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.UserCamera: {
			// With no photo, a tap opens the photo dialog; with one, it opens a full-size preview.
			if (imageFile == null) {
				AppUtils.buildPhotoDialog(this, "ImageName").show();
			} else {
				Bitmap b = ((BitmapDrawable) ((ImageButton) v).getDrawable())
						.getBitmap();
				if (b != null) {
					Intent intent = new Intent(this,
							ExpandPictureActivity.class);
					// The shown bitmap is passed to the preview as JPEG bytes at quality 100.
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					intent.putExtra("expanddrawable", baos.toByteArray());
					// The clearing check in onActivityResult keys on result code 1000 alone, so a
					// preview returning it drops the photo whatever the request code.
					startActivityForResult(intent, 1000);
				}
			}
		}
			break;
		case R.id.SubmitCommentBtn:
			submitComment();
			break;

		default:
			break;
		}

	}

	private void submitComment() {
		// Ignores taps while an earlier submission is still running.
		if (submitTask == null) {
			final String content = commentInput.getText().toString();
			// Reset errors.
			commentInput.setError(null);
			boolean cancel = false;
			View focusView = null;
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this,
						getString(R.string.error_comment_field_required), Toast.LENGTH_LONG)
						.show();
				focusView = commentInput;
				cancel = true;
			} else if (content.trim().length() < 15) {
				Toast.makeText(this,
						getString(R.string.error_words_required), Toast.LENGTH_LONG).show();
				focusView = commentInput;
				cancel = true;
			}
			if (cancel) {
				// There was an error; focus the field with the error.
				focusView.requestFocus();
			} else if (getCommentType().equals("90")) {
				// Tutor reviews (type "90") need only the star rating; a rating of 0 means it was
				// never set.
				if (((RatingBar) findViewById(R.id.Rating1)).getRating() == 0.0F) {
					Toast.makeText(AddCommentActivity.this,
							R.string.no_rating, Toast.LENGTH_SHORT).show();
					return;
				} else {
					submitTask = new CommentSubmitTask();
					submitTask.execute(content);
				}
			} else {
				// Other types need the star rating plus all three CustomRating rows; a level of -1
				// marks a row the user has not picked.
				if (((RatingBar) findViewById(R.id.Rating1)).getRating() == 0.0F
						|| ((CustomRating) findViewById(R.id.Rating2))
								.getLevel() == -1
						|| ((CustomRating) findViewById(R.id.Rating3))
								.getLevel() == -1
						|| ((CustomRating) findViewById(R.id.Rating4))
								.getLevel() == -1) {
					Toast.makeText(AddCommentActivity.this,
							R.string.no_rating, Toast.LENGTH_SHORT).show();
					return;
				} else {
					submitTask = new CommentSubmitTask();
					submitTask.execute(content);
				}
			}
		}

	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	class CommentSubmitTask extends AsyncTask<String, Void, String> {
		final AddCommentActivity activity = AddCommentActivity.this;

		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread; postComment reads the rating views from there.
			return postComment(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			hideKeyboard();
			// Hides the form and shows the loader in FrameLayout; commitAllowingStateLoss avoids
			// an exception if the activity state is already saved.
			findViewById(R.id.comment_layout).setVisibility(View.GONE);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.FrameLayout,
							LoaderFragment.newInstance(getString(R.string.Submit_now)))
					.commitAllowingStateLoss();
		}

		@Override
		protected void onCancelled() {
			// Undoes onPreExecute: removes the loader, shows the form again and re-hides the
			// keyboard.
			submitTask = null;
			if (getSupportFragmentManager().findFragmentById(R.id.FrameLayout) != null)
				getSupportFragmentManager()
						.beginTransaction()
						.remove(getSupportFragmentManager()
								.findFragmentById(R.id.FrameLayout))
						.commitAllowingStateLoss();
			findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		private LoginResponse getUserData() {
			return ((StudyApp) AddCommentActivity.this.getApplication())
					.getLoginUser();
		}

		protected void handleResult(String result) {
			// Cleared first, so that a failure below leaves the user free to resubmit.
			AddCommentActivity.this.submitTask = null;
			// A non-empty decompressed reply counts as success; it is parsed into the model for
			// the comment type and inserted at index 0 of the user's cached list, ahead of older
			// entries.
			if (!TextUtils.isEmpty(result)) {
				if (getUserData() != null) {
					AppUtils.logDebug("评论返回的结果result==", result);
					if (getCommentType().equals("20"))
						getUserData().getCommentLists().getCourseComments()
								.add(0, new CourseComment(result));
					if (getCommentType().equals("10"))
						getUserData().getCommentLists().getSchoolSiteComments()
								.add(0, new SchoolSiteComment(result));
					if (getCommentType().equals("90"))
						getUserData().getCommentLists().getTutorComments()
								.add(0, new Tutor(result));
				}
				// When the user's validation status is "0", a follow-up RequestTask is started and
				// AddCommentResultListener handles its result; otherwise the activity reports
				// success, returns RESULT_OK and closes.
				if (getUserData() != null && TextUtils.equals("0", getUserData()
						.getUserInfo().getValidationStatus())) {
					RequestTask jifentask = new RequestTask(
							AddCommentActivity.this, 115);
					jifentask.execute(new String[] { "2" });
					jifentask.setListener(new AddCommentResultListener(this));
				} else {
					Toast.makeText(AddCommentActivity.this,
							R.string.comment_successed, Toast.LENGTH_LONG).show();
					setResult(RESULT_OK);
					finish();
				}
			} else {
				// The failure path does the same restore as onCancelled, then shows the failure
				// message.
				if (getSupportFragmentManager().findFragmentById(
						R.id.FrameLayout) != null)
					getSupportFragmentManager()
							.beginTransaction()
							.remove(getSupportFragmentManager()
									.findFragmentById(R.id.FrameLayout))
							.commitAllowingStateLoss();
				findViewById(R.id.comment_layout).setVisibility(View.VISIBLE);
				getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				Toast.makeText(AddCommentActivity.this,
						R.string.comment_failed, Toast.LENGTH_LONG).show();
			}
		}

		protected String postComment(String... params) {
			String content = params[0];
			String url = "https://ws.learnhub.example/API/common.asmx";
			String method;
			ArrayList<NameValue> values = new ArrayList<NameValue>();
			values.add(new NameValue("commenttypeid", getCommentType()));
			values.add(new NameValue("comment_subject_id",
					getCommentSubjectId()));
			values.add(new NameValue("comment", content));
			values.add(new NameValue("param",
					getParam() == null ? "" : getParam()));
			// The star rating is sent with %f, so 4.5 becomes "4.500000".
			values.add(new NameValue("score_1", String.format("%f",
					((RatingBar) findViewById(R.id.Rating1)).getRating())));
			// Levels go out as integers; for tutor reviews these rows are not validated, so "-1"
			// can be sent.
			values.add(new NameValue("score_2", String.format("%d",
					((CustomRating) findViewById(R.id.Rating2)).getLevel())));
			values.add(new NameValue("score_3", String.format("%d",
					((CustomRating) findViewById(R.id.Rating3)).getLevel())));
			values.add(new NameValue("score_4", String.format("%d",
					((CustomRating) findViewById(R.id.Rating4)).getLevel())));
			values.add(new NameValue("course_site_id", getSiteId()));
			String result;
			// Without a photo the no-picture method is called; with one, the image is compressed
			// to Base64 and sent with its file extension as format.
			if (imageFile == null) {
				method = "Study_C2C_Add_Comment_With_No_Pic_V2";
				ServiceClient request = new ServiceClient(
						AddCommentActivity.this);
				result = request.callService(url, method, values);
			} else {
				String encoded = ImageUtils
						.compressImageToBase64(imageFile
								.getAbsolutePath());
				method = "Study_C2C_Add_Comment_With_Pic_V2";
				values.add(new NameValue("format", AppUtils
						.getFileExtension(imageFile.getName())));
				values.add(new NameValue("blobcontent", encoded));
				ServiceClient request = new ServiceClient(
						AddCommentActivity.this);
				result = request.callService(url, method, values);
			}
			// The service reply is decompressed before it reaches handleResult.
			return ServiceClient.decompress(result);
		}
	}
}
