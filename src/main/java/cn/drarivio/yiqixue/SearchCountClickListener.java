package cn.drarivio.yiqixue;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.medol.SearchResult;

/**
 * A suggestion row: keeps its text in the history and opens its result list (TYPE 2,
 * "SearchText" = the row). The row view was inflated with the activity, so its context is the
 * activity.
 */
class SearchCountClickListener implements View.OnClickListener {
    final SearchSchoolSiteAcitivity.SearchResultAdapter adapter;
    private final int position;

    SearchCountClickListener(SearchSchoolSiteAcitivity.SearchResultAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SearchSchoolSiteAcitivity activity = (SearchSchoolSiteAcitivity) v.getContext();
        SearchResult result = adapter.getResult(position);
        activity.saveHistory(result.getText());
        Intent intent = new Intent(activity, SitWithCourseResultListActivityNew2.class);
        intent.putExtra("TYPE", 2);
        intent.putExtra("SearchText", result);
        activity.startActivity(intent);
    }
}
