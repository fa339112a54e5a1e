/*
 * Toggles the shared empty-state layout from the reply adapter's row count each time that
 * adapter's data changes.
 */
package cn.drarivio.yiqixue.fragment;

import android.view.View;

import cn.drarivio.yiqixue.adapter.MyCommentListAdapter;

class MycommentLvFragmentSecondAdapterListener implements MyCommentListAdapter.OnDataChangedListener {
    final MycommentLvFragment fragment;

    MycommentLvFragmentSecondAdapterListener(final MycommentLvFragment mycommentLvFragment) {
        this.fragment = mycommentLvFragment;
    }

    @Override
    public void onDataChanged() {
        // Empty shows the layout and non-empty hides it. Because the comment listener uses the
        // same layout, the last adapter to change wins.
        if (fragment.replyAdapter.getCount() > 0)
            fragment.noResultLayout.setVisibility(View.GONE);
        else
            fragment.noResultLayout.setVisibility(View.VISIBLE);
    }
}
