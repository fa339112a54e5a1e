/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the "PicList" string-list
 * extra, opening on the page given by the "Index" extra.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import cn.drarivio.yiqixue.adapter.ImageViewPagerAdapter;

import java.util.ArrayList;

@SuppressWarnings({ "deprecation", "rawtypes" })
public class ShowImageActivity extends Activity {

	private ViewPager imageViewPager;
	ArrayList picList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(R.layout.showimageview);
		imageViewPager = (ViewPager) findViewById(R.id.ImageViewPager);
		// Without the list the pager gets no adapter and stays empty; a missing "Index" falls back
		// to the first page.
		picList = getIntent().getStringArrayListExtra("PicList");
		if (picList != null) {
			ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(this);
			adapter.setUrls(picList);
			imageViewPager.setAdapter(adapter);
			imageViewPager.setCurrentItem(getIntent().getIntExtra("Index", 0));
		}
	}

}
