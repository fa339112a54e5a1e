/*
 * Lists the courses of one school site in a SchoolSiteCourseListFragment2 built from the
 * CourseType2ID and schoolsiteid extras, under a title taken from schoolsitename. Two header
 * buttons open drop-downs: a catalog chooser filled from the app-wide catalog list, and a sort
 * menu from the site_course_sort array. Opening either one shows a semi-transparent layer behind
 * it. A retry from the no-network fragment reloads the fragment already in the container.
 */
package cn.drarivio.yiqixue;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.fragment.SchoolSiteCourseListFragment2;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;
import cn.drarivio.yiqixue.view.StringListPopupWindow;

import java.util.ArrayList;

/**
 * 校区课程列表页面
 * 
 */
public class SchoolSiteCourseListActivity extends FragmentActivity implements View.OnClickListener, NoNetWorkFragment.OnRetryListener {
	/**
	 * Three shared slots starting at -1, -1 and 0; getSelectedIndexes hands out this same array,
	 * so callers change it in place.
	 */
	int[] selectedIndexes = { -1, -1, 0 };
	private ChoiceLinearLayout catalogLayout;
	AQuery queryHelper;
	StringListPopupWindow sortMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schoolsite_courselist_layout);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(
						R.id.FrameLayout,
						SchoolSiteCourseListFragment2.newInstance(getCourseType2Id(), getSchoolSiteId()))
				.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
		((TextView)findViewById(R.id.Title)).setText(getSchoolSiteName());
		queryHelper = new AQuery(this);
		queryHelper.id(R.id.allcatalog_tv).clicked(this);
		queryHelper.id(R.id.sort_tv).clicked(this);
		showCatalogChoices(StudyApp.getInstance().getCatalogList());
	}
	
	private String getSchoolSiteName(){
		return getIntent().getStringExtra("schoolsitename");
	}
	
	private String getCourseType2Id(){
		return getIntent().getStringExtra("CourseType2ID");
	}
	
	private String getSchoolSiteId(){
		return getIntent().getStringExtra("schoolsiteid");
	}

	/**
	 * 点击刷新按钮后，再次加载内容
	 * @param tag
	 */
	@Override
	public void onRetry(String tag) {
		// Acts only while the container holds a fragment; if the container is empty, a retry does
		// nothing.
		if((SchoolSiteCourseListFragment2)getSupportFragmentManager().findFragmentById(R.id.FrameLayout) != null){
			((SchoolSiteCourseListFragment2)getSupportFragmentManager().findFragmentById(R.id.FrameLayout)).loadData(true);
		}
	}

	/**
	 * 设置目录层级选项
	 * @param srcData
	 */
	public void showCatalogChoices(ArrayList srcData) {
		// With no catalog data, catalogLayout stays null, so the catalog button opens nothing and
		// onClick does not show the dim layer for it.
		if (srcData == null || srcData.isEmpty()) {
			return;
		}
		// A shallow copy, so later changes to the app-wide list do not change what the chooser
		// holds.
		ArrayList list = new ArrayList(srcData);
		catalogLayout = new ChoiceLinearLayout(this);
		catalogLayout.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		catalogLayout.setOnDismissListener(new SchoolSiteDismissListener(this));
		catalogLayout.setOnSelectListener(new CatalogChoiceListener(this));
		queryHelper.id(R.id.allcatalog_tv).text(((IDValueObject) list.get(0)).getLabel())
				.enabled(true).clicked(this);
		ArrayList selected = new ArrayList();
		// Preselects the first child of the first catalog entry; that entry must have at least one
		// child, or get(0) throws.
		selected.add(((IDValueObject)list.get(0)).getChildren().get(0));
		catalogLayout.setSelectedItems(selected);
		catalogLayout.setSelectedPosition(0);
		catalogLayout.setData(list);
	}

	@Override
	public void onClick(View v) {
		// The dim layer is shown for the sort button every time, but for the catalog button only
		// when a chooser exists to open.
		if (v.getId() != R.id.allcatalog_tv || catalogLayout != null)
			queryHelper.id(R.id.alphalayout).visibility(View.VISIBLE);// 显示半透明背景层
		switch (v.getId()) {
		case R.id.sort_tv:
			// The sort menu is built on first use and reused afterwards.
			if (sortMenu == null) {
				sortMenu = new StringListPopupWindow(this,
						getResources().getStringArray(R.array.site_course_sort));
				sortMenu.getListView().setOnItemClickListener(
                        new SortItemClickListener(this));
				sortMenu.setOnDismissListener(new AlphaDismissListener(this));
			}
			sortMenu.showAsDropDown(v);
			break;
		case R.id.allcatalog_tv:
			if (catalogLayout != null)
				catalogLayout.showAsDropDown(v);
			break;
		}
	}

	public int[] getSelectedIndexes() {

		return selectedIndexes;
	}
}
