/*
 * Lists sites and courses that match a search text passed in the "TEXT" extra, with drop-down
 * filters for district, course catalog and sort order. On start it builds the sort popup and loads
 * SchoolSiteofCIDBySearchFragment with default parameters. The district and catalog popups are
 * built once, when onDataLoaded first delivers their lists. Choices are written into searchParams,
 * which is exposed through getSearchParams, and a new sort choice or a retry replaces the fragment
 * with a new one for the same text.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.fragment.SchoolSiteofCIDBySearchFragment;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.tool.CityPreferences;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;
import cn.drarivio.yiqixue.view.SelectPopupWindow;

import java.util.ArrayList;

/**
 * Receives view clicks, sort list item clicks and retry taps from the no-network fragment.
 */
public class SiteWithCourseResultBySearch extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NoNetWorkFragment.OnRetryListener {

    private SelectPopupWindow sortPopup;

    com.androidquery.AQuery query;
    ChoiceLinearLayout districtPopup;
    private ChoiceLinearLayout catalogPopup;
    private ArrayList districts;
    /**
     * Six filter slots: 0 to 2 are written by district choices, 5 by the sort choice, and 3 and 4
     * only by the reset.
     */
    String[] searchParams=new String[6];
    /**
     * 课程分类（0、1）与区县（2、3）的选中位置
     */
    int []selectedIndexes=new int[4];

    /**
     * Passes district choices to SearchCourseChoiceListener.
     */
    private ChoiceLinearLayout.OnSelectListener districtListener = new SearchCourseChoiceListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_sitewithcourse_layoutnew);
        query = new com.androidquery.AQuery(this);


        setupSortPopup();
        // The button shows the current search text; tapping it reopens the search screen and
        // closes this one.
        query.id(R.id.searchBtn).text(getSearchText()).clicked(this);
        query.id(R.id.alldistrict_tv).text(getString(R.string.all_district));
        loadResultFragment();
    }

    /**
     * Every slot starts at "-1" except the sort slot 5, which starts at "0", the first sort entry.
     */
    private void resetSearchParams() {
        searchParams[0] = "-1";
        searchParams[1] = "-1";
        searchParams[2] = "-1";
        searchParams[3] = "-1";
        searchParams[4] = "-1";
        searchParams[5] = "0";

    }
    public String[] getSearchParams() {
        return searchParams;
    }

    private void setupSortPopup() {
        final String[] array = getResources().getStringArray(R.array.site_sort);
        sortPopup = new SelectPopupWindow(this, array);
        sortPopup.getListView().setOnItemClickListener(this);
        sortPopup.setOnDismissListener(new SearchDismissListener(this));
        query.id(R.id.sort_tv).text(getString(R.string.defaultsort)).clicked(this);
    }

    /**
     * 显示课程列表Fragment
     */
    private void loadResultFragment() {
        // The parameters are reset before the fragment is created, so each load from here starts
        // unfiltered.
        resetSearchParams();
        getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayout, SchoolSiteofCIDBySearchFragment.newInstance(getSearchText())).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
    }

    /**
     * Null lists become empty lists. The popups are built only while both are still null, so later
     * calls are ignored.
     */
    public void onDataLoaded(ArrayList loadedDistricts, ArrayList catalogs) {

        if (loadedDistricts == null) {
            loadedDistricts = new ArrayList();
        }
        if (catalogs==null){
            catalogs=new ArrayList();
        }
        if (districtPopup == null && catalogPopup == null) {//确保第一次加载数据
            districts = loadedDistricts;
            setupDistrictPopup();
            setupCatalogPopup(catalogs);

        }
    }

    private void setupDistrictPopup() {
        findViewById(R.id.alldistrict_tv).setEnabled(true);
        districtPopup = new ChoiceLinearLayout(this);
        districtPopup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        districtPopup.setOnSelectListener(districtListener);
        districtPopup.setOnDismissListener(new SearchDismissListener2(this));
        // Each district gets a leading "all" child. Its id is the district's name, its name is
        // "-1", and its label is the "all" text plus the district label. The child lists are
        // changed in place.
        for (int j = 0; j < districts.size(); j++) {
            IDValueObject allvalue = new IDValueObject();
            allvalue.setId((((IDValueObject) districts.get(j)).getName()));
            allvalue.setName("-1");
            allvalue.setValue(getString(R.string.all)+(((IDValueObject) districts.get(j)).getLabel()));
            allvalue.setLabel(getString(R.string.all)+(((IDValueObject) districts.get(j)).getLabel()));
            ((IDValueObject) districts.get(j)).getChildren().add(0, allvalue);
        }
        // In the same city, a "nearby" group is put first, with one child per R.array.distance
        // entry; each child has id "-1" and name "-1".
        if (CityPreferences.isSameCity(this)) {
            IDValueObject iniLocation = new IDValueObject();
            iniLocation.setId("-1");
            iniLocation.setName("-1");
            iniLocation.setValue(getString(R.string.all_district));
            iniLocation.setLabel(getString(R.string.nearby));
            String []array=this.getResources().getStringArray(R.array.distance);
            ArrayList childv = new ArrayList();
            for (int k = 0; k <array.length; k++) {
                IDValueObject childit = new IDValueObject();
                childit.setId(iniLocation.getName());
                childit.setName("-1");
                childit.setValue(array[k]);
                childit.setLabel(array[k]);
                childv.add(childit);
            }
            iniLocation.setChildren(childv);
            districts.add(0,iniLocation);
        }

        //插入“全部”
        IDValueObject iniItem = new IDValueObject();
        iniItem.setId("-1");
        iniItem.setName("-1");
        iniItem.setValue(getString(R.string.all_district));
        iniItem.setLabel(getString(R.string.all_district));
        iniItem.setChildren(new ArrayList());
        iniItem.getChildren().add(iniItem);
        districts.add(0, iniItem);


        // selectedIndexes[2] and [3] start at 0, so the first selection is the top "all districts"
        // item itself.
        ArrayList arr = new ArrayList();
        arr.add(((IDValueObject)((IDValueObject) districts.get(selectedIndexes[2])).getChildren().get(selectedIndexes[3])));
        districtPopup.setSelectedItems(arr);
        districtPopup.setSelectedPosition(selectedIndexes[2]);
        districtPopup.setData(districts);

        query.id(R.id.alldistrict_tv).text(getResources().getString(R.string.all_district)).clicked(this);

    }


