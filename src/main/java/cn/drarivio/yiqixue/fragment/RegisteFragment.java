/*
 * Handles the phone registration step: the user enters a phone number, requests a verification
 * code, accepts the agreement and submits the phone number with the code. onClick validates input
 * and starts RequestTask calls, and each reply comes back to onResult with the request code it was
 * started with: 95 from the get-code button, 84 from the next-step button. The code request
 * disables its button and starts a one-second Timer, kept in a field so a -101 reply or onDestroy
 * can cancel it. A reply of "1" to the verification adds the next registration fragment, passing
 * the phone number and code.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.request.RequestTask;

import java.util.Timer;

public class RegisteFragment extends Fragment implements View.OnClickListener, RequestTask.ResultCallback {

	private RadioGroup typeGroup;
	com.androidquery.AQuery query;
	private EditText phoneEdit, codeEdit;
	private CheckBox agreementBox;

	private boolean radioOneChecked = false;
	private String phone;
	private String code;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.registerxml, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The AQuery is rooted at the activity, so these ids are looked up in the activity's view
		// tree, which holds this fragment's view by this point.
		query = new com.androidquery.AQuery(getActivity());
		query.id(R.id.btn_getcode).clicked(this);
		query.id(R.id.tvuseragreement).clicked(this);
		query.id(R.id.btn_nextstep).clicked(this);

		typeGroup = (RadioGroup) getView().findViewById(R.id.radioType);
		phoneEdit = (EditText) getView().findViewById(R.id.eTphone);
		codeEdit = (EditText) getView().findViewById(R.id.eTcode);
		agreementBox = (CheckBox) getView().findViewById(R.id.cbagreement);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_getcode:
			phone = phoneEdit.getText().toString();

			// A failed check shows the error on the field and breaks out of the switch, so no code
			// request and no countdown start.
			if (!isPhoneValid(phone)) {
				phoneEdit.setError(Html.fromHtml(String.format(
						"<font color=%s>%s</font>", getString(R.string.error_text_color),
						getString(R.string.error_phone_number))));
				break;
			}

			new RequestTask(getActivity(), 95).setListener(this).execute(phone);
			// The button stays disabled until onResult re-enables it for a -101 reply. Every
			// request resets countdown to 60, and the timer task runs once at once and then every
			// 1000 ms.
			query.id(R.id.btn_getcode).enabled(false);
			countdown = 60;
			timer = new Timer();
			timer.schedule(new RegisteCountdownTask(this), 0L, 1000L);
			break;
		case R.id.tvuseragreement:
			new RegistrationAgreementDialog().show(getActivity()
					.getSupportFragmentManager(), null);
			break;

		case R.id.btn_nextstep:
			// The checks run in this order: agreement, then phone, then code. The first one that
			// fails shows its message, and nothing is sent.
			if (!agreementBox.isChecked()) {
				showToast("请勾选我接受晨星课堂用户协议");
				break;
			}
			
			phone = phoneEdit.getText().toString();
			if (!isPhoneValid(phone)) {
				phoneEdit.setError(Html.fromHtml(String.format(
						"<font color=%s>%s</font>", getString(R.string.error_text_color),
						getString(R.string.error_phone_number))));
				break;
			}

			code = codeEdit.getText().toString();

			if(TextUtils.isEmpty(code)){
				showToast("验证码不能为空");
				break;
			}

			// The account type is read only at submission, so radioOneChecked holds the choice
			// made at that moment.
			radioOneChecked = typeGroup.getCheckedRadioButtonId() == R.id.radio1;
			new RequestTask(getActivity(), 84).setListener(this).execute(phone, code);

			break;

		
		default:
			break;
		}
	}

	@Override
	public void onResult(int requestcode, String result) {
		// An empty reply to either request counts as failure and leaves the code button and timer
		// as they are.
		if (TextUtils.isEmpty(result)) {
			showToast(getString(R.string.Submit_Resume_Faild));
		} else {
			switch (requestcode) {
			case 95:
				// Reply -101 undoes the code request: the button is re-enabled with its original
				// label, and the timer is cancelled so the countdown stops.
				if(result.equals("-101")){
					phoneEdit.setError(Html.fromHtml(String.format(
							"<font color=%s>%s</font>", getString(R.string.error_text_color),
							getActivity().getString(R.string.mobileexist))));
					phoneEdit.requestFocus(); 
					query.id(R.id.btn_getcode).enabled(true);
					query.id(R.id.btn_getcode).text(getString(R.string.get_Verification_code));

					timer.cancel();
				}else{
					showToast("验证码已发送，请稍等"); 
				}
				
				break;
			
			case 84:
				System.err.println("result=="+result);
				// Only the exact reply "1" moves on. The next step is added on top of this
				// fragment with a back stack entry, and allowing state loss means a commit made
				// after the activity saved its state does not throw.
				if (result.equals("1")) {
					//验证码正确
					getActivity().getSupportFragmentManager().beginTransaction()
					.add(R.id.FrameLayout, UserRegisStep3User.newInstance(phone, code)).addToBackStack(null).commitAllowingStateLoss();

				} else {
					//验证码错误
					showToast("验证失败");
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Only emptiness and length are checked. A 10-character entry like 1380013800 fails, while any
	 * 11 characters pass.
	 */
	public boolean isPhoneValid(String phone) {
		return !TextUtils.isEmpty(phone) && phone.length() == 11;
	}

	private void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
//*****************************************倒计时
	Timer timer;
	int countdown = 60;
	Handler handler = new RegisteCountdownHandler(this);
	
	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
}
