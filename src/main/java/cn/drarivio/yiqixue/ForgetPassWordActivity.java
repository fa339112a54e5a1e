/*
 * Hosts the password recovery flow by placing FindPassMobileFragment into the FrameLayout
 * container.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.drarivio.yiqixue.fragment.FindPassMobileFragment;

public class ForgetPassWordActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		// commitAllowingStateLoss lets the commit go through even after state has been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayout, new FindPassMobileFragment()).commitAllowingStateLoss();
	}
}
