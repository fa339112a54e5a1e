/*
 * Final password-recovery step. It receives the mobile number and verification code as a
 * two-element string array and asks for the new password twice. It then sends the number, the code
 * and an MD5 digest of the password as a RequestTask of type 81. On a non-empty reply it puts the
 * number and the typed password into the activity's result intent under "MV", shows a success
 * toast and finishes the activity. On an empty reply it only shows a failure toast. Arguments,
 * views and the loader are all set up in onActivityCreated.
 */
package cn.drarivio.yiqixue.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.request.RequestTask;

public class FindPassSetFragment extends Fragment implements View.OnClickListener,
		RequestTask.ResultCallback {
	private EditText passwordInput;
	private EditText confirmInput;
	private LoaderFragment loader;
	/**
	 * Both fields are filled from the "MV" arguments and stay null when the fragment was created
	 * without newInstance.
	 */
	private String mobile;
	private String vcode;

	public static FindPassSetFragment newInstance(String mobile, String Vcode) {
		FindPassSetFragment fragment = new FindPassSetFragment();
		Bundle arguments = new Bundle();
		// Index 0 holds the mobile number and index 1 the code, and onActivityCreated reads them
		// back in that order.
		arguments.putStringArray("MV", new String[] { mobile, Vcode });
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.find_pass_set, container, false);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		passwordInput = (EditText) getView().findViewById(R.id.editText1);
		confirmInput = (EditText) getView().findViewById(R.id.editText2);
		loader = LoaderFragment.newInstance(getString(R.string.Submit_now));
		if (getArguments() != null && getArguments().containsKey("MV")) {
			String[] s = getArguments().getStringArray("MV");
			mobile = s[0];
			vcode = s[1];
		}
		getView().findViewById(R.id.sub_pass_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_pass_btn:
			// The checks run in a fixed order: empty, then too short, then mismatched. Only the
			// first failure is reported, as a toast rather than as an error on a field.
			if (TextUtils.isEmpty(passwordInput.getText())
					|| TextUtils.isEmpty(confirmInput.getText())) {

				Toast.makeText(
						getActivity(),
						Html.fromHtml(String.format("<font color=%s>%s</font>",
								getString(R.string.error_text_color),
								getString(R.string.error_field_required))),
						Toast.LENGTH_SHORT).show();
			} else if (passwordInput.getText().length() < 6
					|| confirmInput.getText().length() < 6) {
				// Each field needs at least 6 characters. A 5-character entry in either field
				// stops here, before the two are compared.
				Toast.makeText(
						getActivity(),
						Html.fromHtml(String.format("<font color=%s>%s</font>",
								getString(R.string.error_text_color),
								getString(R.string.error_pass_length))),
						Toast.LENGTH_SHORT).show();
			} else if (!passwordInput.getText().toString()
					.equals(confirmInput.getText().toString())) {
				// The text is compared exactly, so a difference in case or a trailing space counts
				// as a mismatch.
				Toast.makeText(
						getActivity(),
						Html.fromHtml(String.format(
								"<font color=%s>%s</font>",
								getString(R.string.error_text_color),
								getString(R.string.error_two_pass))),
						Toast.LENGTH_SHORT).show();
			} else {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				// Both fields are equal at this point, so digesting the confirm field gives the
				// same digest as the password field would.
				new RequestTask(getActivity(), 81)
						.setListener(this).execute(mobile, vcode,
								MD5Util.md5(confirmInput.getText().toString()));
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onResult(int code, String result) {
		getActivity()
		.getSupportFragmentManager()
		.beginTransaction()
		.remove(loader)
		.commitAllowingStateLoss();
		if (!TextUtils.isEmpty(result)) {
			// The intent carries the mobile number first and the typed password second, under the
			// same "MV" key this fragment's own arguments use.
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("MV",new String[] { mobile, confirmInput.getText().toString() }));
			Toast.makeText(getActivity(), R.string.Submit_Resume_Success,
					Toast.LENGTH_SHORT).show();
			// Finishing after setResult delivers that intent to the activity that started this one
			// for a result.
			getActivity().finish();
		} else {
			Toast.makeText(getActivity(), R.string.Submit_Resume_Faild,
					Toast.LENGTH_SHORT).show();
		}

	}



}
