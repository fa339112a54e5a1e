/*
 * Hosts SiteAllClassFragment for the school site and course ids taken from the intent. A retry
 * from the no-network fragment replaces the container with a new fragment built from the same
 * extras, so loading starts over instead of reusing the old instance.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.fragment.SiteAllClassFragment;

/**
 * 搜索结果-所有分类
 * 
 */
public class ResultAllClassActivity extends FragmentActivity implements NoNetWorkFragment.OnRetryListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framelayout);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						R.id.FrameLayout,
						SiteAllClassFragment.newInstance(
								getIntent().getStringExtra("schoolsiteid"),
								getIntent().getStringExtra("courseid")))
				.commitAllowingStateLoss();
	}
	
	@Override
	public void onRetry(String tag) {
		getSupportFragmentManager()
		.beginTransaction()
		.replace(
				R.id.FrameLayout,
				SiteAllClassFragment.newInstance(
						getIntent().getStringExtra("schoolsiteid"),
						getIntent().getStringExtra("courseid")))
		.commitAllowingStateLoss();
	}
	
}
