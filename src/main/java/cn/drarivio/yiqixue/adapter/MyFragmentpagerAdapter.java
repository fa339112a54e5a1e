/*
 * Supplies four guide pages, each a GuiderFragment built from its own index 0 to 3.
 */
package cn.drarivio.yiqixue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.drarivio.yiqixue.fragment.GuiderFragment;

public class MyFragmentpagerAdapter extends FragmentPagerAdapter {

	public MyFragmentpagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment selectedFragment;
		switch (position) {
		case 0: {
			selectedFragment = GuiderFragment.newInstance(0);
			break;
		}
		case 1:
			selectedFragment = GuiderFragment.newInstance(1);
			break;
		case 2:
			selectedFragment = GuiderFragment.newInstance(2);
			break;
		case 3:
			selectedFragment = GuiderFragment.newInstance(3);
			break;
		// The pager asks only for positions below getCount, which is 4, so this null branch is
		// reached only by a direct call with another position.
		default:
			selectedFragment = null;
			break;
		}
		return selectedFragment;
	}

	@Override
	public int getCount() {
		return 4;
	}
}
