/*
 * Base for grid screens with pull-to-refresh: onCreateView inflates the grid layout, then
 * onActivityCreated finds the pull-to-refresh grid in that view and registers this fragment as its
 * refresh listener, so subclasses supply only onRefresh. The view must exist first, because the
 * lookup goes through getView().
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.drarivio.yiqixue.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public abstract class RefreshGridViewFragment extends Fragment implements PullToRefreshBase.OnRefreshListener {
    private PullToRefreshGridView gridView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getView() != null) {
            gridView = (PullToRefreshGridView) getView().findViewById(R.id.pull_refresh_grid);
            gridView.setOnRefreshListener(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no view is created, so getView() stays null and onActivityCreated
        // skips wiring the grid.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.grideview, container, false);
        return view;
    }

}
