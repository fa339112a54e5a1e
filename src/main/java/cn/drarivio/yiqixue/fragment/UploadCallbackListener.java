/*
 * Result callback for the avatar upload task, code 78. An empty reply shows a network error and
 * "0" shows an upload failure. Any other reply is stored as the logged-in user's new avatar, and
 * the user view is refreshed.
 */
package cn.drarivio.yiqixue.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

class UploadCallbackListener implements RequestTask.ResultCallback {
	final UserMainFragmentnew2 userMainFragment;

	UploadCallbackListener(
			final UserMainFragmentnew2 userMainFragment) {
		super();
		this.userMainFragment = userMainFragment;
	}

	@Override
	public void onResult(int taskCode, String resultstr) {
		// Task codes other than 78 are ignored.
		switch (taskCode) {
		case 78:
			if (!TextUtils.isEmpty(resultstr)) {
				if (resultstr.equals("0")) {
					Toast.makeText(this.userMainFragment.getActivity(), "上传失败",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(this.userMainFragment.getActivity(), "上传成功",
							Toast.LENGTH_LONG).show();
					// The reply string itself becomes the avatar value; this needs a logged-in
					// user to be present.
					StudyApp.getInstance().getLoginUser().getUserInfo().setAvatar(resultstr);
					this.userMainFragment.updateUserView();
				}
			} else {
				Toast.makeText(this.userMainFragment.getActivity(), "网络错误",
						Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
