/*
 * Collects feedback text and submits it as request 43 once the field is non-empty and a user is
 * logged in. onClick checks both, hides the soft keyboard and starts the task; onResult closes the
 * screen with RESULT_OK on a reply of 1 and otherwise leaves it open with a failure toast.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

public class FeedbackActivity extends FragmentActivity implements View.OnClickListener , RequestTask.ResultCallback {
	private EditText feedbackInput = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		findViewById(R.id.uploadBtn).setOnClickListener(this);
		feedbackInput = (EditText) findViewById(R.id.et);
		feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this));
	}

	@Override
	public void onResult(int id, String result) {
		// A null or empty reply, or anything other than 1, counts as failure.
		if (!TextUtils.isEmpty(result) && result.equals("1")) {
			Toast.makeText(this, R.string.Submit_Resume_Success, Toast.LENGTH_SHORT).show();
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			Toast.makeText(this, R.string.Submit_Resume_Faild, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 提交用户反馈信息事件
		case R.id.uploadBtn:
			// Empty input shows a required-field toast whose text is colored by an HTML font tag
			// using the color from resources.
			if (TextUtils.isEmpty(feedbackInput.getText())) {
				Toast.makeText(
						FeedbackActivity.this,
						Html.fromHtml(String.format("<font color=%s>%s</font>",
								getString(R.string.error_text_color),
								getString(R.string.error_field_required))),
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (StudyApp.getInstance().getLoginUser() == null) {
				Intent intent = new Intent(this, MineLoginActivity.class);
				// Login opens for result with request code 10; this tap submits nothing.
				startActivityForResult(intent, 10);
				return;
			}
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
			RequestTask task = new RequestTask(this, 43);
			task.setListener(FeedbackActivity.this);
			task.execute(feedbackInput.getText().toString());
			break;
		}
		
		
	}
}
