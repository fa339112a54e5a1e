/*
 * Shows a swipeable image gallery in which the user can delete the picture on screen. Three string
 * lists from the intent, "PicList", "id" and "states", are read as parallel lists indexed by pager
 * position. The page listener and the start-up code both go through updateIndex, which keeps the
 * page counter, currentIndex and the delete button's visibility in step with the visible page.
 * Confirming the delete dialog hands control to SaveImageDialogListener. A request result for code
 * 37 then removes the current entry from all three lists and rebuilds the pager.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.adapter.ImageViewPagerAdapter;
import cn.drarivio.yiqixue.request.RequestTask;

import java.util.ArrayList;

@SuppressWarnings({ "deprecation", "rawtypes" })
public class ShowImageActivity1 extends Activity implements View.OnClickListener,
		RequestTask.ResultCallback {

	private ViewPager pager;
	ArrayList picList = null;

	// Only page selection matters here; scroll callbacks are ignored.
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			updateIndex(index);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		setContentView(R.layout.showimageview);
		indexTitle = (TextView) findViewById(R.id.tvtitleHeadIndex);
		pager = (ViewPager) findViewById(R.id.ImageViewPager);
		states = getIntent().getStringArrayListExtra("states");
		pager.setOnPageChangeListener(new PageChangeListener());
		findViewById(R.id.deletepic).setOnClickListener(this);
		picList = getIntent().getStringArrayListExtra("PicList");
		ids = getIntent().getStringArrayListExtra("id");
		if (picList != null) {
			ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(this);
			adapter.setUrls(picList);
			pager.setAdapter(adapter);
			pager.setCurrentItem(getIntent().getIntExtra("Index", 0));
			// setCurrentItem does not go through the listener here, so updateIndex is called
			// directly to fill in the counter and button state.
			updateIndex(getIntent().getIntExtra("Index", 0));
		}
	}

	int currentIndex = -1;

	final void updateIndex(int index) {
		// The counter is one-based, so with three pictures, index 0 shows "1/3".
		indexTitle.setText("图片 " + (index + 1) + "/"
				+ pager.getAdapter().getCount());
		currentIndex = index;
		// A states entry of "1" hides the delete button for that picture; any other value shows
		// it.
		if ("1".equals(states.get(index))){
			findViewById(R.id.deletepic).setVisibility(View.GONE);
		} else {
			findViewById(R.id.deletepic).setVisibility(View.VISIBLE);
		}
	}

	private TextView indexTitle;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deletepic:
			buildDeleteDialog().show();
			break;
		}
	}

	ArrayList ids = null;

	ArrayList states = null;

	private AlertDialog buildDeleteDialog() {
		AlertDialog deleteDialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.action_about)
				.setTitle(R.string.alert_dialog_two_buttons_title)
				.setMessage(R.string.alert_dialog_msg_remove_pic)
				.setPositiveButton(R.string.remove_ok,
						new SaveImageDialogListener(this))
				.setNegativeButton(R.string.alert_dialog_cancel, null).create();
		return deleteDialog;
	}

	@Override
	public void onResult(int requestCode, String result) {
		switch (requestCode) {
		case 37:
			if (result != null && result.equals("1")) {
				Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
				// The same position is removed from all three lists so they stay aligned for later
				// deletes.
				picList.remove(currentIndex);
				ids.remove(currentIndex);
				states.remove(currentIndex);
				if (picList.size() == 0) {
					finish();
				}
				// A new adapter rebuilds the pager from the shortened list, which returns it to
				// the first page, so the counter and currentIndex are reset to match.
				ImageViewPagerAdapter adapter = new ImageViewPagerAdapter(this);
				adapter.setUrls(picList);
				pager.setAdapter(adapter);
				indexTitle.setText("图片 1/" + pager.getAdapter().getCount());
				currentIndex = 0;
			} else {
				Toast.makeText(this, "删除失败", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
