/*
 * Handles a catalog choice on the course list screen. It sets the all-catalog label and swaps in a
 * new list fragment for the chosen item's ID and name. Unlike the district handler, it does not
 * need an existing fragment.
 */
package cn.drarivio.yiqixue;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.drarivio.yiqixue.fragment.SchoolSiteofCIDFragment2;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;

class CourseSelectionListener implements ChoiceLinearLayout.OnSelectListener {
    final SitWithCourseResultListActivityNew2 activity;

    CourseSelectionListener(SitWithCourseResultListActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int groupIndex, int childIndex, IDValueObject selectedItem) {
        // The label shows the item's value when its name is "-1" and its label otherwise; for
        // example, name "-1" with value "All" shows "All".
        activity.query.id(R.id.allcatalog_tv)
                .text(TextUtils.equals(selectedItem.getName(), "-1") ?
                        selectedItem.getValue() :
                        selectedItem.getLabel());
        // The argument uses the same two-element ID-and-name array that the district handler
        // builds.
        SchoolSiteofCIDFragment2 fragment = SchoolSiteofCIDFragment2
                .newInstance(1,
                        new Object[] { new String[] { selectedItem.getId(),
                                selectedItem.getName() } });
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.FrameLayout, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .commitAllowingStateLoss();
    }
}
