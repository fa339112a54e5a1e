/*
 * Handles the retry button after a failed load. It hides the failure view, shows the loader, and
 * asks the fragment to load again.
 */
package cn.drarivio.yiqixue.fragment;

import android.view.View;

import cn.drarivio.yiqixue.R;

class HomeFragment4RetryClickListener implements View.OnClickListener {
    final HomeFrgament4 fragment;

    HomeFragment4RetryClickListener(final HomeFrgament4 homeFrgament4) {
        this.fragment = homeFrgament4;
    }

    @Override
    public void onClick(View v) {
        // GONE takes the failure layout out of the layout completely, so the loading layout can
        // take its place.
        fragment.aq.id(R.id.failedlayout).visibility(View.GONE);
        fragment.aq.id(R.id.loadinglayout).visible();
        fragment.loadSecondBatch();
    }
}
