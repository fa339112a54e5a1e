/*
 * Abstract base for pull-to-refresh list screens. A subclass supplies the adapter, task type,
 * request parameters and parsing through onDataLoaded. The base wires up the list, runs a
 * RequestTask, and manages a loader or no-network overlay in R.id.ListLayout. Paging starts at 1:
 * pull-down resets page to 1, pull-up increments it, and a failed load past page 1 rolls page
 * back. onCreateView inflates the layout and onActivityCreated finds R.id.list inside it, so a
 * custom layout must provide that id.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.request.RequestTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class MyListFragment extends Fragment implements
		AdapterView.OnItemClickListener, RequestTask.ResultCallback,
		PullToRefreshBase.OnRefreshListener2 {
    /**
     * Global counter used to generate view IDs.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(1);
	private PullToRefreshListView listView;
	private ListAdapter adapter;
    /**
     * Given to the NoNetWorkFragment this class adds. The fragment passes it back through onRetry
     * so the host can tell where the retry came from.
     */
    private String noNetworkTag="1";
    /**
     * Subclasses can use pageSize together with page when building getTaskParams.
     */
    protected int pageSize = 50;
    protected int page = 1;

	/**
	 * Get layout ID
	 * @return -1 for default layout
     */
	public int getLayoutId(){
		return -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		// A subclass layout is used only when getLayoutId returns something other than -1.
		if (getLayoutId() == -1) {
			return inflater.inflate(R.layout.mylistview, container, false);
		} else {
			return inflater.inflate(getLayoutId(), container, false);
		}
	}

	public ListView getListView() {
		return this.listView.getRefreshableView();
	}

	public PullToRefreshListView getPullToRefreshListView() {
		return this.listView;
	}

	public ListAdapter getListAdapter() {
		return this.adapter;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getView() != null) {
			this.listView = (PullToRefreshListView) getView().findViewById(
					R.id.list);
			// Each list gets a freshly generated id, so several of these fragments in one activity
			// do not share the list's XML id.
			this.listView.setId(generateViewId());
			this.listView.setOnItemClickListener(this);
			this.listView.setOnRefreshListener(this);

			this.adapter = createAdapter();

			this.listView.setAdapter(adapter);

			// With shouldLoadOnStart true, the first load shows the loader overlay.
			if (shouldLoadOnStart()) {
				loadData(true);
			}
		}
	}

    /**
     * Generates a value suitable for use in setId(int). This value will not collide with ID values
     * generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Compare-and-set loop. If another thread changes the counter between get and
        // compareAndSet, the attempt fails and retries. Example: when the counter is 0x00FFFFFF,
        // that value is returned and the counter becomes 1.
        for (; ; ) {
            final int result = idCounter.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (idCounter.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

	public abstract ListAdapter createAdapter();

	public abstract boolean shouldLoadOnStart();

	public abstract void onDataLoaded(int taskType, String data);

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Pull-down starts again from page 1 without the overlay, since the pull indicator is
		// already visible.
		page = 1;
		loadData(false);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		System.out.println("上拉加载更多");
		// page is raised before the request is sent, so getTaskParams sees the next page number.
		page++;
		loadData(false);
	}
	public void showEmptyView(int messageId) {
		TextView textView = (TextView) getView().findViewById(R.id.emptyText);
		// A messageId of zero or less keeps the text already in the layout.
		if (messageId > 0)
			textView.setText(messageId);
		listView.setEmptyView(getView().findViewById(R.id.empty));
	}

	//重写结果回调
	@Override
	public void onResult(int taskType, String data) {


		// Only responses to this fragment's own task type stop the refresh and manage the overlay.
		// Any other task type is passed straight to onDataLoaded, even when the data is empty.
		if (taskType == getTaskType()) {
			listView.onRefreshComplete();
            if(getChildFragmentManager().findFragmentById(R.id.ListLayout) != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(getChildFragmentManager().findFragmentById(R.id.ListLayout))
                        .commitAllowingStateLoss();
            }
			if (!TextUtils.isEmpty(data)) {
                getListView().setVisibility(View.VISIBLE);
				onDataLoaded(taskType, data);
			} else {
                getListView().setVisibility(View.GONE);
                // An empty result on page 1 replaces the list with the no-network screen. On a
                // later page, page goes back by one. For example, a failed page 3 returns to 2, so
                // the next pull-up asks for 3 again.
                if(page==1){
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.ListLayout, new NoNetWorkFragment(),noNetworkTag)
                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                            .commitAllowingStateLoss();

                }else{
                    page--;
                    Toast.makeText(getActivity(),"加载数据失败",Toast.LENGTH_SHORT).show();
                }
			}
		} else {
			onDataLoaded(taskType, data);
		}

	}

	public void loadData(boolean showLoader) {
		// The overlay is shown only on request. onResult removes it once this fragment's task
		// answers.
		if (showLoader) {
            getListView().setVisibility(View.GONE);
			getChildFragmentManager()
					.beginTransaction()
					.replace(R.id.ListLayout, new LoaderFragment())
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commitAllowingStateLoss();
		}

		RequestTask task = new RequestTask(getActivity(), getTaskType());
		task.setListener(this);
		task.execute(getTaskParams());

	}

	public abstract int getTaskType();

	public abstract String[] getTaskParams();

}
