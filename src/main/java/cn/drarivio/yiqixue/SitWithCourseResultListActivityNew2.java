/*
 * Shows a result list filtered by course catalog, district or distance, and sort order, with a
 * TYPE intent extra choosing how the first catalog, district and sort choices are set. onCreate
 * builds the sort and catalog pickers, then gets district JSON from a per-city SharedPreferences
 * cache or from a RequestTask whose onResult caches it. loadDistricts turns that JSON into the
 * district picker, seeds its selection and only then calls showContentFragment to put a
 * SchoolSiteofCIDFragment2 in the content frame. The filterValues array is shared state, rewritten
 * by applyDistrict and the reset methods and handed out by getFilterValues. A sort choice rebuilds
 * the result fragment, and onRetry either repeats the district request or asks the current
 * fragment to reload.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;

import cn.drarivio.yiqixue.fragment.LoaderFragment;
import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.fragment.SchoolSiteofCIDFragment2;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.medol.SearchResult;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.medol.CityDataParser;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.CityPreferences;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;
import cn.drarivio.yiqixue.view.SelectPopupWindow;

import java.util.ArrayList;

/**
 * The activity is its own click, list-item, request-result and retry listener, so the pickers, the
 * RequestTask and NoNetWorkFragment all call back into this one object.
 */
