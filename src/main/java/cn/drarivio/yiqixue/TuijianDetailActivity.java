/*
 * Shows a recommendation detail: a title, an HTML reason, a preview image with a play button, the
 * schools where it can be used and a row of pictures. onCreate binds the fixed views, then
 * loadDetail shows a loading fragment, hides the content and sends request type 118 with the id
 * from the "tuijianid" extra. onResult replaces the loading fragment with a no-network fragment
 * when the reply is empty or invalid; otherwise it removes the loading fragment and fills in the
 * content. A retry from the no-network fragment calls loadDetail again.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import cn.drarivio.yiqixue.adapter.DistanceComparator;
import cn.drarivio.yiqixue.adapter.PicAdapter;
import cn.drarivio.yiqixue.adapter.SchoolPromotionDetailAdapter;
import cn.drarivio.yiqixue.fragment.LoaderFragment;
import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.medol.RecommendInfo;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.request.RequestTask.ResultCallback;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.view.MyGridView;
import cn.drarivio.yiqixue.view.MyPromotionDetailListView;

import java.util.ArrayList;
import java.util.Collections;

public class TuijianDetailActivity extends FragmentActivity implements OnClickListener, ResultCallback, NoNetWorkFragment.OnRetryListener {
	private AQuery aq;
	/**
	 * 使用学校list
	 */
	private MyPromotionDetailListView useSchoolList = null;
	/**
	 * The full site list from the detail, sorted with DistanceComparator when it has two or more
	 * entries; the more-sites screen gets all of it.
	 */
	private ArrayList siteList = null;// 可使用学校list
	private SchoolPromotionDetailAdapter siteAdapter = null;// 使用学校adapter

	private ArrayList pictureList = null;// 图片list
	private PicAdapter pictureAdapter = null;// 图片adapter

	private MyGridView pictureGrid = null;// 图片grid
	RecommendInfo detail;// 推荐详情
	private String tuijianId;// 推荐id
	private LinearLayout moreSiteLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuijian_detail);
		tuijianId = getIntent().getStringExtra("tuijianid");
		aq = new AQuery(this);
		aq.id(R.id.sitename).text(
				getIntent().getStringExtra("sitename"));
		bindViews();
		loadDetail();
		AppUtils.runBackgroundTask(this, "3", tuijianId);
	}

	private void bindViews() {
		useSchoolList = (MyPromotionDetailListView) findViewById(R.id.shiyongschool);
		pictureGrid = (MyGridView) findViewById(R.id.tuijian_gridview);
		moreSiteLayout = (LinearLayout) findViewById(R.id.showmoresite);
		moreSiteLayout.setOnClickListener(this);
	}

	private void loadDetail() {
		// Reuses a fragment still tagged "loading" if there is one; the no-network replace removes
		// it, so a retry creates a new one.
		if (getSupportFragmentManager().findFragmentByTag("loading") != null)
			getSupportFragmentManager()
					.beginTransaction()
					.show(getSupportFragmentManager().findFragmentByTag(
							"loading")).commit();
		else
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.framelayout, new LoaderFragment(), "loading")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.commit();
		aq.id(R.id.contentlayout).visibility(View.GONE);
		RequestTask task = new RequestTask(this, 118);
		task.setListener(this);
		task.execute(new String[] { tuijianId });
	}

	@Override
	public void onResult(int requestType, String result) {
		// An empty reply is treated as a network failure for any request type.
		if (TextUtils.isEmpty(result)) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.framelayout, new NoNetWorkFragment())
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
					.commit();
		} else {
			switch (requestType) {
			case 118:
				AppUtils.logDebug("推荐详情", result);
				detail = new RecommendInfo().validate(result);
				// validate returns null for a reply it cannot use, and that is shown the same way
				// as a network failure.
				if (detail == null) {
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.framelayout, new NoNetWorkFragment())
							.setTransition(
									FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
							.commit();
					return;
				}
				aq.id(R.id.contentlayout).visible();
				// Removes whatever fragment is in framelayout, normally the loading one, once
				// there is content to show.
				if (getSupportFragmentManager().findFragmentById(
						R.id.framelayout) != null)
					getSupportFragmentManager()
							.beginTransaction()
							.remove(getSupportFragmentManager().findFragmentById(
									R.id.framelayout)).commit();
				bindDetailViews();
				aq.id(R.id.tvtitle).text(detail.getVideoTitle());
				Spanned recommendReason = Html.fromHtml(detail
						.getRecommendReason());
				if (recommendReason != null)
					aq.id(R.id.intro).text(recommendReason);
				pictureList = detail.getImgPaths();// 图片取得
				siteList = detail.getSchoolSites();// 可使用学校信息一览盖
				/* 使用学校 begin */
				if (siteList != null && siteList.size() >= 2) {// 使用学校有两家及以上的场合
					moreSiteLayout.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tvhowmany)).setText(siteList
							.size() + "家");
					Collections.sort(siteList, new DistanceComparator());
					ArrayList newList = new ArrayList();
					newList.add(siteList.get(0));
					siteAdapter = new SchoolPromotionDetailAdapter(newList, this);
					useSchoolList.setAdapter(siteAdapter);

				} else {
					moreSiteLayout.setVisibility(View.GONE);
					siteAdapter = new SchoolPromotionDetailAdapter(siteList, this);
					useSchoolList.setAdapter(siteAdapter);
				}
				/* 使用学校 end */
				/* 图片展示 begin */
				if (pictureList == null || pictureList.isEmpty()) {
					aq.id(R.id.mScrollView).visibility(View.GONE);
					break;
				}
				aq.id(R.id.mScrollView).visible();
				pictureAdapter = new PicAdapter(this);
				pictureAdapter.setUrls(pictureList);

				int size = pictureList == null ? 0 : pictureList.size();
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// The grid is one row with one column per picture; for example, widthPixels 1080
				// and density 3 give itemWidth (1080 - 75) / 2 = 502, and 4 pictures give a grid
				// (15 + 502) * 4 = 2068 pixels wide.
				int itemWidth = (int) ((metrics.widthPixels - 25 * metrics.density) / 2);

				LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(
						(int) ((metrics.density * 5 + itemWidth) * size),
						LinearLayout.LayoutParams.MATCH_PARENT);
				pictureGrid.setColumnWidth(itemWidth);
				pictureGrid.setStretchMode(GridView.NO_STRETCH);
				pictureGrid.setNumColumns(size);
				pictureGrid.setLayoutParams(imageLayoutParams);
				pictureGrid.setAdapter(pictureAdapter);
				pictureGrid
						.setOnItemClickListener(new PictureItemClickListener(this));
				/* 图片展示 end */
				break;
			}
		}

	}

	private void bindDetailViews() {
		// AQuery loads the preview with memory and file caching on and defaultshowpic as the
		// fallback image.
		aq.id(R.id.ivpriview).image(detail.getVideoLogoPath(), true, true, 0, R.drawable.defaultshowpic);
		aq.id(R.id.btnPlay).visible()
				.clicked(new AttachmentOpenClickListener(TuijianDetailActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showmoresite:// 显示更多使用学校
			// Passes the whole sorted site list, not only the one row listed on this screen.
			startActivity(new Intent(TuijianDetailActivity.this,
					AllsiteyouhuishitingActivity.class).putExtra("detailItems",
							siteList));
			break;

		default:
			break;
		}
	}

	@Override
	public void onRetry(String retryTag) {
		loadDetail();
	}
}
