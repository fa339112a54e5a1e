/*
 * Supplies a view pager with two pages, each a CollectionFragment built by its factory from the
 * page index, so the pages receive 0 and 1.
 */
package cn.drarivio.yiqixue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.drarivio.yiqixue.fragment.CollectionFragment;

public class CollectionFragmentAdapter extends FragmentPagerAdapter{

	public CollectionFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return CollectionFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return 2;
	}

}
