/*
 * Touch callbacks for an ad pager. A tap logs the click and opens the details screen for the ad
 * shown. Touch down pauses automatic scrolling and touch up resumes it later. Both depend on the
 * list view's shared autoScrollTask runnable.
 */
package cn.drarivio.yiqixue.view;

import android.content.Intent;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.ShowadsIntro;
import cn.drarivio.yiqixue.medol.AdParser;
import cn.drarivio.yiqixue.tool.AppUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

class AdClickListener implements ViewPagerCustomDuration.TouchListener{

	AdClickListener( TranslateListView translateListView,
			ArrayList<AdParser> ads) {
		super();
		listView = translateListView;
		this.ads = ads;
	}
	final TranslateListView listView;
	private final ArrayList<AdParser> ads;
	
	@Override
	public void onTap(ViewPagerCustomDuration pager) {
		// The page index wraps over the ads; for example, page 7 with 3 ads selects ads.get(1).
		// The ads list must not be empty, because a size of 0 makes the modulo throw
		// ArithmeticException.
		AdParser ad = ads.get(listView.getCurrentItem() % ads.size());
		
		AppUtils.runBackgroundTask(listView.context, "1", ad.getId());
		TCAgent.onEvent(listView.context, listView.context.getString(R.string.clickads), ad.getTitle());
		listView.context.startActivity(new Intent(listView.context, ShowadsIntro.class).putExtra("URL", ad.getUrl())
				.putExtra("TYPE", 1).putExtra("advert_intro", ad.getAdvertIntro()).putExtra("title", ad.getTitle()));
	}

	@Override
	public void onTouchUp(ViewPagerCustomDuration pager) {
		// Auto-scroll restarts 1500 ms after the finger lifts.
		listView.postDelayed(listView.autoScrollTask, 1500);
	}

	@Override
	public void onTouchDown(ViewPagerCustomDuration pager) {
		// Clearing the pending task stops the pager from advancing while the finger is down.
		listView.removeCallbacks(listView.autoScrollTask);
	}
	
}
