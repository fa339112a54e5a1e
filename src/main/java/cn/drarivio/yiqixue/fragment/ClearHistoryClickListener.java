/*
 * Click listener that reaches the owning search fragment through the history adapter and asks it
 * to clear the saved search history.
 */
package cn.drarivio.yiqixue.fragment;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener {
	final TabSearchFragment.SearchHistoryAdapter searchAdapter;

	ClearHistoryClickListener(
			final TabSearchFragment.SearchHistoryAdapter searchAdapter) {
		this.searchAdapter = searchAdapter;
	}

	@Override
	public void onClick(View v) {
		searchAdapter.fragment.clearSearchHistory();
	}

}
