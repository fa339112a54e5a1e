/*
 * Keeps the guide's page indicator in step with the pager. On each page selection, the indicator
 * index is set to that page and the indicator is redrawn. Scroll callbacks are ignored.
 */
package cn.drarivio.yiqixue;

import android.support.v4.view.ViewPager;

class FirstGuiderPageChangeListener implements ViewPager.OnPageChangeListener {
    final FirstGuiderActivity activity;

    FirstGuiderPageChangeListener(FirstGuiderActivity firstGuiderActivity) {
        activity = firstGuiderActivity;
    }

    @Override
    public void onPageSelected(int stopPage) {
        activity.bottomPoints.setCurrentIndex(stopPage);
        activity.bottomPoints.invalidate();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
