/*
 * List fragment that pages promotions from request type 92, 50 rows per page, and parses each XML
 * reply into Promotion3 items shown by a SchoolPromotionAdapter. pageIndex moves forward on
 * pull-up and back to 1 on pull-down, and getTaskParams sends it together with the page size. A
 * full page of 50 rows enables pull-up loading, and a shorter page disables it. Tapping a row
 * opens that promotion's enrollment details.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Toast;

import cn.drarivio.yiqixue.adapter.SchoolPromotionAdapter;
import cn.drarivio.yiqixue.fragment.MyListFragment;
import cn.drarivio.yiqixue.medol.Promotion3;
import cn.drarivio.yiqixue.medol.XmlRowParser;
import cn.drarivio.yiqixue.tool.AppUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class MyActivityList extends MyListFragment {
    /**
     * The 1-based page sent by getTaskParams. A failed load steps it back, so the next pull-up
     * retries the same page.
     */
    private int pageIndex = 1;

    private ArrayList items = new ArrayList();

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Promotion3 promotion = (Promotion3) parent.getAdapter().getItem(position);
        startActivity(new Intent(getActivity(), EnrollmentDetialInfoActivity.class).putExtra("promotionid", promotion.getPromotionId()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.mylistviewbaoming;
    }

    @Override
    public ListAdapter createAdapter() {
        return new SchoolPromotionAdapter(getActivity());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before loading, so getTaskParams sends the next page. For example, from page 2
        // the request asks for page 3.
        this.pageIndex += 1;
        loadData(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        this.pageIndex = 1;
        // Reset before handing over to the superclass, so any load it starts sends page 1.
        super.onPullDownToRefresh(refreshView);
    }

    @Override
    public void onDataLoaded(int status, String data) {
        if (data != null)
            AppUtils.logDebug("个人收藏的优惠活动结果=", data);
        // On an empty reply, page 1 shows the empty view, while a later page steps the index back.
        // For example, a failed page 3 leaves pageIndex at 2.
        if (TextUtils.isEmpty(data)) {
            if (this.pageIndex == 1) {
                showEmptyView(0);
            } else {
                this.pageIndex -= 1;
            }

            Toast.makeText(getActivity(), getActivity().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            return;
        }

        XmlRowParser parser = new XmlRowParser();
        ArrayList promotions = parser.parseRows(data);

        // No rows on a later page leave the earlier items, the pageIndex and the refresh mode as
        // they were.
        if ((promotions == null) || (promotions.isEmpty())) {
            if (this.pageIndex == 1)
                showEmptyView(0);
            return;
        }

        // Exactly 50 rows means more may follow, so pull-up is enabled. 49 rows or fewer turn it
        // off.
        if ((promotions != null) && (promotions.size() == 50))
            getPullToRefreshListView().setMode(PullToRefreshBase.Mode.BOTH);
        else {
            getPullToRefreshListView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        // Page 1 replaces the list, and later pages append to it.
        if (this.pageIndex == 1) {
            this.items.clear();
        }
        this.items.addAll(promotions);

        if ((this.items != null) && (!this.items.isEmpty())) {
            ((SchoolPromotionAdapter) getListAdapter()).setItems(this.items);
            ((SchoolPromotionAdapter) getListAdapter()).notifyDataSetChanged();
        } else {
            showEmptyView(0);
        }
    }

    @Override
    public boolean shouldLoadOnStart() {
        return true;
    }

    @Override
    public int getTaskType() {
        return 92;
    }

    @Override
    public String[] getTaskParams() {
        return new String[]{String.valueOf(this.pageIndex), String.valueOf(50)};
    }
}
