/*
 * Shows one trial-class promotion fetched by id and lets a logged-in user enroll or cancel.
 * loadDetail covers the content with a loading fragment and starts request 20. onResult either
 * swaps in NoNetWorkFragment, whose retry calls loadDetail again, or parses the reply and fills
 * the picture strip, dates, school, title, participant count, HTML introduction and site list. The
 * detail and joined fields are shared by onResult, onClick and isUserEnrolled: the join button's
 * dialog depends on joined, which is set while the view is filled. A reply of 1 to request 90
 * flips joined and triggers a reload.
 */
package cn.drarivio.yiqixue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.AQuery;

import cn.drarivio.yiqixue.adapter.PicAdapter;
import cn.drarivio.yiqixue.adapter.SchoolPromotionDetailAdapter;
import cn.drarivio.yiqixue.adapter.DistanceComparator;
import cn.drarivio.yiqixue.fragment.LoaderFragment;
import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.medol.EnrolledUser;
import cn.drarivio.yiqixue.medol.Promotion2;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.view.MyGridView;
import cn.drarivio.yiqixue.view.MyPromotionDetailListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * <b>功能描述：试听详细信息页面</b>
 */
public class EnrollmentDetialInfoActivity extends FragmentActivity implements
		View.OnClickListener, RequestTask.ResultCallback, NoNetWorkFragment.OnRetryListener {

	/**
	 * Read from the promotionid extra in onCreate and sent with each detail request.
	 */
	String promotionId = null;
	private Promotion2 detail = null;

	private MyPromotionDetailListView siteListView = null;
	/**
	 * Chooses which dialog the join button opens; set true by isUserEnrolled and flipped by a
	 * successful request 90 result.
	 */
	private boolean joined = false;
	private WebView introWebView = null;
	private SchoolPromotionDetailAdapter siteAdapter = null;
	private ArrayList pictureList = null;
	private PicAdapter gridAdapter = null;
	private MyGridView gridView = null;
	private ImageButton joinButton = null;
	private RequestTask networkTask = null;
    private LinearLayout showMoreLayout = null;
    /**
     * Kept so the show-more click can pass the whole list.
     */
    private ArrayList sites = null;
    private AQuery aq = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enrollmentdetialinfo2);
		aq = new AQuery(this);
		promotionId = getIntent().getStringExtra("promotionid");

		siteListView = (MyPromotionDetailListView) findViewById(R.id.shiyongschool);
		showMoreLayout = (LinearLayout) findViewById(R.id.showmoresite);
		showMoreLayout.setOnClickListener(this);
		gridView = (MyGridView) findViewById(R.id.promotion_gridview);
		joinButton = (ImageButton) findViewById(R.id.JoinEnrollmentBtn);
		joinButton.setOnClickListener(this);

		introWebView = (WebView) findViewById(R.id.activityintroduction);

		AppUtils.runBackgroundTask(this, "4", promotionId);
		

		loadDetail();
	}

	private void loadDetail() {

		// A fragment already tagged loading is shown again instead of adding a second one.
		if (getSupportFragmentManager().findFragmentByTag("loading") != null) {
			getSupportFragmentManager()
					.beginTransaction()
					.show(getSupportFragmentManager().findFragmentByTag(
							"loading")).commit();
		} else {
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.framelayout, new LoaderFragment(), "loading")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();

		}
		// Content stays hidden until a parsed detail arrives.
		aq.id(R.id.contentlayout).visibility(View.GONE);
		// Request id 20 is what onResult matches to treat the reply as promotion detail.
		networkTask = new RequestTask(this, 20);
		networkTask.setListener(this);
		networkTask.execute(promotionId);

	}

	@Override
	public void onResult(int id, String result) {

		// A null or empty reply to request 20 is treated as a network failure; other ids do
		// nothing in that case.
		if (TextUtils.isEmpty(result)) {
			switch (id) {
			case 20:
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.framelayout, new NoNetWorkFragment())
						.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.commit();
				break;
			}

		} else {
			switch (id) {
			case 20:
				
				 AppUtils.logDebug("试听详情", result);
				 PromotionXmlParser parser = new PromotionXmlParser();
				 detail = parser.parsePromotion(result);
				// Unparseable data gets the same no-network screen, and break skips the rest of
				// the rendering.
				if (detail==null) {
					getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.framelayout, new NoNetWorkFragment())
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
					break;
				}
				aq.id(R.id.contentlayout).visible();
				// Whatever fragment sits in framelayout, loader or error, is removed so the
				// content shows.
				if (getSupportFragmentManager().findFragmentById(
						R.id.framelayout) != null) {
					getSupportFragmentManager()
							.beginTransaction()
							.remove(getSupportFragmentManager()
									.findFragmentById(R.id.framelayout))
							.commit();
				}
				// 图集
				gridAdapter = new PicAdapter(this);
				pictureList = detail.getExtraList();
				if (pictureList != null && !pictureList.isEmpty()) {
				    aq.id(R.id.mScrollView).visible();
					int size = 0;
					// Already non-null here, so size is always pictureList.size().
					if (pictureList == null) {
						size = 0;
					} else {
						size = pictureList.size();
					}
					gridAdapter.setUrls(pictureList);
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					// Items sit side by side in one row: on a 1080 px wide screen with 3 pictures,
					// itemWidth is 520 and the grid is 1560 px wide with 3 columns.
					int itemWidth = (dm.widthPixels / 2) - 20;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * itemWidth,
							LinearLayout.LayoutParams.MATCH_PARENT);
					gridView.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
					gridView.setColumnWidth(itemWidth); // 设置列表项宽
					gridView.setStretchMode(GridView.NO_STRETCH);
					gridView.setNumColumns(size); // 设置列数量=列表集合数
					gridView.setAdapter(gridAdapter);
					gridView.setOnItemClickListener(new EnrollmentImageItemClickListener(this));// 设置点击事件监听
				} else {
				    aq.id(R.id.mScrollView).visibility(View.GONE);
				}
				
				// isUserEnrolled also sets joined, which onClick reads to pick the dialog.
				if (isUserEnrolled()) {
					joinButton
							.setImageResource(R.drawable.quxiaobaoming);
				} else {
					joinButton.setImageResource(R.drawable.baomingshiting);
				}
				
				// Only the first 10 characters of each time are shown, so both strings must be at
				// least that long.
				aq.id(R.id.EnrollmentEndTime).text(detail.getDisplayStartTime().subSequence(0, 10) + 
						"至" + detail.getDisplayEndTime().subSequence(0, 10));
				aq.id(R.id.schoolname).text(detail.getSchoolName());
				aq.id(R.id.shitingtitle).text(detail.getPromotionName());
				// The participant count is the size of the enrolled-user list.
				aq.id(R.id.tvhowmanystu).text(new StringBuilder().append(detail.ensureItemList().size()).append(getResources().getString(R.string.person)).append("参与").toString());
				introWebView.loadDataWithBaseURL("file://",
						detail.getPromotionInfo(), "text/html", "utf-8", null);

				// 试用学校
				sites = detail.getPromotionList();
				// With two or more sites, only the first after sorting by DistanceComparator is
				// listed and the show-more row gives the total; with fewer, the list is shown as
				// is.
				if (sites != null && sites.size() >= 2) {	
					showMoreLayout.setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.tvhowmany)).setText(new StringBuilder().append(sites.size()).append("家").toString());
					Collections.sort(sites, new DistanceComparator());
					ArrayList list = new ArrayList();
					list.add(sites.get(0));
					siteAdapter = new SchoolPromotionDetailAdapter(list, this);
					siteListView.setAdapter(siteAdapter);
					
				} else {
						showMoreLayout.setVisibility(View.GONE);
						siteAdapter = new SchoolPromotionDetailAdapter(sites, this);
						siteListView.setAdapter(siteAdapter);
				}
				
				break;
			case 90:
				AppUtils.logDebug("试听详情,加入取消结果数据", result);
				if (result.equals("1")) {
					// A reply of 1 means success, so the button and joined switch to the opposite
					// state before the detail is reloaded.
					if (joined) {
						joinButton.setImageResource(R.drawable.baomingshiting);
						joined = false;
					} else {
						joinButton.setImageResource(R.drawable.quxiaobaoming);
						joined = true;
					}
					loadDetail();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 报名/取消报名按钮事件
		case R.id.JoinEnrollmentBtn:
			// Without a login user the login screen opens and nothing is submitted.
			if (StudyApp.getInstance().getLoginUser() == null) {
				Intent intent = new Intent(this, MineLoginActivity.class);
				startActivity(intent);
				return;
			}
			// Cancelling asks for confirmation with OK and Cancel; enrolling shows a dialog with
			// OK only.
			if (joined) {
				View dialogView = LayoutInflater.from(
						EnrollmentDetialInfoActivity.this).inflate(
						R.layout.surecancelalert, null);

				new AlertDialog.Builder(EnrollmentDetialInfoActivity.this)
						.setView(dialogView)
						.setPositiveButton(
								getResources().getString(R.string.OK),
								new EnrollmentSubmitZeroListener(this))
						.setNegativeButton(
								getResources().getString(R.string.CANCEL), null)
						.show();
			} else {
				View dialogView = LayoutInflater.from(
						EnrollmentDetialInfoActivity.this).inflate(
						R.layout.addshitingalert, null);

				new AlertDialog.Builder(EnrollmentDetialInfoActivity.this)
						.setView(dialogView)
						.setPositiveButton(
								getResources().getString(R.string.OK),
								new EnrollmentSubmitOneListener(this)).show();
			}

			break;
		case R.id.showmoresite:
			Intent it = new Intent(EnrollmentDetialInfoActivity.this,
					AllsiteyouhuishitingActivity.class);
			// sites is the full list, already sorted when it held two or more entries.
			it.putExtra("detailItems", sites);
			startActivity(it);
			break;
		}

	}

	/**
	 * <b>功能描述：判断是否是已报名状态</b>
	 * @return 是否已经报名
	 */
	public boolean isUserEnrolled() {
		// Returns false without a login user or user info; otherwise compares the user's id with
		// each enrolled user's id.
		if (StudyApp.getInstance().getLoginUser() == null
				|| StudyApp.getInstance().getLoginUser().getUserInfo() == null) {
			return false;
		}
		for (int i = 0; i < detail.ensureItemList().size(); i++) {
			if (StudyApp.getInstance().getLoginUser().getUserInfo().getUserId()
					.equals(((EnrolledUser) detail.ensureItemList().get(i)).getUserId())) {
				joined = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public void onRetry(String tag) {
		loadDetail();

	}

}
