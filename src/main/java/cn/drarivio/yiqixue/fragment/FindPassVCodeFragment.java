/*
 * Middle password-recovery step. It shows the mobile number and runs timer tasks built with this
 * fragment every 1000 ms. It lets the user ask for the code again and submits the entered code as
 * a RequestTask of type 80. An SmsObserver watches the SMS provider and fills the code field from
 * a matching unread message. A reply of exactly "1" cancels the timer and replaces this screen
 * with FindPassSetFragment, passing the number and the entered code. onDestroy cancels the timer,
 * clears the handler's queue and unregisters the observer.
 */
package cn.drarivio.yiqixue.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.request.RequestTask;

import com.androidquery.AQuery;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPassVCodeFragment extends Fragment implements View.OnClickListener,
		RequestTask.ResultCallback {
	Timer countdownTimer;
	/**
	 * Starts at 60 and is set back to 60 on each resend tap.
	 */
	int countdown = 60;
	/**
	 * Created with the fragment itself, and onDestroy clears every message queued on it.
	 */
	Handler handler=new VCodeCountdownHandler(FindPassVCodeFragment.this);
	AQuery aq;
	private EditText codeInput;
	private LoaderFragment loader;
	private SmsObserver smsObserver;

	public static FindPassVCodeFragment newInstance(String mobile, String Vcode) {
		FindPassVCodeFragment fragment = new FindPassVCodeFragment();
		Bundle arguments = new Bundle();
		arguments.putString("mobile", mobile);
		arguments.putString("Vcode", Vcode);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.find_pass_vcode, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Everything below needs the inflated view, so when onCreateView returned null none of
		// these fields are set.
		if (getView() != null) {
			aq = new AQuery(getView());
			loader = LoaderFragment.newInstance(getString(R.string.Submit_now));
			getView().findViewById(R.id.re_request).setOnClickListener(this);
			TextView vcodeText = (TextView) getView().findViewById(R.id.text);
			codeInput = (EditText) getView().findViewById(R.id.editText1);
			getView().findViewById(R.id.sub_code_btn).setOnClickListener(this);
			// The number is appended in a fixed colour after whatever text the layout already
			// gives the label.
			if (!TextUtils.isEmpty(getMobile())) {
				vcodeText.append(Html.fromHtml(String.format(
						"<font color=%s>%s</font>",
						"#3AA4FB", getMobile())));
			}
			countdownTimer = new Timer();
			// The first countdown starts only when a code value was passed in. Without one, the
			// timer is still created and is used by a later resend.
			if (getVcode() != null) {
				countdownTimer.schedule(new FindPassCountdownTask(FindPassVCodeFragment.this), 0, 1000);
			}
			// new Handler() binds to the thread running onActivityCreated, so onChange runs there
			// and can set codeInput.
			smsObserver = new SmsObserver(getActivity(),
					new Handler(), codeInput);
			getActivity().getContentResolver().registerContentObserver(
					Uri.parse("content://sms/"), true, smsObserver);
		}
	}

	/**
	 * This getter and getVcode return null when the fragment has no arguments or lacks the key.
	 */
	private String getMobile() {
		if (getArguments() != null && getArguments().containsKey("mobile")) {
			return getArguments().getString("mobile");
		}
		return null;
	}

	private String getVcode() {
		if (getArguments() != null && getArguments().containsKey("Vcode")) {
			return getArguments().getString("Vcode");
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_request:
			// No listener is set, so the reply to a resend is not handled by this fragment.
			new RequestTask(getActivity(), 79)
			.execute(getMobile());
			countdown = 60;
			// The view passed in is the resend button itself, and it is disabled at once.
			v.setEnabled(false);
			if (countdownTimer == null) {
				countdownTimer = new Timer();
			}
			// Each tap schedules another task on the same Timer, starting immediately and
			// repeating every 1000 ms.
			countdownTimer.schedule(new FindPassResendTask(FindPassVCodeFragment.this), 0, 1000);
			Toast.makeText(getActivity(), R.string.re_request_vcode,
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.sub_code_btn:
			codeInput.setError(null);
			// Only emptiness is checked, so the code's length and characters are left to the
			// server.
			if (TextUtils.isEmpty(codeInput.getText())) {
				codeInput.setError(Html.fromHtml(String.format("<font color=%s>%s</font>", getString(R.string.error_text_color), getString(R.string.error_field_required))));
			} else if (!loader.isAdded()) {
				// While the loader shows, the code is on its way; a second tap sends nothing.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.FrameLayout, loader)
						.commitAllowingStateLoss();
				// Sends the number and the typed or SMS-filled code, and the loader added above is
				// removed in onResult.
				new RequestTask(getActivity(), 80)
				.setListener(this).execute(getMobile(),
						codeInput.getText().toString());
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onResult(int code, String result) {
		// A fragment that left its screen meanwhile (e.g. the screen turned) has nothing to show.
		if (getView() == null) {
			return;
		}
		getActivity()
		.getSupportFragmentManager()
		.beginTransaction()
		.remove(loader)
		.commitAllowingStateLoss();
		// Only the exact reply "1" moves on. An empty, null or any other reply shows the failure
		// toast and keeps this screen.
		if (!TextUtils.isEmpty(result) && result.equals("1")) {
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			// The code passed to the next step is the one in the field, not the Vcode argument.
			getActivity()
			.getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.FrameLayout, FindPassSetFragment.newInstance(getMobile(),codeInput.getText().toString()))
			.commitAllowingStateLoss();
		} else {
			Toast.makeText(getActivity(), R.string.Submit_Resume_Faild,
					Toast.LENGTH_SHORT).show();
		}

	}



	// Fills the code field with the digits of the newest unread password-reset SMS
	public class SmsObserver extends ContentObserver {
		private Activity activity = null;
		private String code = "";
		private EditText target = null;

		public SmsObserver(Activity activity, Handler handler,
				EditText targetView) {
			super(handler);
			this.activity = activity;
			this.target = targetView;

		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			Cursor cursor = null;
			// Asks for unread inbox messages whose body contains the reset phrase, newest first,
			// with read=? bound to "0".
			cursor = activity.getContentResolver().query(
					Uri.parse("content://sms/inbox"),
					new String[] { "_id", "address", "body", "read" },
					"read=? and body like '%重置密码%'", new String[] { "0" }, "date desc");
			if (cursor != null) {
				// The second moveToFirst decides whether a row exists. For an empty result it
				// returns false and the field is left untouched.
				cursor.moveToFirst();

				if (cursor.moveToFirst()) {

					String smsbody = cursor.getString(cursor
							.getColumnIndex("body"));
					// Removes every non-digit character. For example, the body "code 4821" gives
					// "4821", and digits from anywhere in the body are joined in order.
					String regEx = "[^0-9]";
					Pattern p = Pattern.compile(regEx);
					Matcher m = p.matcher(smsbody.toString());
					code = m.replaceAll("").trim().toString();
					target.setText(code);
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();

			} else {
				System.out.println("cursor is null");
			}

		}
	}

	@Override
	public void onDestroy() {
		// One cancel stops both the first countdown and any resend tasks, since they all share
		// this Timer.
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// Ticks the timer already sent would find no screen to count down on.
		handler.removeCallbacksAndMessages(null);
		if (smsObserver != null) {
			getActivity().getContentResolver().unregisterContentObserver(smsObserver);
		}
		super.onDestroy();
	}

}
