/*
 * Pull-to-refresh handler for the user page that logs in again with credentials saved in the
 * "user_info" preferences. Third-party accounts send the stored party type and openid with task
 * 96, and other accounts send the stored user name and password value with task 31. Either request
 * reports back to the user fragment. Each needs non-empty saved values and a logged-in user;
 * otherwise the spinner is stopped at once.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class UserMainRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final UserMainFragmentnew2 userMainFragment;

	UserMainRefreshListener(
			final UserMainFragmentnew2 userMainFragment) {
		super();
		this.userMainFragment = userMainFragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		SharedPreferences sp = this.userMainFragment.getActivity()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// The isthird flag chooses the login path and defaults to false, so missing preferences
		// take the name-and-password path.
		if (sp.getBoolean("isthird", false)) {
			String openid = sp.getString("openid", "");
			String partType = sp.getString("third_party_type", "");
			AppUtils.logDebug(openid, partType);
			if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(partType)
					&& StudyApp.getInstance().getLoginUser() != null) {
				RequestTask task = new RequestTask(
						this.userMainFragment.getActivity(), 96);
				task.setListener(this.userMainFragment);
				// Arguments go in the order party type, then openid.
				task.execute(partType, openid);
			} else {
				// No request is made, so nothing else would end the spinner.
				refreshView.onRefreshComplete();
			}
		} else {
			String name = sp.getString("username", "");
			String passwordMd5 = sp.getString("userpd", "");
			// the stored password is never written to the log
			AppUtils.logDebug(name + "name====", "******");
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(passwordMd5)
					&& StudyApp.getInstance().getLoginUser() != null) {
				RequestTask task = new RequestTask(
						this.userMainFragment.getActivity(), 31);
				task.setListener(this.userMainFragment);
				// Arguments go in the order user name, then stored password value.
				task.execute(name, passwordMd5);
			} else {
				refreshView.onRefreshComplete();
			}
		}
	}
}