/**
 * Only the outer list is copied; the extra "all" child is still added to each original item's own
 * children list.
 */
public void setupCatalogPopup(ArrayList items){
    if (items!=null){
    ArrayList items2=new ArrayList(items);
        for (int n = 0; n < items2.size(); n++) {
            IDValueObject allvalue = new IDValueObject();
            allvalue.setId((((IDValueObject) items2.get(n)).getName()));
            allvalue.setName("-1");
            // In the catalog, the "all" child's value is the parent label and its label is the
            // plain "all" text, unlike the district version.
            allvalue.setValue(((IDValueObject) items2.get(n)).getLabel());
            allvalue.setLabel(getString(R.string.all));
            ((IDValueObject) items2.get(n)).getChildren().add(0, allvalue);
        }
    IDValueObject iniItem = new IDValueObject();
    iniItem.setId("-1");
    iniItem.setName("-1");
    iniItem.setValue(getString(R.string.all_catalog));
    iniItem.setLabel(getString(R.string.all_catalog));
    iniItem.setChildren(new ArrayList());
    iniItem.getChildren().add(iniItem);
    items2.add(0, iniItem);
    catalogPopup = new ChoiceLinearLayout(this);
    catalogPopup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    catalogPopup.setOnDismissListener(new SearchDismissListener3(this));
    catalogPopup.setOnSelectListener(new SearchCourseSelectionListener(this));


        // With the default indexes 0 and 0, the header starts as "all catalogs" and that item is
        // selected.
        int selection=selectedIndexes[0];
        int childSelection=selectedIndexes[1];
        query.id(R.id.allcatalog_tv).text(((IDValueObject) items2.get(selection)).getLabel()).enabled(true).clicked(this);
        ArrayList arr2 = new ArrayList();
        arr2.add(((IDValueObject) ((IDValueObject) items2.get(selection)).getChildren().get(childSelection)));
        catalogPopup.setSelectedItems(arr2);
        catalogPopup.setSelectedPosition(selection);
        catalogPopup.setData(items2);
}
    }
    @Override
    public void onClick(View view) {
        // Any tap other than the search button shows alphalayout before a popup opens.
        if (view.getId()!=R.id.searchBtn) {
            query.id(R.id.alphalayout).visibility(View.VISIBLE);
        }
        switch (view.getId()) {
            case R.id.searchBtn:
                startActivity(new Intent(this,SearchSchoolSiteAcitivity.class));
                finish();
                break;
            case R.id.alldistrict_tv:
                if (districtPopup != null) {

                    districtPopup.showAsDropDown(view);
                }
                break;
            case R.id.sort_tv:
                sortPopup.showAsDropDown(view);
                break;
            case R.id.allcatalog_tv:
                if (catalogPopup!=null){
                    catalogPopup.showAsDropDown(view);
                }
                break;
        }
    }



    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        if ((SchoolSiteofCIDBySearchFragment) (getSupportFragmentManager().findFragmentById(R.id.FrameLayout)) == null) {
            if (sortPopup != null && sortPopup.isShowing()) {
                searchParams[5] = String.valueOf(position);
                sortPopup.selectItem(position);
                sortPopup.dismiss();
            }
        } else {

            sortPopup.getListView().setItemChecked(position, true);
            getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayout, SchoolSiteofCIDBySearchFragment.newInstance(query.id(R.id.searchBtn).getButton().getText().toString())).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            ((TextView) findViewById(R.id.sort_tv)).setText(this.getResources().getStringArray(R.array.site_sort)[position]);

            if (sortPopup != null && sortPopup.isShowing()) {
                searchParams[5] = String.valueOf(position);
                sortPopup.selectItem(position);
                sortPopup.dismiss();
            }

        }
    }

    @Override
    public void onRetry(String retryTag) {
        getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayout, SchoolSiteofCIDBySearchFragment.newInstance(query.id(R.id.searchBtn).getButton().getText().toString())).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
    }
    final String getSearchText(){
        return getIntent().getStringExtra("TEXT");
    }
    /**
     * Three cases. A child with a numeric name other than -1 sets slot 0 to its id and slot 1 to
     * its name. A district's "all" child (name -1) sets only slot 0 to the district. An item whose
     * id and name are both -1 clears slots 0 and 1. Names must be numeric, or parseInt throws.
     */
    void applyDistrictSelection(IDValueObject item){
        if (Integer.parseInt(item.getName()) != -1) {
            ((TextView)findViewById(R.id.alldistrict_tv)).setText(item.getLabel());
            searchParams[0] = item.getId();
            searchParams[1] = item.getName();
            searchParams[2] = "-1";
        } else {
            //当前选择的是父项"全部"项，父项"全部"的ID为"-1”
            if (Integer.parseInt(item.getId()) == -1) {
                searchParams[0] = "-1";
                searchParams[1] = "-1";
                //顶级父项“全部”
                if (item.getLabel().equals(getString(R.string.all_district))) {
                    searchParams[2] = "-1";
                }
                //分子类父项"全部"
                else {
                    String label = item.getLabel();
                    // This branch covers items with id and name -1 other than the top item, such
                    // as the distance children of the "nearby" group. It keeps the first four
                    // characters of the label, so a shorter label throws here.
                    searchParams[2] = label.substring(0, 4);
                }
            }
            //当前选择的是区县父项
            else {
                searchParams[0] = item.getId();
                searchParams[1] = "-1";
                searchParams[2] = "-1";
            }
            ((TextView) findViewById(R.id.alldistrict_tv)).setText(item.getLabel());
        }

    }
}
