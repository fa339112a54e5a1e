package cn.drarivio.yiqixue;

import android.widget.Toast;

import cn.drarivio.yiqixue.medol.SchoolSite2;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.CollectionSetTask;

import java.util.ArrayList;

/**
 * Keeps the login user's collected school sites in step with a collect ("1") or uncollect ("0")
 * that the server accepted, then redraws the collection button.
 */
class CollectionResultListener implements CollectionSetTask.CollectionSetListener {
    final SchoolSiteInfoActivity2 activity;

    CollectionResultListener(SchoolSiteInfoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String status, boolean result) {
        if (status.equals("0")) {
            if (result) {
                if (null != StudyApp.getInstance().getLoginUser().getCollections()) {
                    ArrayList sites = StudyApp.getInstance().getLoginUser().getCollections()
                            .getSchoolSites();
                    for (int j = 0; j < sites.size(); j++) {
                        if (activity.siteId.equals(((SchoolSite2) sites.get(j)).getSchoolSiteId())) {
                            sites.remove(j);
                        }
                    }
                }
                Toast.makeText(activity, R.string.remove_collection,
                        Toast.LENGTH_SHORT).show();
            }
        }
        if (status.equals("1")) {
            if (result) {
                // The parsed detail is itself a SchoolSite2, the type the collection list holds.
                if (null != StudyApp.getInstance().getLoginUser().getCollections()) {
                    StudyApp.getInstance().getLoginUser().getCollections()
                            .getSchoolSites().add(0, activity.siteInfo);
                }
                Toast.makeText(activity, R.string.add_collection,
                        Toast.LENGTH_SHORT).show();
            }
        }
        activity.updateCollectionState();
    }
}
