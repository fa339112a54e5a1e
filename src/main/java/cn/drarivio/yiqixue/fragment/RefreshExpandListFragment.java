/*
 * Abstract base for expandable list screens inside the activity_search_content layout. The refresh
 * view is found under android.R.id.list, a generated id is assigned to it, and a
 * ListLastItemListener is registered for when the last item becomes visible. Loader and no-network
 * overlays live in R.id.SearchKeyLayout. A subclass supplies the adapter, the request task and
 * onDataLoaded. When a later page fails, page is rolled back by one and the list stays visible.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.request.RequestTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public abstract class RefreshExpandListFragment extends Fragment implements RequestTask.ResultCallback {
    private ExpandableListView expandableListView;
    PullToRefreshExpandableListView pullToRefreshView;
    protected int page = 1;
    protected int pageSize = 20;
    protected boolean hasMorePages=false;

    /**
     * Returns whatever adapter is set on the list. It cannot be called before onActivityCreated,
     * because the list field is assigned there.
     */
    public ExpandableListAdapter getAdapter(){
        return getExpandableListView().getExpandableListAdapter();
    }

    public ExpandableListView getExpandableListView(){
        return expandableListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(getView()!=null){
            pullToRefreshView=(PullToRefreshExpandableListView) getView().findViewById(android.R.id.list);
            pullToRefreshView.setId(MyListFragment.generateViewId());
            pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            pullToRefreshView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);

            expandableListView = pullToRefreshView.getRefreshableView();
            pullToRefreshView.setOnLastItemVisibleListener(new ListLastItemListener(this));
            getExpandableListView().setAdapter(createAdapter());
            if(shouldLoadOnStart()){
                loadData(true);
            }
        }
    }

    public abstract ExpandableListAdapter createAdapter();

    public abstract String[] getTaskParams();
    public abstract boolean shouldLoadOnStart();
    public abstract int getTaskType();

    /**
     * An initial load resets page to 1, covers the list with the loader and hides it. Other loads
     * keep the current page, so the caller must already have changed it.
     */
    public void loadData(boolean initLoad) {
        if(initLoad) {
            page = 1;
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.SearchKeyLayout,new LoaderFragment())
                    .commitAllowingStateLoss();
            expandableListView.setVisibility(View.GONE);
        }
        RequestTask task = new RequestTask(getActivity(), getTaskType());
        task.setListener(this);
        task.execute(getTaskParams());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        // page is reset whenever the view is created again.
        page = 1;
        return inflater.inflate(R.layout.activity_search_content, container, false);
    }

    @Override
    public void onResult(int type, String result) {
        // A response arriving after the view has been destroyed is ignored.
        if(getView()==null){
            return;
        }
        // The list is hidden first and shown again only on success or on a failed later page.
        expandableListView.setVisibility(View.GONE);
        pullToRefreshView.onRefreshComplete();
        if(getChildFragmentManager().findFragmentById(R.id.SearchKeyLayout) != null) {
            getChildFragmentManager().beginTransaction()
                    .remove(getChildFragmentManager().findFragmentById(R.id.SearchKeyLayout))
                    .commitAllowingStateLoss();
        }

        // Also removes an activity-level fragment tagged "loading". It uses plain commit, unlike
        // the child transactions here.
        if(getActivity().getSupportFragmentManager().findFragmentByTag("loading") != null) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(getActivity().getSupportFragmentManager().findFragmentByTag("loading"))
                    .commit();
        }
        if (!TextUtils.isEmpty(result)) {
            expandableListView.setVisibility(View.VISIBLE);

            onDataLoaded(type, result);
        } else {
            // A failure on page 1 shows the untagged no-network screen and keeps the list hidden.
            if(page==1) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.SearchKeyLayout, new NoNetWorkFragment())
                        .commitAllowingStateLoss();
            }else{
                expandableListView.setVisibility(View.VISIBLE);
                page--;
                Toast.makeText(getActivity(),"网络错误,请确保有网络",Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showEmptyView(int messageId){
        TextView textView=(TextView) getView().findViewById(R.id.emptyText);
        // A messageId of 0 keeps the text already in the layout.
        if(messageId!=0){
            textView.setText(messageId);
        }
        pullToRefreshView.setEmptyView(getView().findViewById(R.id.empty));
    }

    public abstract void onDataLoaded(int type, String result);
}
