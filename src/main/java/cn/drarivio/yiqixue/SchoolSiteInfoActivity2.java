/*
 * Shows one school site's details for the id in the "schoolsiteid" intent extra. onCreate calls
 * loadSiteInfo, which puts a loader fragment in framelayout, hides the detail container and fires
 * RequestTask 112. onResult parses that reply with SchoolSiteParser, removes the loader and calls
 * bindSiteData, which fills the views, records the site in history and mounts a
 * SiteCommentFragment. A failed request or an unparsable reply shows NoNetWorkFragment instead and
 * sets needRetry, which onRetry reads to choose between reloading the site and reloading only the
 * comments. The same onResult also handles the error-type list (93) and the report reply (94),
 * with clickCount guarding the error button.
 */
package cn.drarivio.yiqixue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.drarivio.yiqixue.adapter.EnrollmentListAdapter;
import cn.drarivio.yiqixue.adapter.PromotionListAdapter;
import cn.drarivio.yiqixue.fragment.LoaderFragment;
import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.fragment.SiteCommentFragment;
import cn.drarivio.yiqixue.medol.CourseType;
import cn.drarivio.yiqixue.medol.SchoolSite2;
import cn.drarivio.yiqixue.medol.SchoolSiteParser;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.CollectionSetTask;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.tool.HistoryStore;
import cn.drarivio.yiqixue.view.MysimpleListview;

