/*
 * Paging trigger for the pull-to-refresh list. When the last item shows and more pages exist, it
 * shows the refreshing indicator, advances the page number and calls loadData(false).
 */
package cn.drarivio.yiqixue.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListLastItemListener implements
		PullToRefreshBase.OnLastItemVisibleListener {
	final RefreshExpandListFragment listFragment;

	ListLastItemListener(
			final RefreshExpandListFragment listFragment) {
		this.listFragment = listFragment;
	}

	@Override
	public void onLastItemVisible() {
		if (listFragment.hasMorePages) {
			listFragment.pullToRefreshView
					.setRefreshing();
			listFragment.page += 1;
			listFragment.loadData(false);
		}
	}
}
