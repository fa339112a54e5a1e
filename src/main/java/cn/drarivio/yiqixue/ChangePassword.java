/*
 * Changes the user's password. onClick checks the three fields, then sends MD5 hashes of the old
 * and new passwords through a RequestTask while a loader fragment covers the form. onResult
 * removes the loader and maps the reply: "1" stores the new hash in the user_info preferences and
 * closes, "0" reports failure, an empty reply means a network error, and other replies except
 * "-100" are only logged.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.drarivio.yiqixue.fragment.LoaderFragment;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;

public class ChangePassword extends FragmentActivity implements View.OnClickListener,
		RequestTask.ResultCallback {

	/**
	 * Kept as fields because onResult needs newPassword after the request returns.
	 */
	private String oldPassword,newPassword,confirmPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password);
		findViewById(R.id.btnok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		EditText eToldpsd = (EditText) findViewById(R.id.eToldpsd);
		EditText eTnewpsd1 = (EditText) findViewById(R.id.eTnewpsd1);
		EditText eTnewpsd2 = (EditText) findViewById(R.id.eTnewpsd2);
		oldPassword = eToldpsd.getText().toString().trim();
		newPassword = eTnewpsd1.getText().toString().trim();
		confirmPassword = eTnewpsd2.getText().toString().trim();
		// Each trimmed field must have at least 6 characters, so "abc12" is rejected before any
		// request is sent.
		if(oldPassword.length()<6||newPassword.length()<6||confirmPassword.length()<6){
			showToast("密码长度最少6位");
		}else if(!newPassword.equals(confirmPassword)){
			showToast("2次新密码输入不一致");
		}else{
			RequestTask task = new RequestTask(this,107);
			task.setListener(this);
			// The hashes are sent in the order old, then new.
			task.execute(new String[]{MD5Util.md5(oldPassword),MD5Util.md5(newPassword)});
			showLoading();
		}
	}

	private void showToast(String hint){
		Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onResult(int requestCode, String result) {
		hideLoading();
		if(TextUtils.isEmpty(result)){
			showToast("网络错误");
		}else if(TextUtils.equals(result, "1")){
			showToast("密码修改成功");
			// Saves the hash of the new password under userpd; commit writes synchronously before
			// the activity closes.
			getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("userpd", MD5Util.md5(newPassword)).commit();
			finish();
		}else if(TextUtils.equals(result, "0")){
			showToast("密码修改失败");
		}else if(!TextUtils.equals(result, "-100")){
			AppUtils.logDebug("change psd result=", result);
		}
	}

	private void showLoading(){
		findViewById(R.id.changepsdlayout).setVisibility(View.GONE);
		// Swaps the form for a fading loader; commitAllowingStateLoss avoids an exception once the
		// activity state is saved.
		getSupportFragmentManager().beginTransaction()
			.replace(R.id.FrameLayout, LoaderFragment.newInstance(getString(R.string.LoginLoading)))
			.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
	}
	
	private void hideLoading(){
		if (getSupportFragmentManager().findFragmentById(R.id.FrameLayout)!=null)
			getSupportFragmentManager()
					.beginTransaction()
					.remove(getSupportFragmentManager().findFragmentById(
							R.id.FrameLayout)).commitAllowingStateLoss();
		
		findViewById(R.id.changepsdlayout).setVisibility(View.VISIBLE);
	}
}
