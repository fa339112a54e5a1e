/*
 * Final registration step, where the user enters a nickname, a password and a district. These are
 * submitted together with the phone number and verification code the fragment was created with.
 * newInstance stores the phone and code as arguments, onCreateView inflates the form, and
 * onActivityCreated binds the fields and fills the district picker from a province, city and
 * district asset XML. A valid submit hides the keyboard, adds a loading fragment and runs task 85.
 * onResult then removes the loader and, on the reply "1", hands the phone and password back to the
 * activity and finishes it.
 */
package cn.drarivio.yiqixue.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import cn.drarivio.yiqixue.medol.Region;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.view.PDCLinearlayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class UserRegisStep3User extends Fragment implements View.OnClickListener,
		RequestTask.ResultCallback {

	/**
	 * Build through this factory so that getPhone and getVcode find their arguments; a fragment
	 * built any other way gets null for both.
	 */
	public static UserRegisStep3User newInstance(String phone, String vcode) {
		UserRegisStep3User fragment = new UserRegisStep3User();
		Bundle bundle = new Bundle();
		bundle.putString("Phone", phone);
		bundle.putString("Vcode", vcode);
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Returns null instead of failing when there are no arguments or the key is absent.
	 */
	private String getPhone() {
		if (getArguments() != null && getArguments().containsKey("Phone")) {
			return getArguments().getString("Phone");
		} else {
			return null;
		}
	}

	private String getVcode() {
		if (getArguments() != null && getArguments().containsKey("Vcode")) {
			return getArguments().getString("Vcode");
		} else {
			return null;
		}
	}

	private EditText nicknameInput;
	private EditText passwordInput;

	private PDCLinearlayout districtPicker;
	private LoaderFragment loadingFragment;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// When onCreateView returned no view, nothing is bound here and the loader is not created.
		if (getView() == null)
			return;

		// The loader is created once and is added and removed again on each submit.
		loadingFragment = LoaderFragment.newInstance(getString(R.string.Submit_now));

		nicknameInput = (EditText) getView()
				.findViewById(R.id.RegisterUserNicName);
		passwordInput = (EditText) getView().findViewById(
				R.id.RegisterUserPassWord);
		districtPicker = (PDCLinearlayout) getView().findViewById(
				R.id.PDCLinearlayout);
		getView().findViewById(R.id.RegisterSubmitBtn).setOnClickListener(this);

		// If the asset cannot be read, a toast reports it and the picker gets no data.
		try {
			InputStream xmlStream = getActivity().getAssets().open(
					"utility_Province_City_District_List.xml");
			String xmlString = AppUtils.readStream(xmlStream);
			Region parser = new Region();
			ArrayList provinceEntities = parser
					.getProvinces(xmlString);

			districtPicker.setData(provinceEntities, null);

		} catch (IOException e) {
			Toast.makeText(getActivity(), R.string.parse_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment has no view, which onActivityCreated checks before
		// binding.
		if (container == null) {
			return null;
		}

		return inflater
				.inflate(R.layout.mobile_register, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RegisterSubmitBtn:
			submitRegister();
			break;

		default:
			break;
		}
	}

	private void submitRegister() {

		boolean hasError = false;
		View focusView = null;

		this.nicknameInput.setError(null);
		this.passwordInput.setError(null);

		String password = passwordInput.getText().toString();
		String nickname = nicknameInput.getText().toString();

		// Password is checked before nickname, so when both fail focusView is overwritten and the
		// nickname field gets focus.
		if (TextUtils.isEmpty(password)) {
			passwordInput.setError(Html.fromHtml(String.format(
					"<font color=%s>%s</font>",
					getString(R.string.error_text_color),
					getString(R.string.error_field_required))));
			focusView = passwordInput;
			hasError = true;
		} else if (password.length() < 6 || password.length() > 23) {
			// Reached when the length falls outside 6 to 23 characters inclusive, e.g. a length of
			// 5 or 24.
			passwordInput.setError(Html.fromHtml(String.format(
					"<font color=%s>%s</font>",
					getString(R.string.error_text_color),
					getString(R.string.error_invalid_password))));
			focusView = passwordInput;
			hasError = true;
		}

		if (TextUtils.isEmpty(nickname)) {
			nicknameInput.setError(Html.fromHtml(String.format(
					"<font color=%s>%s</font>",
					getString(R.string.error_text_color),
					getString(R.string.error_field_required))));
			focusView = nicknameInput;
			hasError = true;
		}

		// focusView is non-null whenever hasError is true, because every error branch assigns
		// both.
		if (hasError) {
			focusView.requestFocus();
		} else {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);

			final FragmentManager fm = getActivity()
					.getSupportFragmentManager();
			// The loader added here is removed in onResult, whatever the reply.
			fm.beginTransaction().add(R.id.FrameLayout, loadingFragment)
					.commitAllowingStateLoss();

			districtPicker.getSelectedDistrict();
			RequestTask submitTask = new RequestTask(getActivity(), 85);
			submitTask.setListener(this);
			// Task 85 takes phone, code, the MD5 of the password, nickname and selected district,
			// in that order.
			submitTask.execute(getPhone(), getVcode(), MD5Util.md5(password), nickname, districtPicker.getSelectedDistrict());
		}
	}

	@Override
	public void onResult(int taskCode, String resultstr) {
		// The loader is removed first, before the reply is checked, so it goes away on failure
		// too.
		final FragmentManager fm = getActivity().getSupportFragmentManager();
		fm.beginTransaction().remove(loadingFragment).commitAllowingStateLoss();

		// Only the exact reply "1" counts as success; an empty reply or any other text shows the
		// failure toast.
		if (!TextUtils.isEmpty(resultstr) && resultstr.equals("1")) {
			// The "MV" extra carries the phone and the password as typed, not its MD5.
			getActivity().setResult(
					Activity.RESULT_OK,
					new Intent().putExtra("MV",
							new String[] { getPhone(),
									passwordInput.getText().toString() }));
			getActivity().finish();
			Toast.makeText(getActivity(), getString(R.string.studycoin_register),
					Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), "注册失败",
					Toast.LENGTH_LONG).show();
		}
		
	}

}
