/*
 * On a confirmed logout, blanks the saved credentials and third-party login fields and notifies
 * the presence service with the current user's ID if that service is bound. It then clears the
 * application's login user and refreshes the user fragment.
 */
package cn.drarivio.yiqixue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.RemoteException;

import cn.drarivio.yiqixue.medol.StudyApp;

class LogoutClickListener implements android.content.DialogInterface.OnClickListener {
    final Tab_Me_Activity activity;

    LogoutClickListener(Tab_Me_Activity tab_Me_Activity) {
        this.activity = tab_Me_Activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences.Editor editor = activity.getSharedPreferences(
                "user_info", Context.MODE_PRIVATE).edit();
        // These keys mirror those LoginResultCallback writes, and the third-party fields are
        // emptied as well.
        editor.putString("username", "");
        editor.putString("userpd", "");
        editor.putString("login", "");
        editor.putBoolean("isthird", false);
        editor.putString("openid", "");
        editor.putString("third_party_type", "");
        editor.commit();


        // The presence call must come before setLoginUser(null), because it reads the user ID from
        // the login user.
        try {
            if (StudyApp.getInstance().presenceService != null) {
                StudyApp.getInstance()
                        .presenceService
                        .invokeService(
                                8002,
                                Integer.parseInt(StudyApp.getInstance()
                                        .getLoginUser().getUser().getUserId()),
                                801);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        StudyApp.getInstance().setLoginUser(null);
        activity.refreshUserFragment();
    }

}
