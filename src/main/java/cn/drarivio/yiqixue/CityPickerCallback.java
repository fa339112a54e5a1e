/*
 * Resolves the city prompt. Confirming saves the offered city's name and ID to the activity's
 * preferences, shows that city and marks it as the same city. Cancelling shows the stored city
 * name again and clears that flag.
 */
package cn.drarivio.yiqixue;

import cn.drarivio.yiqixue.tool.CityPreferences;
import cn.drarivio.yiqixue.view.CustomAlertDialog;

class CityPickerCallback implements CustomAlertDialog.ButtonListener {
    final Tab_Home_Activity activity;
    private final String cityName;
    private final String cityId;

    CityPickerCallback(Tab_Home_Activity activity, String cityName, String cityId) {
        this.activity = activity;
        this.cityName = cityName;
        this.cityId = cityId;
    }

    @Override
    public void onOk() {
        // commit() writes before returning, so the new city is stored before the display and the
        // flag change.
        activity.prefs.edit().putString("cityname", cityName).putString("cityid",
                cityId).commit();
        activity.showCity(cityName);
        CityPreferences.setSameCity(activity, true);
    }

    @Override
    public void onCancel() {
        activity.showCity(CityPreferences.getCityName(activity));
        CityPreferences.setSameCity(activity, false);
    }
}
