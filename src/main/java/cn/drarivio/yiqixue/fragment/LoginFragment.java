/*
 * Runs sign-in either by username and password or through one of four ShareSDK platforms (Sina
 * Weibo, Tencent Weibo, Renren, QZone). While a RequestTask is running, a LoaderFragment sits in
 * R.id.FrameLayout and the form is hidden. Password logins send task 31 with the MD5 of the
 * password. A completed platform authorization fills static AppUtils fields, and the handler
 * copies them into the third-party fields before sending task 96. A "-1" from task 96 opens a
 * dialog offering to bind an existing account, which leads to task 99 when Thirdbindlogin returns
 * 20. A successful parse saves credentials to the "user_info" preferences, sets the StudyApp login
 * user and finishes the activity with RESULT_OK.
 */
package cn.drarivio.yiqixue.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.drarivio.yiqixue.ForgetPassWordActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.Thirdbindlogin;
import cn.drarivio.yiqixue.UserRegistActivity;
import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;

import com.androidquery.AQuery;

public class LoginFragment extends Fragment implements View.OnClickListener,
		RequestTask.ResultCallback {

	/**
	 * Created once in onActivityCreated and used for every view lookup, so any method that touches
	 * views needs onActivityCreated to have run first.
	 */
	private AQuery query;
	private String userName;
	private String password;
	/**
	 * The four third-party fields are filled by handler message 2. The bind and register
	 * listeners, the task 99 call and handleLoginResult all read them, and they stay null until a
	 * platform authorization has completed.
	 */
	String thirdPartyType;
	String openId;
	String thirdPartyToken;
	String thirdPartyNickname;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 10 comes back from the forget-password and register screens. Request 30 comes
		// back from Thirdbindlogin.
		switch (requestCode) {
		case 10:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// A returned "MV" string array holds the username at index 0 and the password
					// at index 1, and they are used to log in at once without the form.
					if (data.hasExtra("MV")) {
						String[] credentials = data.getStringArrayExtra("MV");
						query.id(R.id.Loginlayout).visibility(View.GONE);
						getChildFragmentManager()
								.beginTransaction()
								.replace(R.id.FrameLayout, new LoaderFragment())
								.setTransition(
										FragmentTransaction.TRANSIT_FRAGMENT_FADE)
								.commitAllowingStateLoss();
						// Kept in the fields so that handleLoginResult can save them to
						// preferences if the login succeeds.
						userName = credentials[0];
						password = credentials[1];
						// The password is hashed before sending, the same way attemptLogin does
						// it, so the server always receives the MD5 form.
						new RequestTask(getActivity(), 31)
								.setListener(LoginFragment.this).execute(credentials[0],
										MD5Util.md5(credentials[1]));
					}
				}
			}
			break;
		case 30:
			// Result code 20 means the user confirmed the binding. The intent then carries
			// "mobile" and a plain "password", which are sent together with the stored type,
			// openId, token and nickname.
			if (resultCode == 20) {
				// 调用绑定接口
				showLoader();
				new RequestTask(getActivity(), 99)
						.setListener(LoginFragment.this).execute(data.getStringExtra("mobile"),MD5Util.md5(data.getStringExtra("password")),thirdPartyType,openId,thirdPartyToken,thirdPartyNickname);
			} else {
				// 放弃绑定
				hideLoader();
			}
			break;
		}
	}

	/**
	 * The flag is stored in the arguments under "TEACHER_TYPE".
	 */
	public static LoginFragment newInstance(boolean teacherType) {
		LoginFragment f = new LoginFragment();

		Bundle args = new Bundle();
		args.putBoolean("TEACHER_TYPE", teacherType);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 分享的初始化
		ShareSDK.initSDK(getActivity(), "YOUR_SHARESDK_APP_KEY"); // 必须先初始化ShareSDK
		// The null check keeps an AQuery that already exists instead of building a second one.
		if (query == null)
			query = new AQuery(getView());
		query.id(R.id.LoginBtn).clicked(this);
		query.id(R.id.registerBtn).clicked(this);
		query.id(R.id.forgetBtn).clicked(this);


		query.id(R.id.tvxinlang).clicked(this);
		query.id(R.id.tvtengxun).clicked(this);
		query.id(R.id.tvrenren).clicked(this);
		query.id(R.id.tvqq).clicked(this);


		query.id(R.id.Title).text(R.string.Login);
		query.id(R.id.registerBtn).text(R.string.register);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no parent container, no view is inflated.
		if (container == null) {
			return null;
		}
		return inflater.inflate(R.layout.loginxml, container, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LoginBtn:
			attemptLogin();
			break;
		case R.id.forgetBtn:
			startActivityForResult(new Intent(getActivity(),
					ForgetPassWordActivity.class), 10);
			break;
		case R.id.registerBtn:
			startActivityForResult(new Intent(getActivity(),
					UserRegistActivity.class), 10);
			break;
		// Every platform branch follows the same order. It shows the loader, attaches
		// platformListener, and removes any stored account so that authorize() always asks the
		// user again rather than reusing a cached token.
		case R.id.tvxinlang:
			showLoader();
			Platform xinlang = new SinaWeibo(getActivity());
			xinlang.setPlatformActionListener(platformListener);
			if(xinlang.isValid()){
				xinlang.removeAccount();

			}
			xinlang.authorize();
			break;
		case R.id.tvtengxun:
			showLoader();
			Platform tencent = ShareSDK.getPlatform(getActivity(),
					TencentWeibo.NAME);
			tencent.setPlatformActionListener(platformListener);
			if(tencent.isValid()){
				tencent.removeAccount();

			}
			tencent.authorize();

			break;
		case R.id.tvrenren:
			showLoader();
			Platform renren = ShareSDK.getPlatform(getActivity(),
					Renren.NAME);
			renren.setPlatformActionListener(platformListener);
			if(renren.isValid()){
				renren.removeAccount();

			}
			renren.authorize();

			break;
		case R.id.tvqq:
			showLoader();
			Platform qzone = ShareSDK.getPlatform(getActivity(),
					QZone.NAME);
			qzone.setPlatformActionListener(platformListener);
			if(qzone.isValid()){
				qzone.removeAccount();

			}
			qzone.authorize();

			break;
		default:
			break;
		}
	}

	public void attemptLogin() {

		// Hides the keyboard first so that field errors and the loader are not covered.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(query.id(R.id.LoginBtn).getView()
				.getWindowToken(), 0);
		userName = query.id(R.id.userName).getText().toString();
		password = query.id(R.id.userPassWord).getText().toString();

		// Clears errors from an earlier attempt so that only the problems of this attempt are
		// shown.
		query.id(R.id.userName).getEditText().setError(null);
		query.id(R.id.userPassWord).getEditText().setError(null);

		boolean cancel = false;
		View focusView = null;
		if (TextUtils.isEmpty(password)) {
			// Error texts are wrapped in a font tag coloured with the error_text_color resource
			// and rendered through Html.fromHtml.
			query.id(R.id.userPassWord)
					.getEditText()
					.setError(
							Html.fromHtml(String.format("<font color=%s>%s</font>",
									getString(R.string.error_text_color),getString(R.string.error_field_required))));
			focusView = query.id(R.id.userPassWord).getEditText();
			cancel = true;
		} else if (password.length() < 6 || password.length() > 23) {
			query.id(R.id.userPassWord)
					.getEditText()
					.setError(
							Html.fromHtml(String.format("<font color=%s>%s</font>",
									getString(R.string.error_text_color),getString(R.string.error_invalid_password))));
			focusView = query.id(R.id.userPassWord).getEditText();
			cancel = true;
		}

		// The username is checked after the password, so when both are invalid the focus ends on
		// the username field.
		if (TextUtils.isEmpty(userName)) {
			query.id(R.id.userName)
					.getEditText()
					.setError(
							Html.fromHtml(String.format("<font color=%s>%s</font>",
									getString(R.string.error_text_color),getString(R.string.error_field_required))));
			focusView = query.id(R.id.userName).getEditText();
			cancel = true;
		}

		if (cancel) {

			focusView.requestFocus();
		} else {
			// The request is sent only when both checks pass.
			showLoader();
			new RequestTask(getActivity(), 31).setListener(this)
					.execute(userName, MD5Util.md5(password));
		}
	}

	/**
	 * commitAllowingStateLoss lets this run from platform callbacks that may arrive after the
	 * activity has saved its state.
	 */
	final void showLoader() {
		query.id(R.id.Loginlayout).visibility(View.GONE);
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.FrameLayout,
						LoaderFragment.newInstance(getString(R.string.LoginLoading)))
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commitAllowingStateLoss();
	}

	/**
	 * Removes whatever fragment is in FrameLayout, if there is one, and then shows the form again.
	 * This undoes both showLoader and the plain loader used in onActivityResult.
	 */
	final void hideLoader() {

        if(getChildFragmentManager().findFragmentById(R.id.FrameLayout) != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(getChildFragmentManager().findFragmentById(R.id.FrameLayout))
                    .commitAllowingStateLoss();
        }
		query.id(R.id.Loginlayout).visibility(View.VISIBLE);
	}

	@Override
	public void onResult(int taskType, String data) {
		// Empty data from any task is treated as a network failure: the loader is removed, the
		// form is restored and an error toast is shown.
		if (!TextUtils.isEmpty(data)) {

			switch (taskType) {
			case 31:

				AppUtils.logDebug("Method_Study_C2C_Login", data);

				handleLoginResult(data,false);

				break;
			case 96:
				AppUtils.logDebug("Method_Study_C2C_Third_Party_Login", data);
				// Task 96 answers "-1" when the third-party login needs a decision, so the
				// bind-or-login dialog is shown. Any other non-empty answer apart from "-2" is
				// treated as a login response.
				if(data.equals("-1")){
					showBindOldIdDialog();

				}else if(data.equals("-2")){
					Toast.makeText(getActivity(), "openid==null", Toast.LENGTH_LONG).show();

				}else{
					handleLoginResult(data, true);


				}

				break;

			case 97:
				AppUtils.logDebug("Method_Study_C2C_Third_Party_Register", data);
				handleLoginResult(data, true);

				break;
			case 99:
				AppUtils.logDebug("Method_Study_C2C_Third_Party_Bind_Step2", data);
				handleLoginResult(data,true);

                break;
			default:
				break;
			}
		} else {
            if(getChildFragmentManager().findFragmentById(R.id.FrameLayout) != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(getChildFragmentManager().findFragmentById(R.id.FrameLayout))
                        .commitAllowingStateLoss();
            }
			query.id(R.id.Loginlayout).visibility(View.VISIBLE);
			Toast.makeText(getActivity(), getString(R.string.error_network), Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * isThird decides what is saved to preferences. On failure the loader is removed and the form
	 * is restored.
	 */
	private void handleLoginResult(String data,boolean isThird){
		if (TextUtils.equals(data, "0")) {
			// 用户名或密码错误
            if(getChildFragmentManager().findFragmentById(R.id.FrameLayout) != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(getChildFragmentManager().findFragmentById(R.id.FrameLayout))
                        .commitAllowingStateLoss();
            }
			query.id(R.id.Loginlayout).visibility(View.VISIBLE);
			Toast.makeText(getActivity(), getString(R.string.error_login),
					Toast.LENGTH_LONG).show();
		} else {
			LoginResponse result = new LoginResponse().parse(data);
			// Success needs a parsed result whose userId is not empty. The userId must also be
			// numeric, because Integer.parseInt reads it for the presence service call.
			if (result != null && !TextUtils.isEmpty(result.getUserInfo().getUserId())) {
				try {
					if (StudyApp.getInstance().presenceService != null)
						StudyApp.getInstance().presenceService.invokeService(8001, Integer
								.parseInt(result.getUserInfo().getUserId()), 801);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				// 再存储到SP中
				SharedPreferences mPerferences = getActivity()
						.getSharedPreferences("user_info",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mPerferences.edit();
				// Third-party logins save the openid and platform type instead of a username.
				// Password logins save the username and the MD5 of the password, never the plain
				// text.
				if(isThird){
					editor.putBoolean("isthird", true);
					editor.putString("openid", openId);
					editor.putString("third_party_type", thirdPartyType);

				}else{
					editor.putBoolean("isthird", false);
					editor.putString("username",userName);

					editor.putString("userpd",MD5Util.md5(password));

				}
				// commit() writes synchronously, so the values are on disk before the activity
				// finishes.
				editor.commit();
				
				// 同时设置到StudyApp中
				StudyApp.getInstance().setLoginUser(result);
				try {
					if (StudyApp.getInstance().presenceService != null)
						StudyApp.getInstance().presenceService.invokeService(8001, Integer
								.parseInt(result.getUserInfo().getUserId()), 801);
				} catch (RemoteException e) {
					e.printStackTrace();
				}

				// The caller receives RESULT_OK with no data, meaning only that login succeeded.
				getActivity().setResult(Activity.RESULT_OK, null);
				getActivity().finish();
			} else {
                if(getChildFragmentManager().findFragmentById(R.id.FrameLayout) != null) {
                    getChildFragmentManager().beginTransaction()
                            .remove(getChildFragmentManager().findFragmentById(R.id.FrameLayout))
                            .commitAllowingStateLoss();
                }
				query.id(R.id.Loginlayout).visibility(View.VISIBLE);
				Toast.makeText(getActivity(), getString(R.string.error_login),
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Opens Thirdbindlogin with request 30, which onActivityResult handles. Integer.parseInt needs
	 * thirdPartyType to have been set by the handler.
	 */
	DialogInterface.OnClickListener bindListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			Intent bind = null;
			bind = new Intent(getActivity(), Thirdbindlogin.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("type", Integer.parseInt(thirdPartyType));
			mBundle.putString("token", thirdPartyToken);
			mBundle.putString("openid", openId);
			mBundle.putString("nickname", thirdPartyNickname);

			bind.putExtras(mBundle);
			startActivityForResult(bind, 30);

		}
	};

	/**
	 * Opens UserRegistActivity with the third-party details, using the extra keys exactly as
	 * written here, under request code 99.
	 */
	DialogInterface.OnClickListener registerListener = new DialogInterface.OnClickListener(){

		@Override
		public void onClick(DialogInterface dialog, int which) {

			Intent regist=new Intent(getActivity(), UserRegistActivity.class);
			Bundle myBundle = new Bundle();
			myBundle.putInt("thirdpartytype", Integer.parseInt(thirdPartyType));
			myBundle.putString("thirdpartytokrn", thirdPartyToken);
			myBundle.putString("openid", openId);
			myBundle.putString("thirdpartyname", thirdPartyNickname);
			regist.putExtras(myBundle);
			startActivityForResult(regist, 99);

		}
	};


	private void showBindOldIdDialog(){
		// The dialog cannot be cancelled, so the user has to choose either binding an old account
		// or the LoginFragmentLoginDialogListener path.
		new AlertDialog.Builder(getActivity())
		.setTitle(getString(R.string.titlebindoldid))
		.setPositiveButton(getString(R.string.bindoldid), bindListener)
		.setNegativeButton(getString(R.string.logindirect), new LoginFragmentLoginDialogListener(this))
		.setCancelable(false)
		.show();
	}

	/**
	 * ShareSDK may call these methods from another thread, so every callback posts its work to the
	 * UI thread before touching views.
	 */
	private PlatformActionListener platformListener = new PlatformActionListener() {

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// On an authorization error, shows the login error and brings back the form.
					Toast.makeText(getActivity(),
							getString(R.string.error_login), Toast.LENGTH_SHORT)
							.show();
					hideLoader();
				}
			});
		}

		@Override
		public void onComplete(final Platform p, int action,
				HashMap<String, Object> res) {

			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Copies the platform's stored user id, name, token and platform id into
					// static AppUtils fields, then signals the handler to carry on.
					AppUtils.mPlatform = p;
					AppUtils.mOpenId = p.getDb().getUserId();
					AppUtils.mUserName = p.getDb().getUserName();
					AppUtils.mToken = p.getDb().getToken();
					AppUtils.mThirdPartType = p.getId();
					handler.sendEmptyMessage(2);

				}
			});
		}

		@Override
		public void onCancel(Platform platform, int action) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// A cancelled authorization just brings back the form.
					hideLoader();
				}
			});
		}
	};


	 /**
	  * The handler is created together with the fragment, so its messages run on that thread's
	  * looper. Message 2 reads the AppUtils values set in onComplete.
	  */
	 Handler handler = new Handler() {  
	        public void handleMessage(android.os.Message msg) {  
	            //在这里接受来自子线程的消息  
	        	switch (msg.what) {
				case 2:
					Platform p = AppUtils.mPlatform;
					if (p != null) {
						// 填充OpenId
						openId = AppUtils.mOpenId;
						thirdPartyNickname = AppUtils.mUserName;
						thirdPartyToken = AppUtils.mToken;

						// Maps a platform id of 1 to 4 onto the strings "1" to "4". For example,
						// an id of 3 gives 3 - 1 == 2, which yields "3". Any other id leaves
						// thirdPartyType as it was.
						if (AppUtils.mThirdPartType - 1 == 0) {
							thirdPartyType = "1";
						} else if (AppUtils.mThirdPartType - 1 == 1) {
							thirdPartyType = "2";
						} else if (AppUtils.mThirdPartType - 1 == 2) {
							thirdPartyType = "3";
						} else if (AppUtils.mThirdPartType - 1 == 3) {
							thirdPartyType = "4";
						}

						// 第三方账号登录
						new RequestTask(getActivity(),
								96)
								.setListener(LoginFragment.this).execute(
										thirdPartyType, openId);

					}else{
						Toast.makeText(getActivity(), getString(R.string.error_network), Toast.LENGTH_LONG).show();
					
					}


					break;
				}  
	        }  
	  };

}
