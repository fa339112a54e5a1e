package cn.drarivio.yiqixue;

import android.content.Intent;
import android.view.View;

/**
 * A history row: moves the word to the front of the history and opens the direct search result
 * list (TYPE 3, "TEXT"). The row view was inflated with the activity.
 */
class SearchResultClickListener implements View.OnClickListener {
    final SearchSchoolSiteAcitivity.HistoryAdapter adapter;
    private final int position;

    SearchResultClickListener(SearchSchoolSiteAcitivity.HistoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SearchSchoolSiteAcitivity activity = (SearchSchoolSiteAcitivity) v.getContext();
        String text = adapter.getHistoryItem(position);
        activity.saveHistory(text);
        Intent intent = new Intent(activity, SitWithCourseResultListActivityNew2.class);
        intent.putExtra("TYPE", 3);
        intent.putExtra("TEXT", text);
        activity.startActivity(intent);
    }
}
