/*
 * Shows the user's history as swipeable fragment pages, with a row of tab labels above them and a
 * thin indicator line under the active tab. Tapping a tab moves the pager. Every page change,
 * whether from a tap or a swipe, reaches onPageSelected, which slides the line from the old tab
 * slot to the new one. The activity and its listeners share the slot width set in initIndicator
 * and currentIndex, so initIndicator must run before any page can change.
 */
package cn.drarivio.yiqixue;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarivio.yiqixue.adapter.HistoryFragmentAdapter;

/**
 * 我的历史记录页面
 * 
 */
public class MyHistoryActivity extends FragmentActivity {
	ViewPager viewPager;

	private ImageView indicatorLine;

	private TextView schoolTab;
	private TextView courseTab;
	private TextView tutorTab;

	private int tabWidth;

	/**
	 * Index of the page the indicator line currently sits under; onPageSelected updates it only
	 * after starting the slide animation.
	 */
	private int currentIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userhistory);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(new HistoryFragmentAdapter(
				getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		initIndicator();
		initTabs();
	}

	private void initTabs() {
		schoolTab = (TextView) findViewById(R.id.TvSchool);
		courseTab = (TextView) findViewById(R.id.tvCourse);
		tutorTab = (TextView) findViewById(R.id.tvTutor);
		schoolTab.setOnClickListener(new TabClickListener(0));
		courseTab.setOnClickListener(new TabClickListener(1));
		tutorTab.setOnClickListener(new TabClickListener(2));
		findViewById(R.id.tvClear).setOnClickListener(
				new HistoryTabClickListener(this));
	}

	/**
	 * The lint suppression covers setX, which exists only from API 11; older devices get the same
	 * offset as a left margin instead.
	 */
	@SuppressLint("NewApi")
	private void initIndicator() {
		indicatorLine = (ImageView) findViewById(R.id.iv_bottom_line);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// Each indicator step is half the screen width, e.g. 1080 px gives 540 px per step: the
		// third tab (tvTutor) is gone and the pager has two pages.
		tabWidth = (int) (screenWidth / 2.0);
		// The line is half of one step wide, e.g. 270 px on a 1080 px screen.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth / 2,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		indicatorLine.setLayoutParams(layoutParams);
		if (Build.VERSION.SDK_INT >= 11) {
			// An offset of one eighth of the screen centers the quarter-screen-wide line in the
			// first half: a 1080 px screen gives x = 135, so the line spans 135 to 405 px.
			indicatorLine.setX(screenWidth / 8.0F);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorLine.getLayoutParams();
			params.setMargins(screenWidth / 8, 0, 0, 2);
			indicatorLine.setLayoutParams(params);
		}
	}

	public class TabClickListener implements View.OnClickListener {
		private int position = 0;

		public TabClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(position);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			if (position != currentIndex) {
				// Offsets are relative to the line's laid-out place, so moving from page 0 to page
				// 1 on a 1080 px screen slides it from 0 to 540 px. Fill-after keeps it there, and
				// the next animation starts from that same spot.
				Animation animation = new TranslateAnimation(
						tabWidth * currentIndex, tabWidth * position, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(100);
				indicatorLine.startAnimation(animation);

				currentIndex = position;
			}
		}

	}
}
