/*
 * Returns the tapped city to the calling activity as a serializable "cityModel" extra with
 * RESULT_OK, then closes the city picker.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CityItemClickListener implements android.view.View.OnClickListener {
    final CityAcitvity activity;

    CityItemClickListener(CityAcitvity cityAcitvity) {
        activity = cityAcitvity;
    }

    @Override
    public void onClick(View v) {
        // Each clickable view must carry its CityModel as its tag. Any other tag type makes this
        // cast throw ClassCastException.
        cn.drarivio.yiqixue.medol.CityModel cityModel = (cn.drarivio.yiqixue.medol.CityModel) (v.getTag());
        Intent intent = new Intent(activity, Tab_Home_Activity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cityModel", cityModel);
        intent.putExtras(bundle);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
