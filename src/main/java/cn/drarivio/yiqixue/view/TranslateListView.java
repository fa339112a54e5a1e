/*
 * Pager of ad images that scrolls on its own. loadAds turns each AdParser into an ImageView page,
 * sets the pages, schedules the auto-scroll task and installs a click listener that is given the
 * ads. Passing null removes the listener and the pending auto-scroll task.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.adapter.ViewPagerAdapter;
import cn.drarivio.yiqixue.medol.AdParser;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Iterator;

public class TranslateListView extends ViewPagerCustomDuration {

	Runnable autoScrollTask = new AutoScrollTask(this);
	
	private AQuery imageLoader;

	Context context;

	public TranslateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		imageLoader = new AQuery(context);
		setScrollDuration(2d);
	}

	public TranslateListView(Context context) {
		super(context);
		this.context = context;
		imageLoader = new AQuery(context);
		setScrollDuration(2d);
	}

	final void initScroller() {
		// The first auto-scroll runs 3000 ms after the adapter is set.
		postDelayed(autoScrollTask, 3000l);
	}

	/**
	 * 加载广告（广告ViewPager翻滚及显示）
	 * @param ads
	 *            ArrayList，广告信息
	 */
	public void loadAds(final ArrayList ads) {
		if (ads != null) {
			ArrayList children = new ArrayList();

			for (Iterator ii = ads.iterator(); ii.hasNext();) {
				AdParser ad = (AdParser) ii.next();
				ImageView imageView = (ImageView) LayoutInflater.from(context)
						.inflate(R.layout.simple_image, null);
				// A bitmap already in AQuery's cache is shown directly. Otherwise AQuery loads the
				// URL with memory and file caching, using the ad drawable as the fallback and
				// showing the decoded ad drawable while loading.
				if (imageLoader.getCachedImage(ad.getImageUrl())!=null) {
					imageView.setImageBitmap(imageLoader.getCachedImage(ad.getImageUrl()));
					
				} else {
					imageLoader.id(imageView).image(ad.getImageUrl(), true, true, 0, R.drawable.ad, BitmapFactory.decodeResource(context.getResources(), R.drawable.ad), -1);
				}
				children.add(imageView);
			}

			setAdapter(new ViewPagerAdapter(children));
			initScroller();
			setListener(new AdClickListener(this, ads));

		} else {
			setListener(null);
			removeCallbacks(autoScrollTask);
		}
	}
}
