/*
 * Mine tab that shows the user page fragment and handles login, logout and registration. A user
 * who is not logged in is sent to the login screen on create. The user fragment is refreshed on
 * create and after every resume, so its view follows the current login state. Registration returns
 * the new mobile and password, which are used at once for an automatic login request.
 */
package cn.drarivio.yiqixue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.fragment.UserMainFragmentnew2;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.request.RequestTask.ResultCallback;

public class Tab_Me_Activity extends BaseLayoutActivity implements
		OnClickListener {
	private UserMainFragmentnew2 userMainFragment;

	public Tab_Me_Activity() {
		super(R.layout.view_userinfo);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		refreshUserFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.SignIn).setOnClickListener(this);
		((TextView) findViewById(R.id.i_want_teach_title))
				.setText(R.string.menu_mine);
		if (StudyApp.getInstance().getLoginUser() == null) {
			startLogin();
		}
		refreshUserFragment();

	}

	private void startLogin() {
		Intent loginIntent = new Intent(this, MineLoginActivity.class);
		startActivityForResult(loginIntent, 10);
	}

	/**
	 * The fragment is created once; if it is already attached, only its view is updated, otherwise
	 * it is put into UserMainFrameLayout.
	 */
	final void refreshUserFragment() {
		if (userMainFragment == null) {
			userMainFragment = new UserMainFragmentnew2();
		}
		if (userMainFragment.isAdded())
			userMainFragment.updateUserView();
		else {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.replace(R.id.UserMainFrameLayout, userMainFragment);
			transaction.commit();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register:

			Intent registeIntent = new Intent(Tab_Me_Activity.this,
					UserRegistActivity.class);
			// Opened under request code 100, which onActivityResult handles; request code 10 from
			// the login screens falls to the default case there.
			registeIntent.putExtra("REGISTER_TYPE", 30);
			startActivityForResult(registeIntent, 100);
			break;

		case R.id.SignIn:
			if (StudyApp.getInstance().getLoginUser() != null) {// 注销登陆
				new AlertDialog.Builder(Tab_Me_Activity.this)
						.setTitle("提示")
						.setMessage("确定要注销吗？")
						.setPositiveButton("确定",
								new LogoutClickListener(Tab_Me_Activity.this))
						.setNegativeButton("取消", null).show();
			} else {
				Intent loginIntent = new Intent(Tab_Me_Activity.this,
						MineLoginActivity.class);
				startActivityForResult(loginIntent, 10);
			}
			break;
		}
	}

	String mobile;
	String password;
	/**
	 * Receives the reply of the automatic login request sent after registration.
	 */
	private ResultCallback taskListener = new LoginResultCallback(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				// 获取电话号码 密码 用注册完成后自动登录
				if (data != null && data.hasExtra("MV")) {
					// MV holds the mobile at index 0 and the plain password at index 1; the
					// password goes out as its MD5 hash with request type 31, while both plain
					// values are kept in fields.
					String mv[] = data.getStringArrayExtra("MV");// 电话号码 密码
					mobile = mv[0];
					password = mv[1];
					RequestTask task = new RequestTask(Tab_Me_Activity.this,
							31);
					task.setListener(taskListener).execute(
							new String[] { mv[0], MD5Util.md5(mv[1]) });

				}
				Toast.makeText(getApplicationContext(), "..", Toast.LENGTH_SHORT)
						.show();

			}
			break;

		default:
			break;
		}

	}

}
