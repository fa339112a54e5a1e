/*
 * Pages through a fixed list of ready-made views given at construction; each view is its own key
 * object and is added to or removed from the pager as its page comes and goes.
 */
package cn.drarivio.yiqixue.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	ArrayList views;

	public ViewPagerAdapter(ArrayList views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		// The list must not be null, since size is called on it directly.
		return views.size();
	}

	@Override
	public void startUpdate(View container) {
		// do nothing

	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) views.get(position));
	}

	@Override
	public void finishUpdate(View container) {
		// do nothing

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// Returning null saves no pager state, so restoreState has nothing to restore.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

}
