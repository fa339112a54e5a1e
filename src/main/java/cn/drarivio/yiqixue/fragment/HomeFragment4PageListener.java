/*
 * Moves the dot indicator to match the selected page of the image pager. The page index is wrapped
 * by the size of the image list.
 */
package cn.drarivio.yiqixue.fragment;

import android.support.v4.view.ViewPager;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.view.BottomPoints;

import java.util.ArrayList;

class HomeFragment4PageListener implements ViewPager.OnPageChangeListener {
    final HomeFrgament4 fragment;
    /**
     * The image list is held by reference, so its current size is read at each page change.
     */
    private final ArrayList imageList;

    HomeFragment4PageListener(final HomeFrgament4 homeFrgament4, final ArrayList imageList) {
        this.fragment = homeFrgament4;
        this.imageList = imageList;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        ((BottomPoints) fragment.getView().findViewById(R.id.divier)).setCurrentIndex(i % imageList.size());
        ((BottomPoints) fragment.getView().findViewById(R.id.divier)).invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
