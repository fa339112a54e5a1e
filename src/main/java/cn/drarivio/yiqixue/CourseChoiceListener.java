/*
 * Handles a district choice on the course list screen. When the list fragment is present and the
 * district popup exists, it applies the chosen district on the activity and replaces the fragment
 * with a new one for the current catalog. The catalog argument is a two-element ID-and-name array,
 * taken from the catalog popup's first selected item, or ["-1", "-1"] when that popup is absent.
 */
package cn.drarivio.yiqixue;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.drarivio.yiqixue.fragment.SchoolSiteofCIDFragment2;
import cn.drarivio.yiqixue.medol.IDValueObject;
import cn.drarivio.yiqixue.view.ChoiceLinearLayout;

class CourseChoiceListener implements ChoiceLinearLayout.OnSelectListener {
    final SitWithCourseResultListActivityNew2 activity;

    CourseChoiceListener(SitWithCourseResultListActivityNew2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int groupIndex, int childIndex,
                           IDValueObject selectedItem) {
        SchoolSiteofCIDFragment2 fragment = (SchoolSiteofCIDFragment2) activity
                .getSupportFragmentManager().findFragmentById(
                        R.id.FrameLayout);
        // With no fragment in the container nothing happens, and the district is not applied
        // either.
        if (fragment != null) {
            if (activity.districtPopup != null) {
                // An item with an empty name stops here, before the district is applied.
                if (TextUtils.isEmpty(selectedItem.getName())) {
                    return;
                }
                activity.applyDistrict(selectedItem);
                fragment = SchoolSiteofCIDFragment2.newInstance(1,
                        new Object[] { activity.catalogPopup == null ? new String[] { "-1", "-1" } : new String[] {
                                ((IDValueObject) activity.catalogPopup.getSelectedItems().get(0)).getId(),
                                ((IDValueObject) activity.catalogPopup.getSelectedItems().get(0)).getName() } });
                // commitAllowingStateLoss lets the swap happen even after state was saved; the
                // change is then lost if the activity is restored.
                activity.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.FrameLayout, fragment)
                        .setTransition(
                                FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .commitAllowingStateLoss();
            }
        }
    }
}
