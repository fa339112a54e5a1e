/*
 * Shows one of two collection lists chosen by the "index" argument: 0 shows collected courses, and
 * 1 shows collected details with spaced, margined rows. The fragment must be created through
 * newInstance, because onActivityCreated reads that argument. onResume refreshes the adapter and
 * toggles an empty-state layout, so counts are re-read each time the fragment resumes.
 */
package cn.drarivio.yiqixue.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.adapter.CollectionCourseAdapter;
import cn.drarivio.yiqixue.adapter.CollectionDetailAdapter;

public class CollectionFragment extends Fragment {

    /**
     * newInstance is the only place the index is stored, so the fragment must be made here rather
     * than with the bare constructor.
     */
    public static CollectionFragment newInstance(int index) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    private ListView listView;
    private LinearLayout noResultLayout;
    private CollectionDetailAdapter detailAdapter = null;
    private CollectionCourseAdapter courseAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        return inflater.inflate(R.layout.collectionlistview, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noResultLayout = (LinearLayout) getView().findViewById(R.id.noresultlayout);

        listView = (ListView) getView().findViewById(R.id.lvcollection);

        // Any index other than 0 or 1 leaves the list without an adapter.
        switch (getArguments().getInt("index")) {
            case 0: // course
                courseAdapter = new CollectionCourseAdapter(getActivity());
                listView.setAdapter(courseAdapter);
                // The empty-state layout is shown when nothing is collected; onResume repeats this
                // check and can hide the layout again.
                if (courseAdapter.getCount() == 0) {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                detailAdapter = new CollectionDetailAdapter(getActivity());

                // 设置listItem 间距
                listView.setDivider(new ColorDrawable(
                        android.R.color.transparent));
                // Transparent 5-pixel dividers plus 10 and 5 margins give the detail rows visible
                // gaps; these are raw pixel values, not dp.
                listView.setDividerHeight(5);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 5, 10, 5);
                listView.setLayoutParams(layoutParams);

                listView.setAdapter(detailAdapter);

                if (detailAdapter.getCount() == 0) {
                    noResultLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        // The adapter is refreshed before counting, so the empty-state layout matches the current
        // data. Unlike onActivityCreated, this check also hides the layout once items exist.
        if (listView.getAdapter().getCount() == 0) {
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            noResultLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }

}
