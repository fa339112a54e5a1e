/*
 * Fills a home screen from five background requests and shows it only once all the answers are in.
 * onActivityCreated calls loadData, which puts a loader fragment in AdsLayout, hides AdsShowLayout
 * and starts RequestTasks of types 119, 13, 121, 122 and 116, each reporting back to onResult.
 * onResult binds each answer to its list, grid, ad pager or podcast header. Type 122 is answered
 * twice: first the trial list, then the discount list through a follow-up request, with loadStage
 * telling the two apart. resultCount counts non-empty answers and at six swaps the loader for the
 * content, while an empty answer shows NoNetWorkFragment instead.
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

import com.androidquery.AQuery;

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

import java.util.ArrayList;

/**
 * Acts as the item click listener of every list and grid it fills and as the callback of every
 * RequestTask it starts, so onItemClick tells sources apart by view id and onResult by request
 * type.
 */
public class HomeFrgament3 extends Fragment implements AdapterView.OnItemClickListener, RequestTask.ResultCallback {

    /**
     * Created in onActivityCreated before loadData starts any request, so onResult and bindPodcast
     * can use it when answers come back.
     */
    private AQuery aq;

    /**
     * Fills the podcast header: the logo (sjlogo as fallback image), the title, and the issue
     * number formatted into the bokeqihao string. The play check box is looked up again on each
     * call and gets a new listener bound to this podcast, so a later bind replaces the earlier
     * listener.
     */
    private void bindPodcast(Blog podcast) {
        aq.id(R.id.Bokelogo).image(podcast.getLogoUrl(), true, true, 0, R.drawable.sjlogo);
        aq.id(R.id.TvTitle).text(podcast.getTitle());
        aq.id(R.id.TvQihao).text(String.format(getString(R.string.bokeqihao), podcast.getIssueNumber()));
        playCheckBox = (CheckBox) getView().findViewById(R.id.cbPlay);
        playCheckBox.setOnCheckedChangeListener(new HomeFragment3CheckedListener(this, podcast));
    }

    /**
     * Parsed course categories from the type 13 answer; the same list feeds the grid adapter and
     * attachAllOptions.
     */
    private ArrayList courses;

    /**
     * Builds the category list used for filtering and stores it on StudyApp as favorites. Each
     * category gets a new first child with the category's id and value, name "-1" and the
     * localized all label, so picking it means the whole category. Then an all_catalog entry with
     * id "-1" goes to index 0, so 8 categories become 9 entries, each real category shifted up by
     * one.
     */
    private void attachAllOptions(ArrayList categories) {
        // A new outer list, so the entry added at index 0 does not go into courses; the category
        // objects in it are the same ones courses holds.
        ArrayList favorites = new ArrayList<>(categories);

        for (int i = 0; i < favorites.size(); i++) {
            IDValueObject item = new IDValueObject();
            item.setId(((IDValueObject) favorites.get(i)).getId());
            item.setName("-1");
            item.setValue(((IDValueObject) favorites.get(i)).getValue());
            item.setLabel(getString(R.string.all));
            ((IDValueObject) favorites.get(i)).getChildren().add(0, item);
        }

        IDValueObject item = new IDValueObject();
        item.setId("-1");
        item.setName("-1");
        item.setValue(getString(R.string.all_catalog));
        item.setLabel(getString(R.string.all_catalog));
        item.setChildren(new ArrayList());
        // The entry's child list holds the entry itself, so its one child is again all_catalog.
        item.getChildren().add(item);
        favorites.add(0, item);

        ((StudyApp) getActivity().getApplication()).setFavorites(favorites);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        aq = new AQuery(getActivity());
        loadData();
    }

    /**
     * 0 while the first type 122 answer (trial listings) is awaited, 1 while the follow-up one
     * (discounts) is; onResult switches it between the two.
     */
    private int loadStage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view starts a new load sequence, so the type 122 branch must begin at the trial
        // stage and the results are counted from zero.
        loadStage = 0;
        resultCount = 0;
        View view = inflater.inflate(R.layout.homenew2, container, false);

