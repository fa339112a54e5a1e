/*
 * Pages through a list of image URLs, inflating one page view per URL that loads its picture from
 * the web while a progress bar shows. setUrls replaces the list, and with no list the pager has
 * zero pages.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.drarivio.yiqixue.R;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class ImageViewPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList urls;

	public ImageViewPagerAdapter(Context context) {
		this.context = context;
	}

	public void setUrls(ArrayList urls) {
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View cellView = LayoutInflater.from(context).inflate(R.layout.viewpager_imageview, null);
		// The list is untyped, so each element must be a String or this cast throws.
		String imageurl = (String) urls.get(position);
		AQuery aq = new AQuery(cellView);
		cellView.findViewById(R.id.WebPicView).setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		aq.id(R.id.WebPicView).progress(R.id.ProgressBar).webImage(imageurl, true, false, Color.parseColor("#EDEDED"));
		((ViewPager) container).addView(cellView, 0);
		// Returning the view itself makes it the key object that isViewFromObject compares and
		// destroyItem removes.
		return cellView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