import com.androidquery.AQuery;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class SchoolSiteInfoActivity2 extends FragmentActivity implements
		View.OnClickListener, RequestTask.ResultCallback, NoNetWorkFragment.OnRetryListener {
	private MysimpleListview youhuiListView = null, shitingListView = null;
	private ArrayList youhuiList = null;

	private ArrayList shitingList = null;

	/**
	 * True when the logged-in user's collected sites include siteId; updateCollectionState sets it
	 * and onClick reads it to pick the toggle argument.
	 */
	private boolean collected = false;

	private AQuery aq = null;
	/**
	 * Guards the error-correction button: 1 while an error-type request is pending, reset to 0 by
	 * a failed request, by showing the type dialog and by the back key.
	 */
	int clickCount = 0;

	int selectedErrorType;
	
	/**
	 * Stays the literal string "null" while nobody is logged in, so HistoryStore is then opened
	 * under that key.
	 */
	private String userId = "null";

	String siteId;

	/**
	 * Null until request 112 returns a reply that parses; bindSiteData attaches the click
	 * listeners only after it is set.
	 */
	SchoolSiteParser siteInfo;
	
	/**
	 * Created anew on each successful bind and null before that, which onActivityResult and the
	 * comment reload depend on.
	 */
	private SiteCommentFragment commentFragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 10 is the AddCommentActivity launch from onClick; a successful comment reloads
		// the list. A screen recreated meanwhile has no list until its details are in, and those
		// bring the list with the new comment.
		case 10:
			if (resultCode == RESULT_OK && commentFragment != null) {
				commentFragment.loadComments(false);
			}
			break;
			default:break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolsiteinfonew);
		siteId = getIntent().getStringExtra("schoolsiteid");
		aq = new AQuery(this);
		// Makes the logo a square a quarter of the display width, e.g. 240x240 px on a 960 px wide
		// screen (960 * 2 / 8), with fixed pixel margins.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(getWindowManager()
				.getDefaultDisplay().getWidth() * 2 / 8,
				getWindowManager().getDefaultDisplay().getWidth() * 2 / 8);
		param.setMargins(10, 7, 7, 7);
		aq.id(R.id.Logo).getView().setLayoutParams(param);
		loadSiteInfo();
	}

	/**
	 * Set when the site request fails or its reply doesn't parse; cleared once a retry starts or a
	 * reply parses.
	 */
	private boolean needRetry;

	private void loadSiteInfo() {
		// Reuses a loader already tagged "loading" by showing it; otherwise replace clears the
		// container, which also drops a NoNetWorkFragment left by a failed attempt.
		if (getSupportFragmentManager().findFragmentByTag("loading") != null) {
			this.getSupportFragmentManager()
					.beginTransaction()
					.show(this.getSupportFragmentManager().findFragmentByTag(
							"loading")).commit();
		} else {
			this.getSupportFragmentManager().beginTransaction()
					.replace(R.id.framelayout, new LoaderFragment(), "loading")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
		}
		// The details stay hidden until onResult has bound a parsed reply.
		aq.id(R.id.schooldetailframelayout).visibility(View.GONE);
		// 请求学校详情
		RequestTask task = new RequestTask(this, 112);
		task.setListener(this);
		task.execute(siteId);
	}

	private void bindSiteData() {

		// Picks up the current login each time so the history entry goes to that user's store.
		if (StudyApp.getInstance().getLoginUser() != null) {
			userId = StudyApp.getInstance().getLoginUser().getUserInfo().getUserId();
		}
		HistoryStore store = new HistoryStore(this, userId);
		store.saveSchoolSite(siteInfo);
		aq.id(R.id.tvphonecall).clicked(this);
		aq.id(R.id.tvaddressmap).clicked(this);
		aq.id(R.id.tvschoolurlshow).clicked(this);
		aq.id(R.id.tvcourselist).clicked(this);
		aq.id(R.id.tvschoolenviroment).clicked(this);
		aq.id(R.id.tvschoolenintro).clicked(this);
		aq.id(R.id.CollectionBtn).clicked(this);
		aq.id(R.id.CommentBtn).clicked(this);
		aq.id(R.id.errorCorrectionBtn).clicked(this);
		AppUtils.runBackgroundTask(this, "6", siteInfo.getSchoolSiteId());
		TCAgent.onEvent(this, getString(R.string.xuexiaoxiangqing),
				siteInfo.getSiteName());
		// 读取服务器相应LOGO

		boolean isShow = getSharedPreferences("2g3gsp",
				MODE_PRIVATE).getBoolean("showpicture", true);
		// With the "showpicture" preference off (it defaults to on), only an active non-Wi-Fi
		// network keeps the logo placeholder; Wi-Fi or no active network still loads the image.
		if (!isShow) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null
					&& activeNetInfo.getType() != ConnectivityManager.TYPE_WIFI) {
				isShow = false;
			} else {
				isShow = true;
			}
		}
		// Loads the remote logo through AQuery with memory caching and the bundled sjlogo bitmap
		// as placeholder; an empty path or disabled pictures show sjlogo directly.
		if (isShow && !TextUtils.isEmpty(siteInfo.getLogoFilePath())) {
			aq.id(R.id.Logo)
					.image(siteInfo.getLogoFilePath(),
							true,
							false,
							0,
							0,
							BitmapFactory.decodeResource(getResources(),
									R.drawable.sjlogo), -1);
		} else {
			aq.id(R.id.Logo).image(R.drawable.sjlogo);
		}

		// 总分
		float score;
		// Scores are read from at most their first three characters, e.g. "4.56" reads as 4.5 and
		// "5" as 5.0; an empty score or one below 1 shows as 3.0, an empty sub-score as 0.0.
		if (TextUtils.isEmpty(siteInfo.getScore1())) {
			score = 3.0f;
		} else {
			score = Float.parseFloat(siteInfo.getScore1().substring(0, Math.min(3, siteInfo.getScore1().length())));
		}

		if (score < 1.0f)
			score = 3.0f;
		aq.id(R.id.ratingBar1).rating(score);
		aq.id(R.id.tvwholestar).text(score + "分");
		// Sub-scores use the same three-character cut but skip the below-1 fallback, so "0.2"
		// shows as 0.2.
		aq.id(R.id.tvshizi)
				.text(getString(R.string.shizi)
						+ (TextUtils.isEmpty(siteInfo.getScore2()) ? "0.0" : Float.parseFloat(siteInfo.getScore2().substring(0, Math.min(3, siteInfo.getScore2().length()))) + ""));
		aq.id(R.id.tvhuanjing)
				.text(getString(R.string.huanjing)
						+ (TextUtils.isEmpty(siteInfo.getScore3()) ? "0.0" : Float.parseFloat(siteInfo.getScore3().substring(0, Math.min(3, siteInfo.getScore3().length()))) + ""));
		aq.id(R.id.tvweizhi)
				.text(getString(R.string.jiaotong)
						+ (TextUtils.isEmpty(siteInfo.getScore4()) ? "0.0" : Float.parseFloat(siteInfo.getScore4().substring(0, Math.min(3, siteInfo.getScore4().length()))) + ""));
		aq.id(R.id.schoolsite_name).text(siteInfo.getSiteName());
		// A site whose isPaid is "0" loses the compound drawables the layout sets on its name.
		if (siteInfo.getIsPaid().equals("0")) {
			aq.id(R.id.schoolsite_name).getTextView()
					.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		aq.id(R.id.tvaddress).text(siteInfo.getSiteAddress());
		aq.id(R.id.tvphone).text(siteInfo.getPhone());
		updateCollectionState();
		// A fresh fragment replaces any earlier one in Comment_Layout, and its count callback
		// drives the header; commitAllowingStateLoss lets this run when the reply arrives after
		// the state was saved.
		commentFragment = SiteCommentFragment.newInstance("10", siteId,
				StudyApp.getInstance().getCityId(), siteInfo.getSiteName(), "0");
		commentFragment.setCountListener(new SiteCommentFragment.CommentCountListener() {
			
			@Override
			public void onCommentCount(int count) {
				updateCommentCount(count);
			}
		});
		getSupportFragmentManager().beginTransaction().replace(R.id.Comment_Layout, commentFragment).commitAllowingStateLoss();
		youhuiListView = (MysimpleListview) findViewById(R.id.youhuilv);
		shitingListView = (MysimpleListview) findViewById(R.id.shitinglv);
		youhuiList = siteInfo.getPromotions();
		shitingList = siteInfo.getListenItems();
		// The section is hidden only when both lists are null or empty; one non-empty list is
		// enough to show it.
		if ((youhuiList == null || youhuiList.isEmpty())
				&& (shitingList == null || shitingList.isEmpty())) {
			aq.id(R.id.youhuishitinglayout).visibility(View.GONE);
		} else {
			aq.id(R.id.youhuishitinglayout).visible();
			// Each list gets an adapter only when non-null, so an empty but non-null list still
			// gets one and the other view keeps whatever it had.
			if (youhuiList != null) {
				PromotionListAdapter yadapter = new PromotionListAdapter(this,
						youhuiList);
				youhuiListView.setAdapter(yadapter);
			}
			if (shitingList != null) {
				EnrollmentListAdapter sadapter = new EnrollmentListAdapter(
						this, shitingList);
				shitingListView.setAdapter(sadapter);
			}
		}
	}

	/**
	 * Resets to the uncollected icon, then any collected SchoolSite2 whose id equals siteId
	 * switches it to collectalready; with no login or no collection list, icon and flag keep their
	 * previous state.
	 */
	final void updateCollectionState() {
		if (StudyApp.getInstance().getLoginUser() != null
				&& StudyApp.getInstance().getLoginUser().getCollections() != null
				&& StudyApp.getInstance().getLoginUser().getCollections().getSchoolSites() != null) {
			aq.id(R.id.CollectionBtn).image(R.drawable.collectionbtn);
			collected = false;
			ArrayList collections = StudyApp.getInstance().getLoginUser()
					.getCollections().getSchoolSites();
			for (int i = 0; i < collections.size(); i++) {
				if (((SchoolSite2) collections.get(i)).getSchoolSiteId()
						.equals(siteId)) {
					aq.id(R.id.CollectionBtn).image(R.drawable.collectalready);
					collected = true;
				}
			}
		}
	}

	
	/**
	 * Hides the "more" entry at zero and prints the count before the comment_size_hood text, e.g.
	 * 3 gives "3" followed by that text; does nothing while aq is null.
	 */
	public void updateCommentCount(int count) {
		if (aq != null) {
			if (count == 0) {
				aq.id(R.id.ShowMoreComment).visibility(View.GONE);
			} else {
				aq.id(R.id.ShowMoreComment).visible();
			}
			aq.id(R.id.comment_size).text(
					count + getString(R.string.comment_size_hood));
		}
	}


	@Override
	public void onBackPressed() {
		clickCount = 0;
		super.onBackPressed();
	}

	/**
	 * Resets the error-button guard on the back key as onBackPressed does, then leaves the key to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			clickCount = 0;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRetry(String tag) {
		// needRetry means the site itself never loaded; otherwise only the comments are reloaded.
		if (needRetry) {
			loadSiteInfo();
			needRetry = false;
		} else {
			commentFragment.loadComments(false);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.CollectionBtn: {
				// Collecting and commenting both need a login; a logged-out user is only sent to
				// MineLoginActivity.
				if (StudyApp.getInstance().getLoginUser() == null) {
					intent = new Intent(this, MineLoginActivity.class);
					startActivity(intent);
				} else {
					// Sends "0" when the site is already collected and "1" otherwise;
					// CollectionResultListener handles the reply.
					CollectionSetTask task = new CollectionSetTask(this, "10", siteId, "0",
							collected ? "0" : "1");
					task.setListener(new CollectionResultListener(this));
					task.execute();
				}
				break;
			}
		case R.id.CommentBtn:
			if (StudyApp.getInstance().getLoginUser() == null) {
				intent = new Intent(this, MineLoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this,
						AddCommentActivity.class);
				intent.putExtra(
						"comment_subject_id", siteId);
				intent.putExtra("Param", StudyApp.getInstance().getCityId());
				intent.putExtra("TYPE",
						"10");
				intent.putExtra("sitename", siteInfo.getSiteName());
				// Request code 10 is the one onActivityResult reacts to.
				startActivityForResult(intent,
						10);
			}
			break;
		case R.id.tvphonecall:
			final String phone = siteInfo.getPhone();
			// An empty phone number makes the tap do nothing; otherwise CallConfirmListener
			// receives the number for the positive button.
			if (!TextUtils.isEmpty(phone)) {
				AlertDialog dialog = null;
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.alert_phone_dialog_msg)
						.setMessage(phone)
						.setPositiveButton(
								R.string.ok_phonecall,
								new CallConfirmListener(this, v, phone))
						.setNegativeButton(R.string.alert_dialog_cancel,
								new EmptyDialogClickListener(this)).create();

				dialog.show();
			}
			break;
		case R.id.tvaddressmap:
			intent = new Intent(getApplicationContext(),
					ShowPositionActivity.class);
			intent.putExtra("lan", siteInfo.getLatitude())
					.putExtra("lon", siteInfo.getLongitude())
					.putExtra("siteAddress", siteInfo.getSiteAddress());
			startActivity(intent);
			break;
		case R.id.tvschoolurlshow:
			String url = siteInfo.getWebsite();
			// Only a non-empty website counts the click and opens ShowWeb; otherwise a toast says
			// there is no official site.
			if (!TextUtils.isEmpty(url)) {
				AppUtils.runBackgroundTask(this, "2", siteInfo.getSchoolSiteId());
				TCAgent.onEvent(this, getString(R.string.clicksiteurl),
						siteInfo.getSiteName());
				intent = new Intent(this, ShowWeb.class);
				intent.putExtra("schoolurl", url);
				startActivity(intent);
			} else {
				showToast(getString(R.string.noofficialurl));
			}
			break;
		case R.id.tvcourselist:
			startActivity(new Intent(this,
					SchoolSiteCourseListActivity.class)
					.putExtra("CourseType2ID", "")
					.putExtra("schoolsitename", siteInfo.getSiteName())
					.putExtra("schoolsiteid", siteInfo.getSchoolSiteId())
					.putExtra(
							"schoolid", siteInfo.getSchoolId()));
			break;
		case R.id.tvschoolenviroment:
			intent = new Intent(getApplicationContext(),
					SchoolEnviromentPic.class);
			intent.putExtra("schoolsiteid", siteId);
			intent.putExtra("sitename", siteInfo.getSiteName());
			startActivity(intent);
			break;
		case R.id.tvschoolenintro:
			intent = new Intent(getApplicationContext(),
					SchoolIntroduction.class);
			intent.putExtra("schoolid", siteInfo.getSchoolId());
			intent.putExtra("sitename", siteInfo.getSiteName());
			startActivity(intent);
			break;
		case R.id.errorCorrectionBtn:
			// A second tap before the error-type dialog appears, or before a failed request resets
			// the guard, only shows a toast.
			if (clickCount > 0) {
				showToast(getString(R.string.dontclickquick));
			} else {
				clickCount++;
				// 请求错误类型列表
				RequestTask task = new RequestTask(this, 93);
				task.execute("1");
				task.setListener(this);
			}
			break;
		default:
			break;
		}
	}

	ArrayList<CourseType> errorTypes;

	/**
	 * The types array is built in errorTypes order, so a chosen position matches errorTypes;
	 * clickCount is reset as soon as the dialog is shown.
	 */
	public void showErrorTypeDialog(String types[]) {
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.errortypetitle))
				.setItems(types,
						new ItemChoiceClickListener(this, types))
				.setNegativeButton(getResources().getString(R.string.CANCEL),
						new ResetDialogClickListener(this)).show();
		clickCount = 0;
	}

	/**
	 * errorType fills the makesurecontent format; Cancel just dismisses, and OK is handled by
	 * ConfirmDialogClickListener.
	 */
	public void showReportConfirm(String errorType) {
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(
								R.string.alert_dialog_two_buttons_title))
				.setMessage(
						String.format(
								getResources().getString(
										R.string.makesurecontent), errorType))
				.setNegativeButton(
						getResources().getString(R.string.CANCEL), null)
				.setPositiveButton(getResources().getString(R.string.OK),
						new ConfirmDialogClickListener(this)).show();

	}

	@Override
	public void onResult(int requestId, String result) {
		// A null reply is a failure for every request: toast and guard reset, but only the site
		// request swaps in the retry screen.
		if (result == null) {
			showToast(getString(R.string.networt_error));
			clickCount = 0;
			switch (requestId) {
			case 112: {
				needRetry = true;
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.framelayout, new NoNetWorkFragment())
						.setTransition(
								FragmentTransaction.TRANSIT_FRAGMENT_FADE)
						.commitAllowingStateLoss();
				break;
			}
			default:
				break;
		}
		} else {
			if (requestId == 93) {
				// 错误类型列表
				errorTypes = new CourseType().getCourseTypes(result);
				String[] errors = new String[errorTypes.size()];
				for (int index = 0; index < errorTypes.size(); index++) {
					errors[index] = errorTypes.get(index).getTypeName();
				}
				showErrorTypeDialog(errors);
			} else if (requestId == 94) {
				// 错误上报结果
				if (TextUtils.equals(result, "1")) {
					showToast(getResources().getString(R.string.reportsucess));
				} else {
					showToast(getResources().getString(R.string.reportfailed));
				}
			}  else if (requestId == 112) {
				//显示信息
				AppUtils.logDebug("学校详情"+this.siteId, result);
				SchoolSiteParser parser = new SchoolSiteParser();
				this.siteInfo = parser.parse(result);
				// A reply that doesn't parse is treated like a failed request, except that no
				// toast is shown.
				if (this.siteInfo == null) {
					needRetry = true;
					getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, new NoNetWorkFragment())
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commitAllowingStateLoss();
				} else {
					needRetry = false;
				// Removes whatever sits in framelayout, the loader or an earlier retry fragment,
				// before showing the details.
				if (getSupportFragmentManager().findFragmentById(R.id.framelayout) != null) {
					getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.framelayout)).commitAllowingStateLoss();
				}
				aq.id(R.id.schooldetailframelayout).visible();
				bindSiteData();
				}
			}
		}
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
