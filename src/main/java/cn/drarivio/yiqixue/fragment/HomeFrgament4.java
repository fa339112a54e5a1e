/*
 * Builds a home tab from XML answers to RequestTask calls: an ad pager, a course-category grid and
 * a podcast card, then recommendation, trial-lesson and discount lists. Every task reports back to
 * onResult, which tells the answers apart by request code. The first three answers are cached in
 * SharedPreferences. When that cache exists at start, the screen is drawn from it at once and
 * fresh answers are only stored. Two counters track each batch of three requests and switch the
 * loading, failure and content overlays once a batch is complete. A MediaPlayer plays the first
 * podcast's audio; it is paused in onPause and released in onDestroyView.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.drarivio.yiqixue.BokeAllActivity;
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
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class HomeFrgament4 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        RequestTask.ResultCallback
{
    AQuery aq;
    private HomeGridAdapter courseAdapter;
    MediaPlayer mediaPlayer;
    private String audioUrl;
    /**
     * Also decides how a code 122 answer is read, since the trial and discount requests share that
     * code.
     */
    private int promotionMode = 0;// 0试听1优惠
    /**
     * True when no ads XML was cached at start. Network answers are then drawn as they arrive, and
     * a first-batch failure brings up the no-network screen; otherwise the cached view stays and
     * answers are only saved.
     */
    private boolean adsEmpty = true;
    private SharedPreferences prefs;
    /**
     * Counts non-empty answers to codes 119, 13 and 116; at 3 the loader is hidden. A failed
     * request is never counted, so that run's batch cannot complete.
     */
    private int firstBatchDone = 0;
    /**
     * Counts non-empty answers to code 121 and to both code 122 requests; at 3 the recommendation
     * area is shown.
     */
    private int secondBatchDone = 0;
    private ArrayList bokeList;
    /**
     * Issue of the podcast on the card, sent with the play report; it stays "0" until a podcast is
     * parsed.
     */
    private String bokeId = "0";
    /**
     * Kept so cancelFirstLoaders and cancelSecondaryLoaders can detach and stop the current run's
     * requests.
     */
    private RequestTask adsLoader, catalogLoader, bokeLoader, recommendLoader,
            shitingLoader, youhuiLoader;
    /**
     * Parsed categories fed to the grid; addAllOption later inserts an "all" child into each of
     * these same objects.
     */
    private ArrayList categories;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        aq = new AQuery(getActivity());
        aq.id(R.id.failedtv).clicked(new HomeFragment4RetryClickListener(this));
        aq.id(R.id.bokelayout).clicked(this);
        MyGridView gvcourse = (MyGridView) getView().findViewById(R.id.gvcourse);
        gvcourse.setOnItemClickListener(this);
        courseAdapter = new HomeGridAdapter(getActivity());
        gvcourse.setAdapter(courseAdapter);
        prefs = getActivity().getSharedPreferences("homedatasp", Context.MODE_PRIVATE);
        String adsxml = prefs.getString("adsxml", "");
        // An empty cached ads string means there is no earlier successful load to show, so only
        // the loader appears until answers arrive.
        adsEmpty = TextUtils.isEmpty(adsxml);
        if (adsEmpty)
        {
            showLoading();
        }
        else
        {
            // The last run's cached answers are drawn at once. The network answers that follow are
            // stored, but this view does not draw them, because adsEmpty stays false.
            showAds(adsxml);
            String courseXml = prefs.getString("catalogxml", "");
            handleCatalogXml(courseXml);
            String bokexml = prefs.getString("bokexml", "");
            parseBokeXml(bokexml);
        }
        // Requests go out in both cases, so the cache is refreshed for the next start.
        loadData();
    }

    /**
     * Retry entry point. It clears the no-network screen and shows the loader before sending
     * again, so the two overlays never overlap. The second batch of the earlier run is stopped
     * first, so its late code 122 results are not taken for this run's.
     */
    public void reload()
    {
        removeNoNetwork();
        showLoading();
        cancelSecondaryLoaders();
        loadData();
    }

    public void loadData()
    {
        // Both batches start together, and each resets its own counter, so counts from an earlier
        // run are dropped.
        loadFirstBatch();
        loadSecondBatch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // A re-created view starts reading code 122 as the trial list; loadSecondBatch sets the
        // mode to 1 again before its first request.
        promotionMode = 0;
        View view = inflater.inflate(R.layout.home3, container, false);
        FrameLayout bottomLayout = (FrameLayout) view
                .findViewById(R.id.bottom_layout);
        int width = getActivity().getWindowManager().getDefaultDisplay()
                .getWidth();
        // Keeps the bottom area at a 641:252 ratio using integer division; a 1080 px wide screen
        // gives 1080 * 252 / 641 = 424 px.
        int height = width * 252 / 641;
        bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }

    @Override
    public void onResult(int requestCode, String response)
    {
        // Answers can arrive after the view is destroyed; getView() would then return null in the
        // lookups below.
        if (getView() == null)
            return;
        if (!TextUtils.isEmpty(response))
        {
            switch (requestCode)
            {
                case 119:// 广告
                    firstBatchDone++;
                    AppUtils.logDebug("广告结果显示==", response + "");
                    if (adsEmpty)
                        showAds(response);
                    // Stored whether drawn or not, so the next start shows this answer from the
                    // cache.
                    prefs.edit().putString("adsxml", response).commit();
                    break;
                case 13:// 获得课程目录
                    firstBatchDone++;
                    AppUtils.logDebug("所有课程的分类结果显示==", response + "");
                    if (adsEmpty)
                        handleCatalogXml(response);
                    prefs.edit().putString("catalogxml", response).commit();
                    break;
                case 116:// 播客数据
                    firstBatchDone++;
                    AppUtils.logDebug("Method_School_Get_Podcasts播客数据==",
                            response);
                    if (adsEmpty)
                        parseBokeXml(response);
                    prefs.edit().putString("bokexml", response).commit();
                    break;
                case 121:// 推荐数据
                    secondBatchDone++;
                    AppUtils.logDebug(
                            "Method_School_Get_Recommand_Listv3推荐数据==", response);
                    ArrayList<SchoolAdvert> recommendList = new SchoolAdvertHandler()
                            .parse(response);
                    // A null or empty parse result hides the whole recommendation line instead of
                    // showing an empty list.
                    if (recommendList == null || recommendList.isEmpty())
                    {
                        aq.id(R.id.tuijianline).visibility(View.GONE);
                    }
                    else
                    {
                        RecommendAdapter adapter = new RecommendAdapter(
                                getActivity());
                        MyListviewInScrollview lvTuijian = (MyListviewInScrollview) getView()
                                .findViewById(R.id.LvTuijian);
                        lvTuijian.setAdapter(adapter);
                        lvTuijian.setOnItemClickListener(this);
                        adapter.setItems(recommendList);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 122:// 试听优惠结果
                    secondBatchDone++;
                    // Both code 122 requests land here. The mode is 1 when the discount request
                    // goes out, so the first 122 answer is read as discounts. Handling it sets the
                    // mode to 0 and only then sends the trial request, so the next 122 answer is
                    // read as trials. The two requests therefore run one after the other.
                    if (promotionMode == 0)
                    {// 试听显示结果
                        AppUtils.logDebug(
                                "Method_Study_Compressed_B2C_Get_School_Promotion_Listv4试听结果==",
                                response);
                        ArrayList<Promotion3> promotions = new XmlRowParser()
                                .parseRows(response);
                        if (promotions == null || promotions.isEmpty())
                        {
                            aq.id(R.id.shitingline).visibility(View.GONE);
                        }
                        else
                        {
                            SchoolPromotionAdapter3 shitingAdapter = new SchoolPromotionAdapter3(
                                    getActivity());
                            MyListviewInScrollview lvShiting = (MyListviewInScrollview) getView()
                                    .findViewById(R.id.LvShiting);
                            lvShiting.setAdapter(shitingAdapter);
                            lvShiting.setOnItemClickListener(this);
                            shitingAdapter.setItems(promotions);
                            shitingAdapter.notifyDataSetChanged();
                        }
                    }
                    else if (promotionMode == 1)
                    {
                        promotionMode = 0;
                        // Starts the trial request that loadSecondBatch created but did not run:
                        // page 1, size 100, and last argument "0", where the discount request used
                        // "1".
                        shitingLoader.execute(String.valueOf(1),
                                String.valueOf(100), "0");
                        AppUtils.logDebug("Method优惠数据==", response);
                        ArrayList<YouhuiItem> youhuiList = new ItemListParser()
                                .parseItems(response);
                        if (youhuiList == null || youhuiList.isEmpty())
                        {
                            aq.id(R.id.youhuiline).visibility(View.GONE);
                        }
                        else
                        {
                            PromotionAdapter adapter = new PromotionAdapter(
                                    getActivity());
                            MyListviewInScrollview lvYouhui = (MyListviewInScrollview) getView()
                                    .findViewById(R.id.LvYouhui);
                            lvYouhui.setAdapter(adapter);
                            lvYouhui.setOnItemClickListener(this);
                            adapter.setItems(youhuiList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        else
        {
            // A null or empty answer counts as a failure; a cancelled request reports this way
            // too.
            switch (requestCode)
            {
                case 119:// 广告
                case 13:// 获得课程目录
                case 116:// 播客数据
                    // With cached content on screen, a first-batch failure is ignored. With no
                    // cache, the remaining first-batch requests are stopped and the no-network
                    // screen replaces the loader.
                    if (adsEmpty)
                    {
                        cancelFirstLoaders();
                        showNoNetwork();
                    }
                    break;
                case 121:// 推荐数据
                case 122:// 试听优惠结果
                    // Any second-batch failure shows the failure layout instead of the
                    // recommendation area and stops the rest of that batch; those tasks lose their
                    // listener, so later answers reach nobody.
                    aq.id(R.id.failedlayout).visible();
                    aq.id(R.id.loadinglayout).visibility(View.GONE);
                    aq.id(R.id.tjactivitylayout).visibility(View.GONE);
                    cancelSecondaryLoaders();
                    break;

                default:
                    break;
            }
        }
        // Checked after every answer, successful or not. hideLoading also runs here when only
        // cached content was shown; it removes a loader only if one is present.
        if (firstBatchDone == 3)
        {
            hideLoading();
        }
        if (secondBatchDone == 3)
        {
            aq.id(R.id.tjactivitylayout).visible();
            aq.id(R.id.loadinglayout).visibility(View.GONE);
            aq.id(R.id.failedlayout).visibility(View.GONE);
        }
    }

    private void showBokeItem(Blog blog)
    {
        // A logo already in AQuery's cache is set directly. Otherwise it is fetched with memory
        // and file caching, with the sjlogo drawable as fallback.
        if (aq.getCachedImage(blog.getLogoUrl()) != null)
            aq.id(R.id.Bokelogo).image(aq.getCachedImage(blog.getLogoUrl()));
        else
            aq.id(R.id.Bokelogo).image(blog.getLogoUrl(), true, true, 0,
                    R.drawable.sjlogo);
        aq.id(R.id.TvTitle).text(blog.getTitle());
        aq.id(R.id.TvQihao).text(
                String.format(getString(R.string.bokeqihao), blog.getIssue()));
        aq.id(R.id.TvPlay).clicked(this);
        aq.id(R.id.TvStop).clicked(this);
        // The play button reads these later: audioUrl as the stream and bokeId for the play
        // report.
        audioUrl = blog.getAudioUrl();
        bokeId = blog.getIssue();
    }

    private void startPlayback()
    {
        // A podcast without audio never creates a player, so the play tap does nothing.
        if (audioUrl == null)
        {// 电台无声音
            return;
        }
        // 网络不可用时不播放
        if (!isNetworkAvailable())
        {
            return;
        }
        // The play is reported with the podcast's issue before the player is built.
        AppUtils.runBackgroundTask(getActivity(), "5", bokeId);
        TCAgent.onEvent(getActivity(), "播客点击");
        mediaPlayer = new MediaPlayer();
        // The buttons swap before preparing, so the stop button shows while the stream loads.
        aq.id(R.id.TvPlay).visibility(View.INVISIBLE);
        aq.id(R.id.TvStop).visible();
        try
        {
            mediaPlayer.setDataSource(audioUrl);
            // prepareAsync returns at once; this method itself never calls start.
            mediaPlayer.prepareAsync();
        }
        catch (Exception e)
        {
            // On a bad source the player is released and cleared, so the next play tap builds a
            // new one.
            mediaPlayer.release();
            mediaPlayer = null;
            e.printStackTrace();
            return;
        }
        mediaPlayer.setOnPreparedListener(new HomeFragment4PreparedListener(this));
        mediaPlayer
                .setOnBufferingUpdateListener(new HomeFragment4BufferingListener(this));
        mediaPlayer.setOnCompletionListener(new HomeFragment4CompletionListener(this));
        mediaPlayer.setOnErrorListener(new HomeFragment4ErrorListener(this));

    }

    private void parseBokeXml(String response)
    {
        // Happens when no podcast XML is cached; the card is then left untouched.
        if (TextUtils.isEmpty(response))
            return;
        Blog blog = new Blog();
        bokeList = blog.parseList(response);
        if (bokeList != null && !bokeList.isEmpty())
        {
            // Only the first podcast goes on the card; the whole list is kept for the
            // podcast-layout tap.
            showBokeItem((Blog) bokeList.get(0));
        }
    }

    private void handleCatalogXml(String response)
    {
        CourseParser parser = new CourseParser();
        categories = parser.parse(response);
        courseAdapter.setItems(categories);
        courseAdapter.notifyDataSetChanged();
        // Runs after the grid is filled. The search button is enabled only once a catalog has been
        // handled.
        addAllOption(categories);
        getActivity().findViewById(R.id.searchBtn).setEnabled(true);
    }

    /**
     * Builds a list with an "all catalog" entry at index 0. Every category gets an "all" child at
     * index 0 with name "-1" and its parent's id, which points back to its parent.
     */
    private void addAllOption(ArrayList parentList)
    {
        // new ArrayList makes a shallow copy. Inserting allOption at index 0 leaves categories
        // unchanged, but the child inserts below change the same category objects the grid holds.
        ArrayList parentListClone = new ArrayList(parentList);
        for (int i = 0; i < parentListClone.size(); i++)
        {
            IDValueObject sub = new IDValueObject();
            sub.setParentId(((IDValueObject) parentListClone.get(i)).getId());
            sub.setName("-1");
            sub.setParentName(((IDValueObject) parentListClone.get(i)).getValue());
            sub.setLabel(getString(R.string.all));
            ((IDValueObject) parentListClone.get(i)).getChildren().add(0, sub);
        }
        IDValueObject allOption = new IDValueObject();
        allOption.setParentId("-1");
        allOption.setName("-1");
        allOption.setParentName(getString(R.string.all_catalog));
        allOption.setLabel(getString(R.string.all_catalog));
        allOption.setChildren(new ArrayList());
        // The all-catalog entry is its own only child, so its children list, like every
        // category's, starts with an "all" entry.
        allOption.getChildren().add(allOption);
        // With allOption at index 0, grid category i sits at index i + 1 in the stored list, which
        // matches the position + 1 that onItemClick sends.
        parentListClone.add(0, allOption);
        ((StudyApp) getActivity().getApplication()).setFavorites(parentListClone);
    }

    public void showLoading()
    {
        // An existing loader is shown again instead of adding a second fragment under the same
        // tag.
        if (getChildFragmentManager().findFragmentByTag("loading") != null)
        {
            getChildFragmentManager()
                    .beginTransaction()
                    .show(getChildFragmentManager().findFragmentByTag("loading"))
                    .commit();
        }
        else
        {
            // The new loader replaces whatever is in AdsLayout, including the no-network fragment;
            // commitAllowingStateLoss lets this commit even after state has been saved.
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.AdsLayout, new LoaderFragment(), "loading")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commitAllowingStateLoss();
        }
        // Content stays hidden while loading; hideLoading and showNoNetwork decide what comes
        // next.
        getView().findViewById(R.id.AdsShowLayout).setVisibility(View.GONE);
    }

    private void hideLoading()
    {
        if (getChildFragmentManager().findFragmentByTag("loading") != null)
        {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(getChildFragmentManager().findFragmentByTag("loading"))
                    .commitAllowingStateLoss();
        }
        // Content is shown and scrolled to the top, whether a loader was removed or not.
        getView().findViewById(R.id.AdsShowLayout).setVisibility(View.VISIBLE);
        ((ScrollView) getView().findViewById(R.id.scrollview)).smoothScrollTo(0,
                0);
    }

    private void showNoNetwork()
    {
        getView().findViewById(R.id.AdsShowLayout).setVisibility(View.GONE);
        // The replace also removes a loader in the same container; tag "2" is the tag
        // removeNoNetwork looks up.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.AdsLayout, new NoNetWorkFragment(), "2")
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }

    private void removeNoNetwork()
    {
        if (getChildFragmentManager().findFragmentByTag("2") != null)
        {
            getChildFragmentManager()
                    .beginTransaction()
                    .remove(getChildFragmentManager().findFragmentByTag("2"))
                    .commit();
        }
    }

    /**
     * A cancelled loader is let go of first, so it reports nothing, not even the null of a
     * cancel, once a retry has started new ones.
     */
    private void cancelFirstLoaders()
    {
        adsLoader.setListener(null).cancelRequest();
        catalogLoader.setListener(null).cancelRequest();
        bokeLoader.setListener(null).cancelRequest();
    }

    private void cancelSecondaryLoaders()
    {
        recommendLoader.setListener(null).cancelRequest();
        // The trial task has not been started if the discount answer never arrived; it is
        // cancelled all the same.
        shitingLoader.setListener(null).cancelRequest();
        youhuiLoader.setListener(null).cancelRequest();
    }

    private void loadFirstBatch()
    {
        // Resetting the counter means only this run's answers can complete the batch.
        firstBatchDone = 0;
        // Each task carries its request code, and onResult switches on it; the podcast request
        // asks for page 1 with 30 items.
        adsLoader = new RequestTask(getActivity(), 119);
        adsLoader.setListener(this);
        adsLoader.execute();
        catalogLoader = new RequestTask(getActivity(), 13);
        catalogLoader.setListener(this);
        catalogLoader.execute();
        bokeLoader = new RequestTask(getActivity(), 116);
        bokeLoader.setListener(this);
        bokeLoader.execute(String.valueOf(1), String.valueOf(30));
    }

    final void loadSecondBatch()
    {
        secondBatchDone = 0;
        recommendLoader = new RequestTask(getActivity(), 121);
        recommendLoader.setListener(this);
        recommendLoader.execute(String.valueOf(1), String.valueOf(30));
        // Only created here; onResult executes it after the discount answer, so the two code 122
        // requests never run at once.
        shitingLoader = new RequestTask(getActivity(), 122);
        shitingLoader.setListener(this);
        youhuiLoader = new RequestTask(getActivity(), 122);
        youhuiLoader.setListener(this);
        // Must be set before the discount request goes out, so its answer is read in mode 1.
        promotionMode = 1;
        youhuiLoader.execute("1", "100", "1");
    }

    @Override
    public void onDestroyView()
    {
        // Release happens here because onPause only pauses the player.
        if (mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ((TranslateListView) getView().findViewById(R.id.AdsMessagePager))
                .setOnPageChangeListener(null);
        super.onDestroyView();
    }

    public void showAds(String result)
    {
        // An empty answer leaves the pager and dots unchanged.
        if (TextUtils.isEmpty(result))
            return;
        AdParser adParser = new AdParser();
        ArrayList ads = adParser.parse(result);
        ((TranslateListView) getView().findViewById(R.id.AdsMessagePager))
                .loadAds(ads);
        ((BottomPoints) getView().findViewById(R.id.divier)).setPointCount(ads
                .size());
        ((BottomPoints) getView().findViewById(R.id.divier)).setCurrentIndex(0);
        ((BottomPoints) getView().findViewById(R.id.divier))
                .setNormalResId(R.drawable.homedian);
        ((BottomPoints) getView().findViewById(R.id.divier))
                .setSelectedResId(R.drawable.homedian1);
        ((TranslateListView) getView().findViewById(R.id.AdsMessagePager))
                .setOnPageChangeListener(new HomeFragment4PageListener(this, ads));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
        // isNetworkAvailable shows a toast when offline, so here the tap is simply ignored.
        if (!isNetworkAvailable())
            return;
        switch (parent.getId())
        {
            case R.id.gvcourse:
                Intent searchIntent = new Intent(getActivity(),
                        SitWithCourseResultListActivityNew2.class);
                searchIntent.putExtra("TYPE", 1);
                // Shifts past the all-catalog entry at index 0 of the list stored by addAllOption;
                // tapping the first category sends 1.
                searchIntent.putExtra("position", position + 1);
                startActivity(searchIntent);
                break;
            case R.id.LvTuijian:
                SchoolAdvert rec = (SchoolAdvert) parent
                        .getItemAtPosition(position);
                TCAgent.onEvent(getActivity(), getString(R.string.clicktuijian),
                        rec.getSchoolName());
                Intent it_tuijian = new Intent(getActivity(),
                        TuijianDetailActivity.class)
                        .putExtra("sitename", rec.getSchoolName())
                        .putExtra("tuijianid", rec.getRecommId());
                startActivity(it_tuijian);
                break;
            case R.id.LvShiting:
                // Trial items are read through the adapter; the other lists use getItemAtPosition,
                // which gives the same item.
                Adapter shitingAdapter = parent.getAdapter();
                Promotion3 pr = (Promotion3) shitingAdapter.getItem(position);
                String promotionid = pr.getPromotionId();
                TCAgent.onEvent(getActivity(), "试听点击", promotionid);
                startActivity(new Intent(getActivity(),
                        EnrollmentDetialInfoActivity.class).putExtra(
                        "promotionid", promotionid));
                break;
            case R.id.LvYouhui:
                String promotionid_youhui = ((YouhuiItem) parent
                        .getItemAtPosition(position)).getPromotionId();
                String title = ((YouhuiItem) parent.getItemAtPosition(position))
                        .getTitle();
                TCAgent.onEvent(getActivity(), getString(R.string.clickyouhui),
                        title);
                Intent it5 = new Intent(getActivity(),
                        PromotionDetailActivity.class);
                it5.putExtra("promotionid", promotionid_youhui);
                startActivity(it5);
                break;

            default:
                break;
        }
    }

    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = ((ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not available, counts as offline; callers only need to
        // return.
        if (activeNetInfo == null || !activeNetInfo.isAvailable())
        {
            AppUtils.showCenterToast(getActivity(),
                    getString(R.string.networt_error));
            return false;
        }
        else
            return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.TvPlay:// 播放音乐
                // An existing player is resumed; a new one is built only when none exists.
                if (mediaPlayer != null)
                {
                    mediaPlayer.start();
                    v.setVisibility(View.INVISIBLE);
                    aq.id(R.id.TvStop).visible();
                }
                else
                {
                    startPlayback();
                }
                break;
            case R.id.TvStop:// 停止音乐
                if (mediaPlayer != null)
                    mediaPlayer.pause();
                // The buttons swap even when no player exists.
                v.setVisibility(View.INVISIBLE);
                aq.id(R.id.TvPlay).visible();
                break;
            case R.id.bokelayout:
                // The card tap does nothing until podcasts are parsed; audio that is playing is
                // paused before the podcast list opens.
                if (bokeList != null && !bokeList.isEmpty())
                {
                    if (mediaPlayer != null)
                    {
                        mediaPlayer.pause();
                        aq.id(R.id.TvStop).visibility(View.INVISIBLE);
                        aq.id(R.id.TvPlay).visible();
                    }
                    startActivity(new Intent(getActivity(), BokeAllActivity.class));

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the screen pauses the audio and shows the play button, so the next tap resumes
        // the same player.
        if (mediaPlayer != null)
        {
            mediaPlayer.pause();
            aq.id(R.id.TvStop).visibility(View.INVISIBLE);
            aq.id(R.id.TvPlay).visible();
        }
    }
}