public class SitWithCourseResultListActivityNew2 extends FragmentActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        RequestTask.ResultCallback, NoNetWorkFragment.OnRetryListener {
    /**
     * Raw list of IDValueObject catalog groups, each holding a children list; indexes from the arr
     * and position extras point into it.
     */
    private ArrayList catalogList;
    AQuery query;
    private SelectPopupWindow sortPopup;
    /**
     * Null until loadDistricts gets a non-null parse result, which is why onClick checks it before
     * showing the picker.
     */
    ChoiceLinearLayout districtPopup;
    /**
     * Stays null when the catalog list is null or empty, because setupCatalog returns early;
     * onClick and onItemClick both allow for that.
     */
    ChoiceLinearLayout catalogPopup;
    private ArrayList districtList;
    private SharedPreferences prefs;
    /**
     * Set by onResult after an empty response; onRetry reads it to choose between repeating the
     * district request and reloading the result fragment.
     */
    private boolean loadFailed = false;
    /**
     * Tag of the LoaderFragment placed in FrameLayoutparent; onRetry looks the loader up by it.
     */
    private String loadingTag = "loading";
    private String noNetworkTag = "nonetwork";
    /**
     * Slot 0 holds a district group id, slot 1 a district id and slot 2 a distance; clearFilter
     * puts "-1" in every slot, the same value applyDistrict writes into slots it does not use.
     */
    private String[] filterValues = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study_sitewithcourse_layoutnew);

        // Catalog tree from the application object. It is read by setupCatalog,
        // getPositionCatalogIds and getSelectedCatalogIds.
        catalogList = ((StudyApp) getApplication()).getFavorites();
        query = new AQuery(this);
        // Filters start cleared, because district data may not be loaded yet; loadDistricts and
        // showContentFragment overwrite them later.
        clearFilter();

        // The sort picker exists before any result fragment, so a sort chosen before the content
        // appears is only recorded by onItemClick.
        initSortView();
        // Must run after query is created, since setupCatalog writes the catalog label through it.
        setupCatalog(catalogList);
        query.id(R.id.searchBtn).clicked(this);

        prefs = getSharedPreferences("homedatasp", MODE_PRIVATE);
        // The cache key ends in the city id, so each city keeps its own district JSON and
        // switching city forces a new request.
        String json = prefs.getString("city" + StudyApp.getInstance().getCityId(), "");
        if (TextUtils.isEmpty(json)) {
            // With nothing cached, a loader covers the whole parent frame until onResult replaces
            // it or loadDistricts shows content.
            getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayoutparent, new LoaderFragment(), loadingTag).
                    setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            // Request id 19; its response arrives in onResult on this activity.
            RequestTask task = new RequestTask(SitWithCourseResultListActivityNew2.this, 19);
            task.setListener(this);
            task.execute();
        } else {
            // A cache hit skips the network entirely and builds the district picker at once.
            loadDistricts(json);
        }
    }

    /**
     * Used only for TYPE 1 in the same city: the distance slot gets "5000" while the district
     * slots stay "-1", matching the distance row that loadDistricts preselects there.
     */
    private void setDefaultFilter() {
        filterValues[0] = "-1";
        filterValues[1] = "-1";
        filterValues[2] = "5000";
    }

    private void clearFilter() {
        filterValues[0] = "-1";
        filterValues[1] = "-1";
        filterValues[2] = "-1";
    }

    /**
     * Returns the live array rather than a copy, so any holder sees later writes from
     * applyDistrict or the reset methods.
     */
    public String[] getFilterValues() {
        return filterValues;
    }

    private void initSortView() {
        String[] arr = getResources().getStringArray(R.array.site_sort);
        sortPopup = new SelectPopupWindow(this, arr);
        sortPopup.getListView().setOnItemClickListener(this);
        sortPopup.setOnDismissListener(new SitResultDismissListener(this));
        // For TYPE 0 the fifth element of the arr extra is the sort row; it both checks that row
        // and supplies the button text.
        if (getTypeExtra() == 0) {
            sortPopup.selectItem(getArrayExtra()[4]);
            query.id(R.id.sort_tv).text(arr[getArrayExtra()[4]]).clicked(this);
        } else {
            query.id(R.id.sort_tv).text(getString(R.string.defaultsort)).clicked(this);
        }
    }

    /**
     * Picks the fragment's mode and argument from TYPE: 0 and 1 pass a {id, name} catalog pair in
     * mode 1, 2 passes the SearchResult in mode 2, 3 passes the TEXT string in mode 3, and 4
     * passes the catalog extra in mode 1; any other TYPE leaves the content frame empty.
     */
    private void showContentFragment() {
        switch (getTypeExtra()) {
            case 0:
                if (getSelectedCatalogIds() != null)
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(
                                    R.id.FrameLayout,
                                    SchoolSiteofCIDFragment2
                                            .newInstance(
                                                    1,
                                                    new Object[]{getSelectedCatalogIds()}))
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
                break;
            case 1:
                // The TYPE 1 filters are set here rather than in loadDistricts, so they match the
                // row preselected there: a 5000 distance in the same city, otherwise no filter.
                if (CityPreferences.isSameCity(this))
                    setDefaultFilter();
                else
                    clearFilter();
                if (getPositionCatalogIds() != null)
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(
                                    R.id.FrameLayout,
                                    SchoolSiteofCIDFragment2
                                            .newInstance(
                                                    1,
                                                    new Object[]{getPositionCatalogIds()}))
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
                break;
            case 2:
                // TYPE 2 to 4 preselect the all-district row in loadDistricts, so clearing every
                // slot here matches what the picker shows.
                clearFilter();
                if (getSearchTextExtra() != null)
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(
                                    R.id.FrameLayout,
                                    SchoolSiteofCIDFragment2
                                            .newInstance(
                                                    2,
                                                    new Object[]{getSearchTextExtra()}))
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
                break;
            case 3:
                clearFilter();
                if (getTextExtra() != null)
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(
                                    R.id.FrameLayout,
                                    SchoolSiteofCIDFragment2
                                            .newInstance(
                                                    3,
                                                    new Object[]{getTextExtra()}))
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
                break;
            case 4:
                clearFilter();
                if (getCatalogExtra() != null)
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(
                                    R.id.FrameLayout,
                                    SchoolSiteofCIDFragment2
                                            .newInstance(
                                                    1,
                                                    new Object[]{getCatalogExtra()}))
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(int requestId, String json) {
        // Any empty response counts as a failure, whatever the requestId; the no-network fragment
        // replaces the loader in the parent frame.
        if (TextUtils.isEmpty(json)) {
            loadFailed = true;
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.FrameLayoutparent, new NoNetWorkFragment(), noNetworkTag)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
        } else {
            loadFailed = false;
            // Stored under the same key onCreate reads, so the next visit for this city takes the
            // cached path; commit writes synchronously before parsing starts.
            prefs.edit().putString(
                    "city" + StudyApp.getInstance().getCityId(), json)
                    .commit();
            loadDistricts(json);
        }
    }

    /**
     * Builds the final district list in this order: parsed groups each gain a leading whole-group
     * child, then a nearby group is put at 0 for the same city, then an all-district group goes in
     * front. Example: parsed groups A and B in the same city give [all district, nearby, A, B],
     * with A's children starting with an "all A" entry.
     */
    private void loadDistricts(String json) {
        districtList = new CityDataParser().parse(json);
        // On a null parse the picker is never built and showContentFragment is never reached, so
        // the content frame stays empty.
        if (districtList != null) {
            findViewById(R.id.alldistrict_tv).setEnabled(true);
            this.districtPopup = new ChoiceLinearLayout(this);
            this.districtPopup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            this.districtPopup.setOnSelectListener(districtListener);
            this.districtPopup.setOnDismissListener(new SitResultDismissListener2(this));
            // Each district gets an "all of this district" entry in front of its children
            for (int i = 0; i < districtList.size(); i++) {
                IDValueObject allItem = new IDValueObject();
                // A parent name as id together with the name "-1" is the pattern applyDistrict
                // treats as the whole group, copying the parent name into filterValues[0].
                allItem.setId(((IDValueObject) districtList.get(i)).getName());
                allItem.setName("-1");
                allItem.setValue(getString(R.string.all) + ((IDValueObject) districtList.get(i)).getLabel());
                allItem.setLabel(getString(R.string.all) + ((IDValueObject) districtList.get(i)).getLabel());
                ((IDValueObject) districtList.get(i)).getChildren().add(0, allItem);
            }
            // The nearby group's children all have id and name "-1", so applyDistrict reads their
            // labels as distances instead of districts.
            if (CityPreferences.isSameCity(this)) {
                IDValueObject idValueObject = new IDValueObject();
                idValueObject.setId("-1");
                idValueObject.setName("-1");
                idValueObject.setValue(getString(R.string.all_district));
                idValueObject.setLabel(getString(R.string.nearby));
                String[] distanceArray = getResources().getStringArray(R.array.distance);
                ArrayList<IDValueObject> children = new ArrayList<IDValueObject>();
                for (int i = 0; i < distanceArray.length; i++) {
                    IDValueObject child = new IDValueObject();
                    child.setId(idValueObject.getName());
                    child.setName("-1");
                    child.setValue(distanceArray[i]);
                    child.setLabel(distanceArray[i]);
                    children.add(child);
                }
                idValueObject.setChildren(children);
                districtList.add(0, idValueObject);
            }

            // This group's only child is the group object itself; its "-1" id and name and
            // all_district label make applyDistrict clear all three filter slots.
            IDValueObject idValueObject = new IDValueObject();
            idValueObject.setId("-1");
            idValueObject.setName("-1");
            idValueObject.setValue(getString(R.string.all_district));
            idValueObject.setLabel(getString(R.string.all_district));
            idValueObject.setChildren(new ArrayList<IDValueObject>());
            idValueObject.getChildren().add(idValueObject);
            // Inserted after the nearby group, so it ends at index 0 and pushes nearby to index 1.
            districtList.add(0, idValueObject);
            switch (getTypeExtra()) {
                case 0:
                    ArrayList<IDValueObject> selectItems1 = new ArrayList<IDValueObject>();
                    // For TYPE 0 the third and fourth arr elements index this final list, inserted
                    // entries included, so index 0 always means all districts.
                    IDValueObject districtObj = (IDValueObject) ((IDValueObject) districtList
                            .get(getArrayExtra()[2])).getChildren().get(
                            getArrayExtra()[3]);
                    selectItems1.add(districtObj);
                    districtPopup.setSelectedItems(selectItems1);
                    districtPopup.setSelectedPosition(getArrayExtra()[2]);
                    districtPopup.setData(districtList);
                    query.id(R.id.alldistrict_tv).text(districtObj.getLabel()).clicked(this);
                    // showContentFragment does not reset filters for TYPE 0, so the values written
                    // here reach the new fragment.
                    applyDistrict(districtObj);
                    break;
                case 1:
                    ArrayList<IDValueObject> selectItems2 = new ArrayList<IDValueObject>();
                    if (CityPreferences.isSameCity(this)) {
                        // Index 1 is the nearby group here, and its third distance row is
                        // preselected; the matching "5000" filter comes from setDefaultFilter in
                        // showContentFragment, not from applyDistrict.
                        IDValueObject defaultIdValueObject = (IDValueObject) ((IDValueObject) districtList
                                .get(1)).getChildren().get(2);
                        selectItems2.add(defaultIdValueObject);
                        districtPopup.setSelectedPosition(1);
                        query.id(R.id.alldistrict_tv).text(getResources().getString(R.string.defaultdistance)).clicked(this);
                    } else {
                        IDValueObject defaultIdValueObject = (IDValueObject) ((IDValueObject) districtList
                                .get(0)).getChildren().get(0);
                        selectItems2.add(defaultIdValueObject);
                        districtPopup.setSelectedPosition(0);
                        query.id(R.id.alldistrict_tv).text(getResources().getString(R.string.all_district)).clicked(this);
                    }
                    districtPopup.setSelectedItems(selectItems2);
                    districtPopup.setData(districtList);
                    break;
                case 2:
                case 3:
                case 4:
                    ArrayList<IDValueObject> selectItems = new ArrayList<IDValueObject>();
                    IDValueObject defaultIdValueObject = (IDValueObject) ((IDValueObject) districtList
                            .get(0)).getChildren().get(0);
                    selectItems.add(defaultIdValueObject);
                    districtPopup.setSelectedItems(selectItems);
                    districtPopup.setSelectedPosition(0);
                    districtPopup.setData(districtList);
                    query.id(R.id.alldistrict_tv).text(getResources().getString(R.string.all_district)).clicked(this);
                    break;
                default:
                    break;
            }
            // Content is shown only after the district picker and filters are ready, in both the
            // cached and the network path.
            showContentFragment();
        }
    }

    public void setupCatalog(ArrayList dataList) {

        if(dataList==null || dataList.isEmpty())
            return;
        int groupPos;
        int childPos;
        // The list itself is new, but its IDValueObject elements are the same objects held in
        // catalogList.
        ArrayList copyData = new ArrayList(dataList);
        this.catalogPopup = new ChoiceLinearLayout(this);
        this.catalogPopup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        this.catalogPopup.setOnDismissListener(new SitResultDismissListener3(this));
        this.catalogPopup.setOnSelectListener(new CourseSelectionListener(this));
        if (getTypeExtra() == 0) {
            groupPos = getArrayExtra()[0];
            childPos = getArrayExtra()[1];

            // A child whose name is "-1" stands for the whole group, so the button shows the group
            // label; any other child shows its own label.
            query.id(R.id.allcatalog_tv)
                    .text(((IDValueObject) ((IDValueObject) copyData
                                            .get(groupPos)).getChildren().get(childPos))
                                            .getName().equals("-1") ?
                                            ((IDValueObject) copyData
                                                    .get(groupPos)).getLabel() :
                                            ((IDValueObject) ((IDValueObject) copyData
                                                    .get(groupPos)).getChildren().get(
                                                    childPos)).getLabel())
                    .enabled(true).clicked(this);
        } else if (getTypeExtra() == 4) {
            // Finds group and child positions from the names in the catalog extra; when nothing
            // matches, both positions stay 0.
            int[] indices = findIndexes(copyData,
                    getIntent().getStringArrayExtra("catalog")[0],
                    getIntent().getStringArrayExtra("catalog")[1]);
            groupPos = indices[0];
            childPos = indices[1];

            query.id(R.id.allcatalog_tv)
                    .text(((IDValueObject) ((IDValueObject) copyData
                                            .get(groupPos)).getChildren().get(childPos))
                                            .getName().equals("-1") ?
                                            ((IDValueObject) copyData
                                                    .get(groupPos)).getLabel() :
                                            ((IDValueObject) ((IDValueObject) copyData
                                                    .get(groupPos)).getChildren().get(
                                                    childPos)).getLabel())
                    .enabled(true).clicked(this);
        } else {
            // Other types select the first child of the group given by the position extra, which
            // defaults to 0.
            groupPos = getIntent().getIntExtra("position", 0);
            childPos = 0;
            query.id(R.id.allcatalog_tv)
                    .text(((IDValueObject) copyData.get(groupPos)).getLabel())
                    .enabled(true).clicked(this);
        }
        ArrayList<IDValueObject> items = new ArrayList<IDValueObject>();
        items.add((IDValueObject) ((IDValueObject) copyData.get(groupPos)).getChildren().get(
                childPos));
        this.catalogPopup.setSelectedItems(items);
        this.catalogPopup.setSelectedPosition(groupPos);
        this.catalogPopup.setData(copyData);
    }

    /**
     * Scans every group without stopping early, so the last group whose name equals name1 sets
     * indices[0]; indices[1] changes only when a child name equals name2 and otherwise keeps its
     * earlier value, starting at 0. Example: names found nowhere give {0, 0}.
     */
    public int[] findIndexes(ArrayList data, String name1, String name2) {
        int[] indices = new int[2];
        for (int i = 0; i < data.size(); i++) {
            if (((IDValueObject) data.get(i)).getName().equals(name1)) {
                indices[0] = i;
                ArrayList children = ((IDValueObject) data.get(i)).getChildren();
                for (int j = 0; j < children.size(); j++) {
                    if (((IDValueObject) children.get(j)).getName().equals(name2)) {
                        indices[1] = j;
                        break;
                    }
                }
            }
        }
        return indices;
    }

    /**
     * Created with the activity object, before onCreate, so it is ready when loadDistricts
     * attaches it to the district picker.
     */
    private ChoiceLinearLayout.OnSelectListener districtListener = new CourseChoiceListener(
            this);

    @Override
    public void onClick(View v) {

        // Every handled view except the search button makes the alphalayout view visible before
        // its picker opens.
        if (v.getId() != R.id.searchBtn) {
            query.id(R.id.alphalayout).visibility(View.VISIBLE);
        }

        switch (v.getId()) {
            case R.id.searchBtn:
                // The search screen replaces this one; finish removes this activity from the back
                // stack.
                startActivity(new Intent(this, SearchSchoolSiteAcitivity.class).putExtra("position", 0));
                finish();
                break;
            case R.id.alldistrict_tv:
                if (districtPopup != null)
                    districtPopup.showAsDropDown(v);
                break;
            case R.id.sort_tv:
                sortPopup.showAsDropDown(v);
                break;
            case R.id.allcatalog_tv:
                if (catalogPopup != null)
                    catalogPopup.showAsDropDown(v);
                break;
            default:
                break;
        }
    }

    public int getSortIndex() {
        // ListView reports INVALID_POSITION (-1) when no row is checked, so callers may see -1 as
        // well as 0.
        return sortPopup == null ? 0 : sortPopup.getListView().getCheckedItemPosition();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // With no result fragment yet, the choice is only recorded. Otherwise the fragment is
        // rebuilt for the first selected catalog item (all catalogs when there is no catalog
        // picker), using the new sort row.
        SchoolSiteofCIDFragment2 fragment = (SchoolSiteofCIDFragment2) getSupportFragmentManager()
                .findFragmentById(R.id.FrameLayout);
        if (fragment == null) {
            if (sortPopup != null && sortPopup.isShowing()) {
                sortPopup.selectItem(position);
                sortPopup.dismiss();
            }
        } else {
            // The row is checked before the new fragment is created, so getSortIndex already
            // returns the new position when the fragment is built.
            sortPopup.getListView().setItemChecked(position, true);
            // The rebuilt fragment always uses mode 1 with catalog ids, whatever TYPE opened the
            // screen.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(
                            R.id.FrameLayout,
                            SchoolSiteofCIDFragment2
                                    .newInstance(
                                            1,
                                            new Object[]{catalogPopup == null ? new String[]{"-1", "-1"} : new String[]{
                                                    (((IDValueObject) catalogPopup
                                                            .getSelectedItems().get(0)).getId()),
                                                    ((IDValueObject) catalogPopup
                                                            .getSelectedItems().get(0)).getName()}}))
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            ((TextView) findViewById(R.id.sort_tv)).setText(getResources()
                    .getStringArray(R.array.site_sort)[position]);
            if (sortPopup != null && sortPopup.isShowing()) {
                sortPopup.selectItem(position);
                sortPopup.dismiss();
            }
        }
    }

    @Override
    public void onRetry(String tag) {
        // A failed district load has to be repeated; otherwise only the result fragment's data is
        // reloaded.
        if (loadFailed) {
            // Reuses an existing loader by showing it; otherwise a new loader is put in the parent
            // frame.
            if (getSupportFragmentManager().findFragmentByTag(loadingTag) != null) {
                getSupportFragmentManager().beginTransaction()
                        .show(getSupportFragmentManager().findFragmentByTag(loadingTag)).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.FrameLayoutparent, new LoaderFragment(), loadingTag)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            }
            RequestTask task = new RequestTask(SitWithCourseResultListActivityNew2.this, 19);
            task.setListener(this);
            task.execute();
        } else {
            SchoolSiteofCIDFragment2 fragment = (SchoolSiteofCIDFragment2) getSupportFragmentManager()
                    .findFragmentById(R.id.FrameLayout);
            if (fragment != null) {
                fragment.loadData(true);
            }
        }
    }

    /**
     * Requires the intent to carry extras; a missing TYPE gives -1, which no switch in this
     * activity handles, so no picker selection or content is set up.
     */
    private int getTypeExtra() {
        return getIntent().getExtras().getInt("TYPE", -1);
    }

    private String getTextExtra() {
        return getIntent().getExtras().getString("TEXT");
    }

    private SearchResult getSearchTextExtra() {
        return (SearchResult) getIntent().getExtras()
                .getSerializable("SearchText");
    }

    /**
     * Pairs the name of the catalog group at the position extra with "-1" in the child slot,
     * meaning the whole group.
     */
    private String[] getPositionCatalogIds() {
        return new String[]{
                ((IDValueObject) catalogList.get(getIntent().getIntExtra("position", 0))).getName(), "-1"};
    }

    /**
     * Int array from the caller: catalog group, catalog child, district group, district child,
     * sort row, in that order.
     */
    private int[] getArrayExtra() {
        return getIntent().getIntArrayExtra("arr");
    }

    /**
     * Three cases: a real district (name not "-1") sets group and district ids; a whole-group
     * entry (name "-1", id not "-1") sets the group only; an entry with both "-1" clears
     * everything or, for nearby rows, fills the distance slot.
     */
    void applyDistrict(IDValueObject idObj) {
        // Integer.parseInt throws NumberFormatException for a non-numeric name, so every district
        // name must be an integer string; the id is parsed only when the name is "-1".
        if (Integer.parseInt(idObj.getName()) != -1) {
            ((TextView) findViewById(R.id.alldistrict_tv)).setText(idObj.getLabel());
            filterValues[0] = idObj.getId();
            filterValues[1] = idObj.getName();
            filterValues[2] = "-1";
        } else {
            if (Integer.parseInt(idObj.getId()) == -1) {
                filterValues[0] = "-1";
                filterValues[1] = "-1";
                if (idObj.getLabel().equals(getString(R.string.all_district))) {
                    filterValues[2] = "-1";
                } else {
                    // Distance entries carry the radius in their first four characters
                    String distance = idObj.getLabel();
                    // The label must have at least four characters, or substring throws
                    // StringIndexOutOfBoundsException.
                    filterValues[2] = distance.substring(0, 4);
                }
            } else {
                filterValues[0] = idObj.getId();
                filterValues[1] = "-1";
                filterValues[2] = "-1";
            }
            ((TextView) findViewById(R.id.alldistrict_tv)).setText(idObj.getLabel());
        }
    }

    /**
     * With no arr extra, "-1" in both slots stands for all catalogs; otherwise the chosen child's
     * id and name are used, indexed into catalogList in the same order setupCatalog copied.
     */
    private String[] getSelectedCatalogIds() {
        String[] catalogIds;
        if (getArrayExtra() == null) {
            catalogIds = new String[]{"-1", "-1"};
        } else {
            IDValueObject idObject = (IDValueObject) ((IDValueObject) catalogList
                    .get(getArrayExtra()[0])).getChildren().get(
                    getArrayExtra()[1]);
            catalogIds = new String[]{idObject.getId(), idObject.getName()};
        }
        return catalogIds;
    }

    /**
     * Holds the catalog group name and child name, which setupCatalog resolves to picker positions
     * through findIndexes.
     */
    private String[] getCatalogExtra() {
        return getIntent().getStringArrayExtra("catalog");
    }
}
