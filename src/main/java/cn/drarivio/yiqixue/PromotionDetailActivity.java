/*
 * Shows one promotion, identified by the promotionid extra. loadDetail covers the hidden content
 * area with a loading fragment and starts a request. onResult then either swaps in a no-network
 * fragment, whose retry comes back through onRetry to loadDetail, or parses the reply. A parsed
 * reply fills in the title, school name, date range, HTML introduction, a one-row picture strip
 * and the list of applicable sites. When there are two or more sites, only the first after sorting
 * is shown, and the show-more row opens another screen with the whole list.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import cn.drarivio.yiqixue.adapter.DistanceComparator;
import cn.drarivio.yiqixue.adapter.PicAdapter;
import cn.drarivio.yiqixue.adapter.SchoolPromotionDetailAdapter;
import cn.drarivio.yiqixue.fragment.LoaderFragment;
import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.medol.Promotion;
import cn.drarivio.yiqixue.medol.PromotionParser;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.view.MyGridView;
import cn.drarivio.yiqixue.view.MyPromotionDetailListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 优惠喜事页面
 * 
 */
public class PromotionDetailActivity extends FragmentActivity implements
		View.OnClickListener, RequestTask.ResultCallback, NoNetWorkFragment.OnRetryListener {

	private TextView timeView;
	private MyPromotionDetailListView siteListView;
	private WebView introWebView;
	private AQuery queryHelper;
	private String startDate;
	private String endDate;
	private LinearLayout showMoreLayout;// 显示更多
	private String promotionId;
	private Promotion promotionDetail;
	/**
	 * Set from each parsed result and passed whole, in its sorted order, to the show-more screen.
	 */
	private ArrayList detailItems;// 活动列表
	private SchoolPromotionDetailAdapter siteAdapter;
	private PicAdapter pictureAdapter;
	private ArrayList pictureList;// 图片链接列表
	private MyGridView gridView;
	private TextView titleView;
	private TextView schoolNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotion_detail2);
		queryHelper = new AQuery(this);

		initViews();
		promotionId = getIntent().getStringExtra("promotionid");
		loadDetail(promotionId);
		AppUtils.runBackgroundTask(this, "4",
				promotionId);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		timeView = (TextView) findViewById(R.id.promotiontime);
		siteListView = (MyPromotionDetailListView) findViewById(R.id.shiyongschool);
		introWebView = (WebView) findViewById(R.id.activityintroduction);
		gridView = (MyGridView) findViewById(R.id.promotion_gridview);
		schoolNameView = (TextView) findViewById(R.id.schoolname);
		titleView = (TextView) findViewById(R.id.youhuititle);
		showMoreLayout = (LinearLayout) findViewById(R.id.showmoresite);
		showMoreLayout.setOnClickListener(this);
	}

	/**
	 * 加载优惠喜事详情
	 * 
	 * @param promotionId 优惠活动id
	 */
	private void loadDetail(String promotionId) {
		// A loading fragment that is already attached is shown again; otherwise a new one replaces
		// whatever fills the container, such as the no-network fragment after a retry.
		if (getSupportFragmentManager().findFragmentByTag("loading") != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.show(getSupportFragmentManager().findFragmentByTag(
							"loading")).commit();
		} else
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.framelayout, new LoaderFragment(), "loading")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
		// Content stays hidden until onResult receives a reply that parses.
		queryHelper.id(R.id.contentlayout).visibility(View.GONE);
		RequestTask requestTask = new RequestTask(this, 89);
		requestTask.setListener(this);
		requestTask.execute(new String[] { promotionId });
	}

	@Override
	public void onResult(int requestId, String content) {
		// Results arrive asynchronously and may come after the activity has saved its state, so
		// these commits allow state loss instead of throwing.
		if (TextUtils.isEmpty(content)) {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.framelayout, new NoNetWorkFragment())
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commitAllowingStateLoss();
		} else {
			AppUtils.logDebug("优惠详情页面==", content + "");
			PromotionParser parser = new PromotionParser();
			promotionDetail = parser.parse(content);
			// A non-empty reply that the parser cannot turn into a promotion is handled the same
			// way as no reply.
			if (promotionDetail == null) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.framelayout, new NoNetWorkFragment())
						.setTransition(
								FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.commitAllowingStateLoss();
			} else {
				queryHelper.id(R.id.contentlayout).visible();
				// Removes the loading fragment so it no longer covers the now visible content.
				if (getSupportFragmentManager().findFragmentById(
						R.id.framelayout) != null)
					getSupportFragmentManager()
							.beginTransaction()
							.remove(getSupportFragmentManager()
									.findFragmentById(R.id.framelayout))
							.commitAllowingStateLoss();
				pictureList = promotionDetail.getImages();// 获取图片链接列表
				startDate = promotionDetail.getDisplayStartTime();
				endDate = promotionDetail.getDisplayEndTime();
				detailItems = promotionDetail.getSchoolSites();// 获取活动列表
				if (detailItems == null || detailItems.size() < 2) {// 当活动列表为空或者列表小于2时，隐藏更多项，显示所有列表
					showMoreLayout.setVisibility(View.GONE);
					siteAdapter = new SchoolPromotionDetailAdapter(detailItems,
							this);
					siteListView.setAdapter(siteAdapter);
				} else {
					// The label gives the total site count, so 5 sites show 5家.
					showMoreLayout.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tvhowmany))
							.setText(detailItems.size() + "家");
					// 当活动列表大于1时，只显示一个活动项。点击更多另外启动activity
					Collections.sort(detailItems, new DistanceComparator());
					// The sort works in place, so detailItems itself, and the list later sent to
					// the show-more screen, is in the comparator's order; the single shown entry
					// is its first.
					ArrayList list = new ArrayList();
					list.add(detailItems.get(0));
					siteAdapter = new SchoolPromotionDetailAdapter(list, this);
					siteListView.setAdapter(siteAdapter);
				}

				if (pictureList == null || pictureList.isEmpty())
					findViewById(R.id.mScrollView)
							.setVisibility(View.GONE);
				else {
					findViewById(R.id.mScrollView)
							.setVisibility(View.VISIBLE);
					// 图片适配器
					pictureAdapter = new PicAdapter(this);
					pictureAdapter.setUrls(pictureList);
					// 设置gridview的格式。grid的宽由列数和列宽共同确定。
					int count;
					if (pictureList == null)
						count = 0;
					else {
						count = pictureList.size();
					}
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Each picture cell is half the screen minus 25 dp: 1080 px at density 3 gives
					// 540 − 75 = 465 px. The grid is made exactly count cells wide, so four
					// pictures form one 1860 px row inside the scroll view.
					int gridViewCellWidth = (int) ((dm.widthPixels / 2) - 25 * dm.density);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(gridViewCellWidth
							* count, LinearLayout.LayoutParams.MATCH_PARENT);
					gridView.setLayoutParams(lp);
					// 设置列宽
					gridView.setColumnWidth(gridViewCellWidth);
					// 设置布局拉升模式
					gridView.setStretchMode(GridView.NO_STRETCH);
					// 设置列数
					gridView.setNumColumns(count);
					gridView.setAdapter(pictureAdapter);
					gridView.setOnItemClickListener(
							new PromotionImageItemClickListener(this));
				}

				// Only the first ten characters of each time are shown, joined by 至; if either
				// time is null or shorter, the time text is left unchanged.
				if (startDate != null && startDate.length() >= 10
						&& endDate != null && endDate.length() >= 10) {
					timeView.setText(startDate.subSequence(0, 10) + "至"
							+ endDate.subSequence(0, 10));
				}
				introWebView.loadDataWithBaseURL("file://",
						promotionDetail.getPromotionInfo(), "text/html", "utf-8", null);
				schoolNameView.setText(promotionDetail.getSchoolName());
				titleView.setText(promotionDetail.getPromotionName());
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showmoresite:
			// Sends the full site list, not just the one entry shown here.
			startActivity(
					new Intent(this, AllsiteyouhuishitingActivity.class)
			.putExtra("detailItems", detailItems));
			break;
		}
	}

	@Override
	public void onRetry(String tag) {
		loadDetail(promotionId);
	}
}
