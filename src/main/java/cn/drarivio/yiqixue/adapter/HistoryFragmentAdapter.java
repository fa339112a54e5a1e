/*
 * Supplies a view pager with two pages, each a HistoryFragment built by its factory from the page
 * index, so the pages receive 0 and 1.
 */
package cn.drarivio.yiqixue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.drarivio.yiqixue.fragment.HistoryFragment;

public class HistoryFragmentAdapter extends FragmentPagerAdapter{

	public HistoryFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return HistoryFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		return 2;
	}

}
