/*
 * Registration screen that adds a RegisteFragment to its frame container on first creation only.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.drarivio.yiqixue.fragment.RegisteFragment;

@SuppressWarnings("deprecation")
public class UserRegistActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msg_layout);
		// A recreated screen gets its fragments back from the saved state.
		if (savedInstanceState != null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// add is enough here, because this point is reached only when there is no saved state to
		// restore.
		transaction.add(R.id.FrameLayout, new RegisteFragment());
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.commit();
	}
}
