package cn.drarivio.yiqixue;

import android.view.View;

/**
 * The last history row: clears the search history. The row view was inflated with the activity.
 */
class SearchClickListener implements View.OnClickListener {
    final SearchSchoolSiteAcitivity.HistoryAdapter adapter;

    SearchClickListener(SearchSchoolSiteAcitivity.HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((SearchSchoolSiteAcitivity) v.getContext()).clearHistory();
    }
}
