/*
 * Lists the user's enrollments in a MyActivityList fragment under the mytuaninfo title.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.tool.FragmentUtils;

public class UserEnrollmentListActivity extends FragmentActivity implements NoNetWorkFragment.OnRetryListener{
	
	private MyActivityList activityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg_layout);
		((TextView)findViewById(R.id.Title)).setText(R.string.mytuaninfo);
		activityList = new MyActivityList();
		FragmentUtils.replaceFragment(this, R.id.FrameLayout, activityList);
	}

	/**
	 * A retry from the no-network fragment puts in a new MyActivityList instance rather than
	 * reusing the one that failed.
	 */
	@Override
	public void onRetry(String retryTag) {
		activityList = new MyActivityList();
		FragmentUtils.replaceFragment(this, R.id.FrameLayout, activityList);
	}
}
