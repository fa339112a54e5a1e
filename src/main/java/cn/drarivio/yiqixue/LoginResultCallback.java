/*
 * Processes the response to a login request. A null result shows a network-error toast. Otherwise
 * the response is parsed, and if it carries a non-empty user ID the code does four things in
 * order: it notifies the presence service when that service is bound, saves the mobile number and
 * an MD5 hash of the password to preferences as a non-third-party login, stores the user in the
 * application, and refreshes the user fragment. An unparsed response or an empty user ID shows a
 * login-error toast.
 */
package cn.drarivio.yiqixue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import cn.drarivio.yiqixue.medol.LoginResponse;
import cn.drarivio.yiqixue.medol.MD5Util;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

class LoginResultCallback implements RequestTask.ResultCallback {
    final Tab_Me_Activity activity;

    LoginResultCallback(Tab_Me_Activity tab_Me_Activity) {
        this.activity = tab_Me_Activity;
    }

    @Override
    public void onResult(int requestId, String result) {

        if (result == null) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.error_network), Toast.LENGTH_LONG)
                    .show();
        } else {
            LoginResponse loginResponse = new LoginResponse()
                    .parse(result);


            if (loginResponse != null) {
                // getUser() is used without a check, so a parsed response is expected to always
                // carry a user object.
                if (!TextUtils.isEmpty(loginResponse.getUser()
                        .getUserId())) {
                    try {

                        if (StudyApp.getInstance().presenceService != null) {

                            // A RemoteException from this call is only logged, so the login still
                            // completes when the presence call fails.
                            StudyApp.getInstance()
                                    .presenceService
                                    .invokeService(
                                            8001,
                                            Integer.parseInt(loginResponse
                                                    .getUser().getUserId()),
                                            801);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Only a hash of the password is stored, under the same keys that
                    // LogoutClickListener clears.
                    SharedPreferences.Editor editor = activity.getSharedPreferences(
                            "user_info", Context.MODE_PRIVATE).edit();
                    editor.putBoolean("isthird", false);
                    editor.putString("username", activity.mobile);
                    editor.putString("userpd", MD5Util.md5(activity.password));
                    editor.commit();
                    // The login user is set before the refresh so the fragment reads the new user.
                    StudyApp.getInstance().setLoginUser(loginResponse);

                    activity.refreshUserFragment();

                } else {
                    Toast.makeText(activity.getApplicationContext(),
                            activity.getString(R.string.error_login),
                            Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(activity.getApplicationContext(),
                        activity.getString(R.string.error_login), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
