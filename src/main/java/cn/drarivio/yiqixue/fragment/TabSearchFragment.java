/*
 * Builds the home search tab: a catalog filter and a district filter shown as dropdowns, a sort
 * dialog, four quick keyword buttons and a list of past searches. Catalog data comes from the
 * app-wide favorites, or from request 13 when there are none. District data comes from a per-city
 * preferences cache, or from request 19 when the city has no cache entry. Both requests answer
 * through onResult, which builds the matching popup. Pressing search opens the result list with
 * the five filter indexes and records the filter labels and indexes in per-login preferences,
 * which onResume reads back into the history adapter.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.SitWithCourseResultListActivityNew2;
import cn.drarivio.yiqixue.SiteWithCourseResultBySearch;
import cn.drarivio.yiqixue.medol.CityDataParser;
import cn.drarivio.yiqixue.medol.CourseParser;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.medol.QueryParams;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.tool.CityPreferences;
import cn.drarivio.yiqixue.view.CancelableDialog;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;
import cn.drarivio.yiqixue.view.MyListviewInScrollview;

import java.util.ArrayList;

/**
 * Fragment-首页
 */
public class TabSearchFragment extends Fragment implements View.OnClickListener,
		RequestTask.ResultCallback {
	/**
	 * 查询到的分类和地区的筛选条件
	 */
	int filterIndexes[] = new int[5];
	/**
	 * 页面控件操作辅助
	 */
	AQuery query;
	/**
	 * 分类筛选
	 */
	private ChoiceLinearLayout catalogPopup;
	/**
	 * 地区筛选
	 */
	private ChoiceLinearLayout districtPopup;
	/**
	 * 所有行政区
	 */
	private ArrayList districts;
	/**
	 * sharedPreferences 用来存区域的数据
	 */
	private SharedPreferences prefs;
	/**
	 * 首页搜索的历史数据记录
	 */
	private TabSearchFragment.SearchHistoryAdapter historyAdapter;
	/**
	 * 当前城市的ID
	 */
	private String cityId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No view is made when there is no parent container; otherwise the layout is inflated
		// unattached, because the fragment manager adds the returned view itself.
		if (container == null) {
			return null;
		}

		return inflater.inflate(R.layout.fragment_search_xml, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The AQuery helper must exist before loadDistricts runs, since that method uses it to
		// disable the district button.
		query = new AQuery(getActivity());
		getView().findViewById(R.id.llCatalog).setOnClickListener(this);
		getView().findViewById(R.id.llDistrict).setOnClickListener(this);
		getView().findViewById(R.id.llSort).setOnClickListener(this);
		getView().findViewById(R.id.btnSearch).setOnClickListener(this);
		getView().findViewById(R.id.tv1).setOnClickListener(this);
		getView().findViewById(R.id.tv2).setOnClickListener(this);
		getView().findViewById(R.id.tv3).setOnClickListener(this);
		getView().findViewById(R.id.tv4).setOnClickListener(this);
		MyListviewInScrollview listView = (MyListviewInScrollview) getView()
				.findViewById(R.id.Lvhistory);
		// The adapter starts with no items, so it shows only the no-history row until onResume
		// calls loadSearchHistory.
		historyAdapter = new SearchHistoryAdapter(getActivity());
		listView.setAdapter(historyAdapter);
		//当没有获取所有课程页面数据的时候，获取一次所有课程页面课程数据
		if (StudyApp.getInstance().getFavorites() == null) {
			// Request 13 answers in onResult, which stores the parsed catalogs as favorites and
			// then builds the popup; until then catalogPopup is null and the catalog button does
			// nothing.
			RequestTask task = new RequestTask(getActivity(), 13);
			task.setListener(this);
			task.execute();
		} else {
			// Favorites already carry the 'all' entries added by saveCatalogs, so they go straight
			// into the popup.
			initCatalogPopup(StudyApp.getInstance().getFavorites());
		}
		// prefs has to be set before loadDistricts, which reads the district cache from it, and
		// before a request 19 answer is stored in it.
		prefs = getActivity().getSharedPreferences("homedatasp", Context.MODE_PRIVATE);
		//加载地区
		loadDistricts();
	}

	/**
	 * 当当前所在地区发生变化时，刷新地址筛选列表
	 */
	private void refreshIfCityChanged() {
		// cityId was set by loadDistricts during onActivityCreated, which runs before the first
		// onResume, so this compares the city the popup was built for with the current one; a
		// change rebuilds the district popup.
		if (!cityId.equals(StudyApp.getInstance().getCityId())) {
			loadDistricts();
		}
	}

	/**
	 * 从缓存或服务器读取地区筛选资料
	 */
	private void loadDistricts() {
		// The district button stays disabled until initDistrictPopup gets at least one district,
		// so an empty load leaves it unusable.
		query.id(R.id.llDistrict).clicked(this).enabled(false);
		cityId = StudyApp.getInstance().getCityId();
		// Districts are cached as one entry per city, under "city" plus the city id; an empty
		// value means this city has not been fetched yet.
		String data = prefs.getString("city" + cityId, "");
		if (TextUtils.isEmpty(data)) {
			RequestTask task = new RequestTask(getActivity(), 19);
			task.setListener(this);
			task.execute();
		} else {
			initDistrictPopup(data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:
			// The five filter indexes go to the result list as the "arr" extra with TYPE 0, and
			// the same array is saved with a label joining the three filter button texts with " +
			// ".
			Intent intent = new Intent(getActivity(),
					SitWithCourseResultListActivityNew2.class);
			intent.putExtra("TYPE", 0);
			intent.putExtra("arr", filterIndexes);
			startActivity(intent);
			saveSearchHistory(
					new StringBuilder()
							.append(query.id(R.id.TvCatalog)
									.getText().toString())
							.append(" + ")
							.append(query.id(R.id.TvDistrict)
									.getText().toString())
							.append(" + ")
							.append(query.id(R.id.TvSort).getText()
									.toString()).toString(), filterIndexes);
			break;
		case R.id.tv1:
		case R.id.tv2:
		case R.id.tv3:
		case R.id.tv4:
			// Each quick keyword button passes its own displayed text as the "TEXT" extra to the
			// keyword search screen.
			String searchKey = ((TextView) v).getText().toString();
			startActivity(new Intent(getActivity(),
					SiteWithCourseResultBySearch.class).putExtra("TEXT",
					searchKey));
			break;
		case R.id.llCatalog:
			// Popups stay null until their data has loaded, so a tap before then is ignored; both
			// drop down below the topline view.
			if (catalogPopup != null) {
				catalogPopup.showAsDropDown(getView().findViewById(R.id.topline));
			}
			break;
		case R.id.llDistrict:
			if (districtPopup != null) {
				districtPopup.showAsDropDown(getView().findViewById(R.id.topline));
			}
			break;
		case R.id.llSort:
			// A new sort dialog is built on every tap.
			createSortDialog().show();
		}
	}

	@Override
	public void onResult(int action, String result) {
		// Empty or failed responses are ignored, leaving popups unset so their buttons do nothing;
		// so are responses that come after the fragment left its screen (e.g. the screen turned).
		if (TextUtils.isEmpty(result) || getView() == null)
			return;
		switch (action) {
		case 13:
			AppUtils.logDebug("所有课程的分类结果显示==", result+"");
			// saveCatalogs adds the 'all' entries and stores the list app-wide, and the popup is
			// then built from that stored list.
			ArrayList categories = new CourseParser().parse(result);
			saveCatalogs(categories);
			initCatalogPopup(StudyApp.getInstance().getFavorites());
			break;
		case 19:
			// The cache key is the city loadDistricts asked for, so a city change during the
			// request does not store this city's districts under the new one.
			prefs.edit().putString("city" + cityId, result).commit();
			initDistrictPopup(result);
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化地区筛选的数据
	 */
	private void initDistrictPopup(String result) {
		districts = new CityDataParser().parse(result);
		// A null or empty parse result returns early, leaving the district button disabled and any
		// earlier popup in place.
		if (districts == null || districts.isEmpty())
			return;
		query.id(R.id.llDistrict).clicked(this).enabled(true);
		districtPopup = new ChoiceLinearLayout(getActivity());
		districtPopup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		districtPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);

		districtPopup.setOnSelectListener(new DistrictChoiceListener(this));

		// Each district gets a leading child with id set to the district's name, name "-1", and
		// the all string followed by the district label, so picking it means the whole district.
		for (int i = 0; i < districts.size(); i++) {
			IDValueObject all = new IDValueObject();
			all.setId(((IDValueObject) districts.get(i)).getName());
			all.setName("-1");
			all.setValue(getString(R.string.all)
					+ ((IDValueObject) districts.get(i)).getLabel());
			all.setLabel(getString(R.string.all)
					+ ((IDValueObject) districts.get(i)).getLabel());
			((IDValueObject) districts.get(i)).getChildren().add(0, all);
		}
		// When CityPreferences.isSameCity holds, a 'nearby' entry is put first, with one child per
		// string in R.array.distance; each of those children has id and name "-1".
		if (CityPreferences.isSameCity(getActivity())) {
			IDValueObject nearby = new IDValueObject();
			nearby.setId("-1");
			nearby.setName("-1");
			nearby.setValue(getString(R.string.all_district));
			nearby.setLabel(getString(R.string.nearby));
			String[] items = getResources().getStringArray(R.array.distance);
			ArrayList children = new ArrayList();
			for (int i = 0; i < items.length; i++) {
				IDValueObject distance = new IDValueObject();
				distance.setId(nearby.getName());
				distance.setName("-1");
				distance.setValue(items[i]);
				distance.setLabel(items[i]);
				children.add(distance);
			}
			nearby.setChildren(children);
			districts.add(0, nearby);
		}
		// The 'all districts' entry goes in front of everything and is its own only child. The
		// final order is all districts, then nearby when present, then the parsed districts.
		IDValueObject all = new IDValueObject();
		all.setId("-1");
		all.setName("-1");
		all.setValue(getString(R.string.all_district));
		all.setLabel(getString(R.string.all_district));
		all.setChildren(new ArrayList());
		all.getChildren().add(all);
		districts.add(0, all);

		// The default selection is the first child of the first entry, which is the 'all
		// districts' entry itself.
		ArrayList selected = new ArrayList();
		selected.add(((IDValueObject) districts.get(0))
				.getChildren().get(0));
		districtPopup.setSelectedItems(selected);
		districtPopup.setSelectedPosition(0);

		districtPopup.setData(districts);
	}

	/**
	 * 初始化分类的弹出选择框
	 */
	public void initCatalogPopup(ArrayList categories) {
		if (categories == null || categories.isEmpty())
			return;
		// This is a shallow copy: the popup gets its own list, but the category objects and their
		// children are shared with favorites.
		ArrayList allCategories = new ArrayList(categories);
		catalogPopup = new ChoiceLinearLayout(getActivity());
		catalogPopup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		catalogPopup.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
		catalogPopup.setOnSelectListener(new CatalogChoiceListener(this));
		ArrayList selectedCatalogs = new ArrayList();
		// This assumes the first category has a child; lists built by saveCatalogs meet this
		// because index 0 is the 'all catalogs' entry, which is its own child.
		selectedCatalogs.add(((IDValueObject) allCategories
				.get(0)).getChildren().get(0));
		catalogPopup.setSelectedItems(selectedCatalogs);
		catalogPopup.setSelectedPosition(0);

		catalogPopup.setData(allCategories);
	}

	/**
	 * 保存所有的课程分类数据
	 */
	private void saveCatalogs(ArrayList categories) {
		ArrayList allCategories = new ArrayList(categories);
		// This changes the parsed category objects in place. Each one gets a leading child with id
		// set to the category name, name "-1", the category label as its value and the 'all'
		// label, so picking it means the whole category.
		for (int i = 0; i < allCategories.size(); i++) {
			IDValueObject all = new IDValueObject();
			all.setId(((IDValueObject) allCategories.get(i)).getName());
			all.setName("-1");
			all.setValue(((IDValueObject) allCategories.get(i)).getLabel());
			all.setLabel(getString(R.string.all));
			((IDValueObject) allCategories.get(i)).getChildren().add(0, all);
		}

		// The 'all catalogs' entry is inserted at index 0 and is its own single child, matching
		// the districts list.
		IDValueObject all = new IDValueObject();
		all.setId("-1");
		all.setName("-1");
		all.setValue(getString(R.string.all_catalog));
		all.setLabel(getString(R.string.all_catalog));
		all.setChildren(new ArrayList());
		all.getChildren().add(all);
		allCategories.add(0, all);

		((StudyApp) getActivity().getApplication()).setFavorites(allCategories);
	}

	/**
	 * Builds a bottom-styled dialog whose content is two thirds of the screen width; for example,
	 * 1080 px gives 1080*2/3 = 720. The multiply comes first so integer division does not yield
	 * zero. Each of the three sort buttons gets a listener that holds this fragment and the
	 * dialog.
	 */
	private CancelableDialog createSortDialog() {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.tabsearchsort, null);
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		v.setLayoutParams(new ViewGroup.LayoutParams(width * 2 / 3,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		CancelableDialog dialog = new CancelableDialog(getActivity(),
				R.style.MyDialogStyleBottom);
		dialog.setContentView(v);

		v.findViewById(R.id.btn_default).setOnClickListener(new SortModeFirstListener(this, dialog));
		v.findViewById(R.id.btn_near).setOnClickListener(new SortModeSecondListener(this, dialog));
		v.findViewById(R.id.btn_comment).setOnClickListener(new SortModeThirdListener(this, dialog));
		return dialog;
	}

	/**
	 * 首页搜索的适配器 这里的搜索是将弹出的spinner框中的筛选结果拼在一起
	 */
	public class SearchHistoryAdapter extends BaseAdapter {
		final TabSearchFragment fragment = TabSearchFragment.this;
		private Context context;
		private ArrayList items;

		public SearchHistoryAdapter(Context context) {
			this.context = context;
		}

		public void setItems(ArrayList items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			// One extra row always follows the entries. With no items it is the only row and shows
			// the no-history message; otherwise it is the clear-history button. For example, three
			// entries give four rows.
			return items == null ? 1 : items.size() + 1;
		}

		public QueryParams getEntry(int position) {
			// Returns null when there are no items; the trailing row's position has no entry
			// behind it.
			return items == null ? null : (QueryParams) items.get(position);
		}

		@Override
		public Object getItem(int position) {
			return getEntry(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rootView = convertView;
			if (rootView == null) {
				rootView = LayoutInflater.from(context).inflate(
						R.layout.tabsearchhistoryitem, null);
			}
			TextView textView = (TextView) rootView
					.findViewById(R.id.textView1);
			// Rows are recycled, so each branch resets gravity, drawables, text size, background
			// and click listener; leaving one out would carry an earlier row's look or action into
			// this one.
			if (position == getCount() - 1) {
				textView.setGravity(Gravity.CENTER);
				textView.setCompoundDrawables(null, null, null, null);
				if (getCount() == 1) {
					textView.setTextSize(16);
					textView.setText("暂无历史搜索记录");
					rootView.setBackgroundColor(Color.WHITE);
					// The no-history row drops any listener left from a recycled row, so tapping
					// it does nothing.
					rootView.setOnClickListener(null);
				} else {
					rootView.setBackgroundResource(R.drawable.itemclicbg);
					textView.setTextSize(15);
					textView.setText("[清空搜索记录]");
					rootView.setOnClickListener(new ClearHistoryClickListener(this));
				}
			} else {
				textView.setGravity(Gravity.LEFT);
				textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.list_arrow, 0);
				textView.setTextSize(16);
				textView.setText(getEntry(position).getText());
				rootView.setBackgroundResource(R.drawable.itemclicbg);
				// The row listener gets the adapter and the row position, which indexes the same
				// items list.
				rootView.setOnClickListener(new CourseResultClickListener(this, position));
			}
			return rootView;
		}
	}

	@Override
	public void onResume() {
		// History is reloaded on every resume so new searches, or a different logged-in user's
		// file, show up; the city check then rebuilds the district filter if the city changed
		// meanwhile.
		loadSearchHistory();
		super.onResume();
		refreshIfCityChanged();
	}

	void saveSearchHistory(String text, int[] indexes) {
		// History lives in one preferences file per login: "searchspnull" when nobody is logged
		// in, otherwise "searchsp" plus the user id.
		String key = null;
		if (StudyApp.getInstance().getLoginUser() == null) {
			key = new String("searchspnull");
		} else {
			key = new String("searchsp"
					+ StudyApp.getInstance().getLoginUser().getUserInfo().getUid());
		}
		SharedPreferences sharedPref = getActivity().getSharedPreferences(key,
				Context.MODE_PRIVATE);
		String data = sharedPref.getString("history", "");
		String extraData = "";
		// Each index is followed by a comma, so text "A + B + C" with indexes {2,0,1,0,0} becomes
		// "A + B + C,2,0,1,0,0,".
		for (int i = 0; i < indexes.length; i++) {
			extraData += indexes[i] + ",";
		}
		String newData = text + "," + extraData;
		// Entries are joined by "=" with the newest first. An identical earlier entry is removed
		// before the new one goes in front, so repeating a search moves it to the top instead of
		// duplicating it.
		if (data.contains(newData + "="))
			data = data.replace(newData + "=", "");
		data = newData + "=" + data;
		sharedPref.edit().putString("history", data).commit();
	}

	private void loadSearchHistory() {
		String key = null;
		if (StudyApp.getInstance().getLoginUser() == null) {
			key = new String("searchspnull");
		} else {
			key = new String("searchsp"
					+ StudyApp.getInstance().getLoginUser().getUserInfo().getUid());
		}
		SharedPreferences sharedPref = getActivity().getSharedPreferences(key,
				Context.MODE_PRIVATE);
		String data = sharedPref.getString("history", "");
		if (data.equals("")) {
			historyAdapter.setItems(null);
			historyAdapter.notifyDataSetChanged();
			return;
		}
		ArrayList histories = new ArrayList();
		// split drops the empty piece after the final "=". Only the five newest entries are shown,
		// though older ones stay stored.
		String[] items = data.split("=");
		for (int i = 0; i < items.length; i++) {
			if (i >= 5)
				break;
			QueryParams param = new QueryParams();
			int scores[] = new int[5];
			// The first piece is the label and the rest fill scores in order; "A + B +
			// C,2,0,1,0,0," splits into the label and five numbers, matching the five score slots.
			String[] innerItems = items[i].split(",");
			for (int j = 0; j < innerItems.length; j++) {
				if (j == 0) {
					param.setText(innerItems[0]);
				} else {
					scores[j - 1] = Integer.parseInt(innerItems[j]);
				}
			}
			param.setScores(scores);
			histories.add(param);
		}
		historyAdapter.setItems(histories);
		historyAdapter.notifyDataSetChanged();
	}

	final void clearSearchHistory() {
		String key = null;
		if (StudyApp.getInstance().getLoginUser() == null) {
			key = new String("searchspnull");
		} else {
			key = new String("searchsp"
					+ StudyApp.getInstance().getLoginUser().getUserInfo().getUid());
		}
		SharedPreferences sharedPref = getActivity().getSharedPreferences(key,
				Context.MODE_PRIVATE);
		// clear removes every key in this login's history file; the reload then finds no data, and
		// the list shows the no-history row.
		sharedPref.edit().clear().commit();
		loadSearchHistory();
	}
}
