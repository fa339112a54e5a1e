/*
 * Keeps the dot indicator in step with the ad pager. Each time a page is selected, the page index
 * is mapped onto the number of ads parsed from the stored key.
 */
package cn.drarivio.yiqixue.fragment;

import android.support.v4.view.ViewPager;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.AdParser;
import cn.drarivio.yiqixue.view.BottomPoints;

class HomeFragment2PageListener implements ViewPager.OnPageChangeListener {
    final HomeFrgament2 fragment;
    private final String key;

    HomeFragment2PageListener(final HomeFrgament2 homeFrgament2, final String key) {
        this.fragment = homeFrgament2;
        this.key = key;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        ((BottomPoints) fragment.getView().findViewById(R.id.divier)).setCurrentIndex(i % new AdParser().parse(key).size());
        ((BottomPoints) fragment.getView().findViewById(R.id.divier)).invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
