/*
 * Hosts a ShareListFragment, placed into the FrameLayout container of the framelayout layout as
 * soon as the activity is created.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.drarivio.yiqixue.fragment.ShareListFragment;

public class ShareListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.framelayout);
		getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayout, new ShareListFragment()).commit();
	}
	
}