        FrameLayout layout = (FrameLayout) view.findViewById(R.id.bottom_layout);
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();// 屏幕宽（像素，如：480px）
        // Keeps the ad area at 641:252. For example, a 480 px wide screen gives 480 * 252 / 641 =
        // 188 px high, with integer division dropping the fraction.
        int height = width * 252 / 641;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
        layout.setLayoutParams(lp);
        return view;
    }

    /**
     * Non-empty answers received since the view was built. Six are expected: five from loadData
     * plus the follow-up type 122 one.
     */
    private int resultCount = 0;

    /**
     * 请求返回
     */
    @Override
    public void onResult(int requestType, String requestResultStr) {
        // 如果还没有来得及添加view，则不做加载处理
        if (getView() == null)
            return;

        // An empty answer of any type hides the content, replaces the loader with
        // NoNetWorkFragment and is not counted, so resultCount cannot reach six for this load. An
        // empty first type 122 answer also means the follow-up request is never sent.
        if (TextUtils.isEmpty(requestResultStr)) {
            getView().findViewById(R.id.AdsShowLayout).setVisibility(View.GONE);
            getChildFragmentManager().beginTransaction().replace(R.id.AdsLayout, new NoNetWorkFragment(), "2")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
            return;
        }

        // Counted before parsing, so answers that parse to no items still count toward six.
        resultCount++;
        switch (requestType) {
            case 119: // 广告
                // 返回结果属性显示
                AppUtils.logDebug("广告结果显示==", requestResultStr + "");
                showAds(requestResultStr);
                break;
            case 121: // 推荐
                // 返回结果属性显示
                AppUtils.logDebug("Method_School_Get_Recommand_Listv3推荐数据==", requestResultStr + "");
                ArrayList<SchoolAdvert> recommends = new SchoolAdvertHandler().parse(requestResultStr);
                // An empty list still goes on to the resultCount == 6 check, as it was counted.
                if (recommends == null || recommends.isEmpty())
                    break;

                RecommendAdapter mTuijianAdapter = new RecommendAdapter(getActivity());
                MyListviewInScrollview mTuijianListview = (MyListviewInScrollview) getView().findViewById(
                        R.id.LvTuijian);
                mTuijianListview.setAdapter(mTuijianAdapter);
                mTuijianListview.setOnItemClickListener(this);
                mTuijianAdapter.setItems(recommends);
                mTuijianAdapter.notifyDataSetChanged();
                break;
            case 122: // 优惠信息
                // The first type 122 answer comes from the request loadData sends with last
                // argument "0" and is parsed as Promotion3 rows for the trial list.
                if (loadStage == 0) {
                    // 返回结果属性显示
                    AppUtils.logDebug("Method_Study_Compressed_B2C_Get_School_Promotion_Listv4试听结果==", requestResultStr + "");
                    ArrayList<Promotion3> mPromotion = new XmlRowParser().parseRows(requestResultStr);

                    // 继续发送优惠活动
                    loadStage = 1;
                    RequestTask task4 = new RequestTask(this.getActivity(), 122);
                    task4.setListener(this);
                    task4.execute(String.valueOf("1"), String.valueOf("30"), "1");

                    // With no trial rows, the whole shitingline section is hidden instead of
                    // showing an empty list.
                    if (mPromotion == null || mPromotion.isEmpty()) {
                        aq.id(R.id.shitingline).visibility(View.GONE);
                        break;
                    }

                    SchoolPromotionAdapter3 mPromotionAdapter = new SchoolPromotionAdapter3(getActivity());
                    MyListviewInScrollview mPromotionListview = (MyListviewInScrollview) getView().findViewById(
                            R.id.LvShiting);
                    mPromotionListview.setAdapter(mPromotionAdapter);
                    mPromotionListview.setOnItemClickListener(this);
                    mPromotionAdapter.setItems(mPromotion);
                    mPromotionAdapter.notifyDataSetChanged();
                    break;
                }

                if (loadStage == 1) {
                    // 返回结果属性显示
                    AppUtils.logDebug("Method优惠数据==", requestResultStr + "");
                    ArrayList<YouhuiItem> youhui = new ItemListParser().parseItems(requestResultStr);
                    // Back to 0, so the next type 122 answer is again treated as the trial stage.
                    loadStage = 0;

                    if (youhui == null || youhui.isEmpty()) {
                        aq.id(R.id.youhuiline).visibility(View.GONE);
                        break;
                    }

                    PromotionAdapter mYouhuiAdapter = new PromotionAdapter(getActivity());
                    MyListviewInScrollview mYouhuiListview = (MyListviewInScrollview) getView().findViewById(
                            R.id.LvYouhui);
                    mYouhuiListview.setAdapter(mYouhuiAdapter);
                    mYouhuiListview.setOnItemClickListener(this);
                    mYouhuiAdapter.setItems(youhui);
                    mYouhuiAdapter.notifyDataSetChanged();
                }
                break;
            case 116: // 播客
                AppUtils.logDebug("Method_School_Get_Podcasts播客数据==", requestResultStr);
                // Only the first parsed podcast is shown.
                ArrayList<Blog> blogs = new Blog().parse(requestResultStr);
                if (blogs == null || blogs.isEmpty()) {
                    break;
                }

                bindPodcast(blogs.get(0));
                break;
            case 13: // 课程分类
                AppUtils.logDebug("所有课程的分类结果显示==", requestResultStr + "");
                CourseParser parser = new CourseParser();
                // The adapter is attached before courses is parsed, then filled and refreshed with
                // notifyDataSetChanged.
                final MyGridView gvcourse = (MyGridView) (getView().findViewById(R.id.gvcourse));
                gvcourse.setOnItemClickListener(this);
                HomeGridAdapter adapter = new HomeGridAdapter(getActivity());
                gvcourse.setAdapter(adapter);
                courses = parser.parse(requestResultStr);
                adapter.setItems(courses);
                adapter.notifyDataSetChanged();
                // Given the same list the grid shows, so favorites index i + 1 holds the category
                // at grid index i.
                attachAllOptions(courses);
                // Enables search on the host activity once the categories exist and favorites has
                // been stored.
                getActivity().findViewById(R.id.searchBtn).setEnabled(true);
                break;
            default:
                break;
        }

        // Reached on the sixth counted answer, whatever its type. The loader in AdsLayout is
        // removed if present, the content is shown, and the scroll view goes back to its top.
        if (resultCount == 6) {
            // 移除loader
            if (getChildFragmentManager().findFragmentById(R.id.AdsLayout) != null)
                getChildFragmentManager()
                        .beginTransaction()
                        .remove(getChildFragmentManager().findFragmentById(R.id.AdsLayout))
                        .commitAllowingStateLoss();

            // 显示rl列表
            getView().findViewById(R.id.AdsShowLayout).setVisibility(View.VISIBLE);
            ((ScrollView) getView().findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
        }
    }

    /**
     * Needs the view to exist, since it hides AdsShowLayout through getView(). It starts five
     * requests; onResult handles each answer by its type, so their return order matters only
     * between the two type 122 stages.
     */
    public void loadData() {
        // 假装loading中...
        getChildFragmentManager().beginTransaction().replace(R.id.AdsLayout, new LoaderFragment())
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commitAllowingStateLoss();
        getView().findViewById(R.id.AdsShowLayout).setVisibility(View.GONE);
        // 广告
        RequestTask task2 = new RequestTask(this.getActivity(), 119);
        task2.setListener(this);
        task2.execute();
        // 课程标签
        RequestTask task3 = new RequestTask(this.getActivity(), 13);
        task3.setListener(this);
        task3.execute();
        // 推荐
        RequestTask task = new RequestTask(this.getActivity(), 121);
        task.setListener(this);
        task.execute(String.valueOf("1"), String.valueOf("30"));
        // 优惠信息
        RequestTask task4 = new RequestTask(this.getActivity(), 122);
        task4.setListener(this);
        // The last argument "0" selects the first type 122 stage; onResult sends the "1" request
        // itself.
        task4.execute(String.valueOf("1"), String.valueOf("30"), "0");
        // 播客
        RequestTask task5 = new RequestTask(this.getActivity(), 116);
        task5.setListener(this);
        task5.execute(String.valueOf("1"), String.valueOf("30"));
    }

    MediaPlayer mediaPlayer;
    CheckBox playCheckBox;

    /**
     * Does nothing for a null URL. Otherwise it builds a new player, sets the source and prepares
     * it on the calling thread. A failure there is only printed, and the completion and error
     * listeners are attached either way. start() is not called here.
     */
    final void playAudio(String blogUrl) {
        if (blogUrl == null)
            return;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(blogUrl);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnCompletionListener(new HomeFragment3CompletionListener(this));
        mediaPlayer.setOnErrorListener(new HomeFragment3ErrorListener(this));
    }

    @Override
    public void onDestroyView() {
        // Releases the player made by playAudio and clears the field so it is not used after the
        // view is gone. The ad pager's page listener is then cleared, dropping the listener object
        // showAds created.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        ((TranslateListView) getView().findViewById(R.id.AdsMessagePager)).setOnPageChangeListener(null);
        super.onDestroyView();
    }

    /**
     * 广告展示
     */
    public void showAds(String adresult) {
        ((TranslateListView) getView().findViewById(R.id.AdsMessagePager)).loadAds(new AdParser().parse(adresult));
        // 添加小白点（对当前页进行设置，建议调用setCurrentIndex()进行初始化）
        ((BottomPoints) getView().findViewById(R.id.divier)).setPointCount(new AdParser().parse(adresult).size());
        ((BottomPoints) getView().findViewById(R.id.divier)).setCurrentIndex(0);
        // 设置正常和选中时底子点的样式
        ((BottomPoints) getView().findViewById(R.id.divier)).setNormalResId(R.drawable.homedian);
        ((BottomPoints) getView().findViewById(R.id.divier)).setSelectedResId(R.drawable.homedian1);

        ((TranslateListView) getView().findViewById(R.id.AdsMessagePager)).setOnPageChangeListener(
                new HomeFragment3PageListener(this, adresult));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Routes by the id of the tapped list or grid. Each list's adapter holds one item type,
        // which is cast to fit.
        switch (parent.getId()) {
            case R.id.LvTuijian: // 推荐
                SchoolAdvert item = (SchoolAdvert) parent.getItemAtPosition(position);
                startActivity(new Intent(getActivity(), TuijianDetailActivity.class).putExtra("sitename",
                        item.getSchoolName()).putExtra("tuijianid", item.getRecommId()));
                break;
            case R.id.LvYouhui: // 优惠展示
                YouhuiItem promotion = (YouhuiItem) parent.getItemAtPosition(position);
                Intent intent2Detail = new Intent(getActivity(), PromotionDetailActivity.class);
                intent2Detail.putExtra("promotionid", promotion.getPromotionId());
                startActivity(intent2Detail);
                break;

            case R.id.LvShiting: // 试听展示
                Promotion3 item3 = (Promotion3) parent.getAdapter().getItem(position);
                startActivity(new Intent(getActivity(), EnrollmentDetialInfoActivity.class).putExtra(
                        "promotionid", item3.getPromotionId()));
                break;

            case R.id.gvcourse: // 课程展示
                // Only the grid checks connectivity; with no network it returns after
                // isNetworkAvailable has shown a toast.
                if (!isNetworkAvailable()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), SitWithCourseResultListActivityNew2.class);
                intent.putExtra("TYPE", 1);
                // Sends a 1-based position; for example, the first tile sends 1. If the grid shows
                // courses in list order, that is the category's index in favorites, after the
                // all-catalog entry at 0.
                intent.putExtra("position", position + 1);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    // 网络可用性
    private boolean isNetworkAvailable() {
        // Starts true, but both branches set it: true only when an active network exists and
        // reports available, otherwise false with a centered network-error toast.
        boolean status = true;
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            status = true;
        } else {
            status = false;
            AppUtils.showCenterToast(getActivity(), getString(R.string.networt_error));
        }

        return status;
    }

}
