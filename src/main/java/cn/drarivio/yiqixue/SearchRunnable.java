package cn.drarivio.yiqixue;

import cn.drarivio.yiqixue.request.RequestTask;

/**
 * Asks for the suggestions with their result counts for the current text (request 68); the
 * reply arrives in SearchSchoolSiteAcitivity.onResult.
 */
class SearchRunnable implements Runnable {
    final SearchSchoolSiteAcitivity activity;

    SearchRunnable(SearchSchoolSiteAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchTask = new RequestTask(activity, 68);
        activity.searchTask.setListener(activity);
        activity.searchTask.execute(activity.searchText.toString());
    }
}
