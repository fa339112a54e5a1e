/*
 * Login form for binding an account. The login button's listener gets this activity; attemptLogin
 * checks the typed name and password, then sends request type 98 with the name and the password's
 * MD5 hash. onResult closes the progress dialog and, on the reply "1", returns the plain name and
 * password to the caller under result code 20 and finishes.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.androidquery.AQuery;

import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.request.RequestTask.ResultCallback;

public class Thirdbindlogin extends Activity implements ResultCallback {
	private AQuery aq;
	private ProgressDialog progressDialog;
	private String userName;
	private String password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thirdbindlogin);
		aq = new AQuery(this);
		findViewById(R.id.LoginBtn).setOnClickListener(
				new ThirdBindClickListener(this));

	}

	public void attemptLogin() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(aq.id(R.id.LoginBtn).getView()
				.getWindowToken(), 0);
		userName = aq.id(R.id.userName).getText().toString();
		password = aq.id(R.id.userPassWord).getText().toString();
		boolean cancel = false;
		View focusView = null;
		aq.id(R.id.userName).getEditText().setError(null);
		aq.id(R.id.userPassWord).getEditText().setError(null);
		// A password is required and must be 6 to 23 characters, so 5 or 24 characters fail; the
		// name is checked after it, so the name field takes focus when both fields fail.
		if (TextUtils.isEmpty(password)) {
			aq.id(R.id.userPassWord)
					.getEditText()
					.setError(
							Html.fromHtml(String.format("<font color=%s>%s</font>",
									getString(R.string.error_text_color),
									getString(R.string.error_field_required))));
			focusView = aq.id(R.id.userPassWord).getEditText();
			cancel = true;

		} else if (password.length() < 6 || password.length() > 23) {

			aq.id(R.id.userPassWord)
					.getEditText()
					.setError(
							Html.fromHtml(String.format(
									"<font color=%s>%s</font>",
									getString(R.string.error_text_color),
									getString(R.string.error_invalid_password))));
			focusView = aq.id(R.id.userPassWord).getEditText();
			cancel = true;
		}
		if (TextUtils.isEmpty(userName)) {

			aq.id(R.id.userName)
					.getEditText()
					.setError(
							Html.fromHtml(String.format("<font color=%s>%s</font>",
									getString(R.string.error_text_color),
									getString(R.string.error_field_required))));
			focusView = aq.id(R.id.userName).getEditText();
			cancel = true;
		}
		if (cancel) {
			focusView.requestFocus();
		} else {
			// progressDialog is created only here, so onResult relies on this request having been
			// started first.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("登录中。。。");
			progressDialog.show();
			RequestTask task = new RequestTask(this, 98);
			task.setListener(this).execute(userName, MD5Util.md5(password));
		}
	}

	@Override
	public void onResult(int requestType, String result) {
		progressDialog.cancel();
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(this, getString(R.string.error_network),
					Toast.LENGTH_SHORT).show();
		} else {
			System.out.println("result==" + result);
			// A reply other than "1" or "0" leaves the screen open with no message.
			if (result.equals("1")) {
				Intent data = new Intent();
				data.putExtra("mobile", userName);
				data.putExtra("password", password);
				setResult(20, data);
				finish();
			} else if (result.equals("0")) {
				Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
			}

		}

	}
}
