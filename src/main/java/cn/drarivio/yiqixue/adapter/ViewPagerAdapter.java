package cn.drarivio.yiqixue.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Serves prebuilt views from the list, never creating new ones. The list must not be null, because
 * getCount dereferences it.
 */
public class ViewPagerAdapter extends PagerAdapter {

	ArrayList views;

	public ViewPagerAdapter(ArrayList views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public void startUpdate(View arg0) {
		// do nothing

	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) views.get(arg1));
		// The view itself is the page key, matching the identity check in isViewFromObject.
		return views.get(arg1);
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView((View) views.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
		// do nothing

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Parcelable saveState() {
		// No state is saved, so the pages are rebuilt from the list after a restore.
		return null;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

}
