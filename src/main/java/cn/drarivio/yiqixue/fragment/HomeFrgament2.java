/*
 * Shows the app's home screen: it fires parallel requests for ads, course categories,
 * recommendations, trial and discount promotions and a podcast, and fills each section as its
 * response reaches onResult. While loading, a loader fragment covers the ad area. An empty
 * response swaps in a no-network fragment, and six non-empty responses reveal the ad bar. The two
 * promotion lists share one method id, so promoStage tells them apart by chaining the discount
 * request after the trial response. Item clicks open detail screens, and the podcast checkbox
 * drives a MediaPlayer that onDestroyView releases.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.drarivio.yiqixue.EnrollmentDetialInfoActivity;
import cn.drarivio.yiqixue.PromotionDetailActivity;
import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SitWithCourseResultListActivityNew2;
import cn.drarivio.yiqixue.TuijianDetailActivity;
import cn.drarivio.yiqixue.adapter.HomeGridAdapter;
import cn.drarivio.yiqixue.adapter.PromotionAdapter;
import cn.drarivio.yiqixue.adapter.RecommendAdapter;
import cn.drarivio.yiqixue.adapter.SchoolPromotionAdapter3;
import cn.drarivio.yiqixue.medol.AdParser;
import cn.drarivio.yiqixue.medol.Blog;
import cn.drarivio.yiqixue.medol.CourseParser;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.medol.ItemListParser;
import cn.drarivio.yiqixue.medol.Promotion3;
import cn.drarivio.yiqixue.medol.SchoolAdvert;
import cn.drarivio.yiqixue.medol.SchoolAdvertHandler;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.medol.XmlRowParser;
import cn.drarivio.yiqixue.medol.YouhuiItem;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.view.BottomPoints;
import cn.drarivio.yiqixue.view.MyGridView;
import cn.drarivio.yiqixue.view.MyListviewInScrollview;
import cn.drarivio.yiqixue.view.TranslateListView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class HomeFrgament2 extends Fragment implements AdapterView.OnItemClickListener,
		RequestTask.ResultCallback {
	/**
	 * Created in onActivityCreated before loadHomeData, because onResult and showPodcast use it to
	 * set views.
	 */
	private AQuery aq;
	/**
	 * Set by playAudio; onDestroyView releases it and clears it to null.
	 */
	MediaPlayer mediaPlayer;
	/**
	 * Parsed category list behind the course grid; addAllCategory inserts an "all" child at the
	 * front of each one's children.
	 */
	private ArrayList courseCategories;
	CheckBox playCheckBox;
	/**
	 * 0: waiting for the trial list, 1: waiting for the discount list
	 */
	private int promoStage = 0;

	/** Number of non-empty responses; the ad bar is shown once all have arrived */
	private int loadedCount = 0;

	/**
	 * loadHomeData calls getView(), so it can only run once onCreateView has returned the layout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		aq = new AQuery(getActivity());
		loadHomeData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reset here because a recreated view loads the home data again: the promotion sequence
		// starts with the trial list and the responses are counted from zero.
		promoStage = 0;
		loadedCount = 0;
		View view = inflater.inflate(R.layout.homenew2, container, false);
		FrameLayout bottomlayout = (FrameLayout) view.findViewById(R.id.bottom_layout);
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		// Integer division keeps the bar at a fixed aspect; for example, width 1080 gives
		// 1080*252/641 = 424.
		int height = width *252/641;
		bottomlayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		return view;
	}

	@Override
	public void onResult(int method, String result) {
		// A response arriving after the view is destroyed is dropped here, since every branch
		// below looks up views.
		if (getView() == null) {
			return;
		}
		if (!TextUtils.isEmpty(result)) {
			// Only non-empty responses count toward the six needed to show the ad bar.
			loadedCount++;
		} else {
			// Any empty response hides the ads and returns uncounted, so loadedCount cannot reach
			// six for this load.
			getView().findViewById(R.id.AdsShowLayout).setVisibility(View.GONE);
			getChildFragmentManager().beginTransaction()
					.replace(R.id.AdsLayout, new NoNetWorkFragment(),"2")
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commitAllowingStateLoss();
			return;
		}
		switch (method) {

		case 13:// course categories
			AppUtils.logDebug("\u6240\u6709\u8bfe\u7a0b\u7684\u5206\u7c7b\u7ed3\u679c\u663e\u793a==", "" + result);
			final MyGridView gv_course = (MyGridView) this.getView()
					.findViewById(R.id.gvcourse);
			gv_course.setOnItemClickListener(this);
			final HomeGridAdapter courseGridAdapter = new HomeGridAdapter(
					getActivity());
			gv_course.setAdapter(courseGridAdapter);
			CourseParser courseParser = new CourseParser();
			courseCategories = courseParser.parse(result);
			courseGridAdapter.setItems(courseCategories);
			courseGridAdapter.notifyDataSetChanged();

			addAllCategory(courseCategories);

			// The search button is enabled only after the category list has been parsed and
			// stored.
			getActivity().findViewById(R.id.searchBtn).setEnabled(true);
			break;
		case 117:// recommendations
			AppUtils.logDebug("Method_School_Get_Recommand_List\u63a8\u8350\u6570\u636e==", result);
			SchoolAdvertHandler recommendhandler = new SchoolAdvertHandler();
			ArrayList items = recommendhandler.parse(result);
			if (items != null && !items.isEmpty()) {
				RecommendAdapter recommendadapter = new RecommendAdapter(
						getActivity());
				MyListviewInScrollview lv_recommend = (MyListviewInScrollview) this
						.getView().findViewById(R.id.LvTuijian);
				lv_recommend.setAdapter(recommendadapter);
				lv_recommend.setOnItemClickListener(this);
				recommendadapter.setItems(items);
				recommendadapter.notifyDataSetChanged();
			}else {
				break;
			}

			break;
		case 26:
		case 120:// promotions: trial list first, then discount list
			// Both promotion requests report the same method id. The discount request is only sent
			// from here, after the trial response, so stage 0 always parses the trial rows and
			// stage 1 the discount items.
			if (promoStage == 0) {
				AppUtils.logDebug(
						"Method_Study_Compressed_B2C_Get_School_Promotion_List\u8bd5\u542c\u7ed3\u679c==",
						result);
				XmlRowParser shitingparser = new XmlRowParser();
				ArrayList shitingitems = shitingparser.parseRows(result);

				// The stage is advanced before the second request runs, so its response takes the
				// discount branch.
				promoStage = 1;
				RequestTask request = new RequestTask(getActivity(),
						120);
				request.setListener(this);
				request.execute(new String[] { String.valueOf("1"),
						String.valueOf("30"), "1" }); // status 1: discounts

				// An empty trial list only hides its section; the discount request has already
				// been sent.
				if (shitingitems == null || shitingitems.isEmpty()) {
					aq.id(R.id.shitingline).visibility(View.GONE);
					break;
				} else {
					SchoolPromotionAdapter3 lvAdapter = new SchoolPromotionAdapter3(
							getActivity());
					MyListviewInScrollview lv_shiting = (MyListviewInScrollview) this
							.getView().findViewById(R.id.LvShiting);
					lv_shiting.setAdapter(lvAdapter);
					lv_shiting.setOnItemClickListener(this);
					lvAdapter.setItems(shitingitems);
					lvAdapter.notifyDataSetChanged();
				}
			} else if (promoStage == 1) {
				AppUtils.logDebug("Method\u4f18\u60e0\u6570\u636e==", result);
				ItemListParser youhuiparser = new ItemListParser();
				ArrayList youhuiitems = youhuiparser.parseItems(result);

				// Resetting to 0 lets a later reload start again from the trial list.
				promoStage = 0;
				if (youhuiitems == null || youhuiitems.isEmpty()) {
					aq.id(R.id.youhuiline).visibility(View.GONE);
					break;
				} else {
					PromotionAdapter lvAdapter = new PromotionAdapter(
							getActivity());
					MyListviewInScrollview lv_youhui = (MyListviewInScrollview) this
							.getView().findViewById(R.id.LvYouhui);
					lv_youhui.setAdapter(lvAdapter);
					lv_youhui.setOnItemClickListener(this);
					lvAdapter.setItems(youhuiitems);
					lvAdapter.notifyDataSetChanged();
				}
			}
			break;
		case 116: // podcasts
			AppUtils.logDebug("Method_School_Get_Podcasts\u64ad\u5ba2\u6570\u636e==", result);
			Blog bloghandler = new Blog();
			ArrayList podcasts = bloghandler.parse(result);
			if (podcasts != null && !podcasts.isEmpty()) {
				// Only the first parsed podcast is shown.
				showPodcast((Blog) podcasts.get(0));
			}
			break;
		case 119:// ad pictures

			AppUtils.logDebug("\u5e7f\u544a\u7ed3\u679c\u663e\u793a==", result + "");

			showAds(result);
			break;
		default:
			break;
		}
		// once all responses have arrived, replace the loader with the ad bar
		if (loadedCount == 6) {
			// Removes the loader or no-network fragment still in the ad slot before the ad bar is
			// revealed.
			if (getChildFragmentManager().findFragmentById(R.id.AdsLayout) != null) {
				getChildFragmentManager().beginTransaction()
						.remove(getChildFragmentManager().findFragmentById(R.id.AdsLayout))
						.commitAllowingStateLoss();
			}
			getView().findViewById(R.id.AdsShowLayout).setVisibility(View.VISIBLE);
			((ScrollView)getView().findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
		}
	}

	private void showPodcast(Blog blog) {
		// Loads the logo, falling back to R.drawable.sjlogo.
		aq.id(R.id.Bokelogo).image(blog.getLogoUrl(), true, true, 0, R.drawable.sjlogo);
		aq.id(R.id.TvTitle).text(blog.getTitle());
		aq.id(R.id.TvQihao).text(String.format(
				getString(R.string.bokeqihao), blog.getIssue()));
		playCheckBox = (CheckBox) getView().findViewById(R.id.cbPlay);
		// The listener receives the fragment and this blog, so checking the box can reach
		// playAudio with the blog's data.
		playCheckBox.setOnCheckedChangeListener(new PlayToggleListener(this,
				blog));
	}

	private void addAllCategory(ArrayList items) {
		// The copy holds the same category objects, so the "all" children inserted below also
		// appear in courseCategories and the grid adapter.
		ArrayList shallowcopyitems = new ArrayList(items);
		IDValueObject value;
		for (int i = 0; i < shallowcopyitems.size(); i++) {
			value = new IDValueObject();
			value.setParentId(
					((IDValueObject) shallowcopyitems.get(i))
							.getId());
			// Each category gets a child with id "-1" at index 0, carrying the category's own id
			// and name as its parent.
			value.setId("-1");
			value.setParentName(((IDValueObject) shallowcopyitems
					.get(i)).getName());
			value.setName(getString(R.string.all));
			((IDValueObject) shallowcopyitems.get(i)).getChildren().add(0,
					value);
		}
		value = new IDValueObject();// leading "all categories" entry
		value.setParentId("-1");
		value.setId("-1");
		value.setParentName(getString(R.string.all_catalog));
		value.setName(getString(R.string.all_catalog));
		value.setChildren(new ArrayList());
		// The leading entry's only child is itself. It is prepended at index 0, shifting every
		// real category up by one.
		value.getChildren().add(value);
		shallowcopyitems.add(0, value);
		((StudyApp) getActivity().getApplication()).setFavorites(shallowcopyitems);
	}

	public void loadHomeData() {
		// The loader occupies the ad slot until onResult reveals the ad bar or swaps in the
		// no-network fragment.
		getChildFragmentManager().beginTransaction()
				.replace(R.id.AdsLayout, new LoaderFragment())
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commitAllowingStateLoss();
		getView().findViewById(R.id.AdsShowLayout).setVisibility(View.GONE);

		// Five requests start here. The sixth response counted by onResult comes from the discount
		// request issued in the promotion branch.
		RequestTask adsRequest = new RequestTask(getActivity(),
				119);
		adsRequest.setListener(this);
		adsRequest.execute();

		RequestTask courseRequest = new RequestTask(getActivity(),
				13);
		courseRequest.setListener(this);
		courseRequest.execute();

		RequestTask recommendrequest = new RequestTask(
				getActivity(),
				117);
		recommendrequest.setListener(this);
		recommendrequest.execute(new String[] { String.valueOf("1"),
				String.valueOf("30") });

		RequestTask request = new RequestTask(
				getActivity(),
				120);
		request.setListener(this);
		request.execute(new String[] { String.valueOf("1"),
				String.valueOf("30"), "0" }); // status 0: free trials
		
		RequestTask requestPodcasts = new RequestTask(getActivity(),116);
		requestPodcasts.setListener(this);
		requestPodcasts.execute(new String[]{String.valueOf("1"),String.valueOf("30")});
	}

	final void playAudio(String url) {

		// A null url creates no player.
		if (url != null) {
			mediaPlayer = new MediaPlayer();
			try {
				mediaPlayer.setDataSource(url);
				// prepare() blocks until the source is ready. A failure is only printed, and the
				// listeners are still attached afterwards.
				mediaPlayer.prepare();

			} catch (Exception e) {
				e.printStackTrace();
			}

			mediaPlayer
					.setOnCompletionListener(new HomeFragment2CompletionListener(
							this));

			mediaPlayer.setOnErrorListener(new HomeFragment2ErrorListener(this));
		}
	}

	@Override
	public void onDestroyView() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		((TranslateListView) getView().findViewById(R.id.AdsMessagePager)).setOnPageChangeListener(null);
		super.onDestroyView();
	}

	public void showAds(String ads) {

		((TranslateListView) getView().findViewById(R.id.AdsMessagePager))
				.loadAds(new AdParser().parse(ads));
		((BottomPoints) getView().findViewById(R.id.divier)).setPointCount(new AdParser()
				.parse(ads).size());
		((BottomPoints) getView().findViewById(R.id.divier)).setCurrentIndex(0);
		((BottomPoints) getView().findViewById(R.id.divier)).setNormalResId(R.drawable.homedian);
		((BottomPoints) getView().findViewById(R.id.divier)).setSelectedResId(R.drawable.homedian1);
		((TranslateListView)getView().findViewById(R.id.AdsMessagePager)).setOnPageChangeListener(new HomeFragment2PageListener(
				this, ads));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.gvcourse:
			if (isNetworkAvailable()) {
				Intent intent = new Intent(getActivity(),
						SitWithCourseResultListActivityNew2.class);
				intent.putExtra("TYPE", 1);
				// The +1 offset matches the list stored by addAllCategory, where index 0 is the
				// added "all categories" entry and real categories start at 1.
				intent.putExtra("position", position + 1);
				startActivity(intent);
			}
			break;
		case R.id.LvTuijian:
			SchoolAdvert recommenditem = (SchoolAdvert) parent.getItemAtPosition(position);
			startActivity(new Intent(getActivity(),TuijianDetailActivity.class)
				.putExtra("sitename", recommenditem.getSchoolName())
				.putExtra("tuijianid", recommenditem.getRecommId()));
			break;
		case R.id.LvShiting:
			// This list reads its item through the adapter, while the other lists use
			// getItemAtPosition.
			Promotion3 shitingitem = (Promotion3) parent.getAdapter()
					.getItem(position);
			startActivity(new Intent(getActivity(), EnrollmentDetialInfoActivity.class)
				.putExtra("promotionid", shitingitem.getPromotionId()));
			break;
		case R.id.LvYouhui:
			YouhuiItem youhuiitem = (YouhuiItem) parent.getItemAtPosition(position);
			Intent intent2 = new Intent(getActivity(), PromotionDetailActivity.class);
			intent2.putExtra("promotionid", youhuiitem.getPromotionId());
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	// checks whether a network connection is available
	private boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = manager.getActiveNetworkInfo();
		// Both no active network and an unavailable one show a centered toast and return false, so
		// the course click does nothing.
		if (info == null || !info.isAvailable()) {
			AppUtils.showCenterToast(getActivity(),
					"\u76ee\u524d\u7f51\u7edc\u4e0d\u53ef\u7528!");
			return false;
		} else {
			return true;
		}
	}

}
