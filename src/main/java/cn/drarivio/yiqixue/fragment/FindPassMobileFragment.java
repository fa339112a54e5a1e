/*
 * Collects a mobile number for password recovery and sends it as a RequestTask of type 79. The
 * number must be filled in and exactly 11 characters long. While the request runs, a
 * LoaderFragment is laid over the R.id.FrameLayout container. The reply arrives in onResult, which
 * removes the loader and then either shows a toast or replaces this screen with
 * FindPassVCodeFragment, passing on the number and the reply text. The loader is built in
 * onActivityCreated, so onClick relies on that having run first.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Context;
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
import cn.drarivio.yiqixue.request.RequestTask;

public class FindPassMobileFragment extends Fragment implements View.OnClickListener,
		RequestTask.ResultCallback {
	/**
	 * Read in onClick and again in onResult, so the number passed on is whatever the field holds
	 * when the reply arrives.
	 */
	EditText mobileInput;
	private LoaderFragment loader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loader = LoaderFragment.newInstance(getString(R.string.Submit_now));
		mobileInput = (EditText) getView().findViewById(R.id.editText1);
		getView().findViewById(R.id.sub_moblie_btn).setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment has no place in a layout, so no view is inflated.
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.find_pass_mobile_submit,
				container, false);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_moblie_btn:
			// Clearing the old error first means a valid entry leaves no stale message on the
			// field.
			mobileInput.setError(null);
			if (TextUtils.isEmpty(mobileInput.getText())) {
				mobileInput.setError(Html.fromHtml(String.format(
						"<font color=%s>%s</font>",
						getString(R.string.error_text_color),
						getString(R.string.error_field_required))));
			} else if (mobileInput.getText().length() != 11) {
				// Only the character count is checked here. For example, a 10-digit entry lands on
				// this error, while any 11-character entry goes on to be sent.
				mobileInput.setError(Html.fromHtml(String.format(
						"<font color=%s>%s</font>",
						getString(R.string.error_text_color),
						getString(R.string.error_phone_number))));
			} else if (!loader.isAdded()) {
				// While the loader shows, the number is on its way; a second tap sends nothing.
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Closes the soft keyboard before the loader is added over the form.
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.FrameLayout, loader)
						.commitAllowingStateLoss();

				// The task reports back through onResult on this fragment, and the loader added
				// just above is what onResult removes.
				new RequestTask(getActivity(), 79)
						.setListener(this).execute(
								mobileInput.getText().toString());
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
		// An empty or null reply counts as a failed submit. The reply "0" shows the fixed error
		// toast. Any other text is handed on as the value for the code step.
		if (!TextUtils.isEmpty(result)) {
			if (result.equals("0")) {
				Toast.makeText(getActivity(), "服务器出错", Toast.LENGTH_SHORT).show();
			} else {
				// replace drops this fragment from the container, so moving on to the code step
				// discards this form.
				getActivity()
						.getSupportFragmentManager()
						.beginTransaction()
						.replace(
								R.id.FrameLayout,
								FindPassVCodeFragment.newInstance(
										mobileInput.getText().toString(),
										result)).commitAllowingStateLoss();

			}

		} else {
			Toast.makeText(getActivity(), R.string.Submit_Resume_Faild,
					Toast.LENGTH_SHORT).show();
		}
	}

}
