/*
 * Handles a click on a search history row. It saves that entry's text and scores back into the
 * history, then opens the course result list in TYPE 0 mode with the scores as the "arr" extra.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SitWithCourseResultListActivityNew2;

class CourseResultClickListener implements View.OnClickListener {
	final TabSearchFragment.SearchHistoryAdapter searchAdapter;
	private final int position;

	CourseResultClickListener(
			final TabSearchFragment.SearchHistoryAdapter searchAdapter,
			final int position) {
		this.searchAdapter = searchAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// The entry is read by position each time it is used, so the position must still be valid
		// in the adapter when the click happens.
		this.searchAdapter.fragment.saveSearchHistory(this.searchAdapter.getEntry(position).getText(), this.searchAdapter.getEntry(position).getScores());

		Intent intent = new Intent(
				this.searchAdapter.fragment.getActivity(),
				SitWithCourseResultListActivityNew2.class);
		intent.putExtra("TYPE", 0);
		intent.putExtra("arr", this.searchAdapter.getEntry(position).getScores());
		this.searchAdapter.fragment.startActivity(intent);
	}

}
