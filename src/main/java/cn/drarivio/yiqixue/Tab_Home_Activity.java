/*
 * Home tab that picks the city name shown on its city button and hosts the home fragment. A
 * located city name is matched against the bundled city list XML to find its id. With an id, the
 * name is compared with the default city in the "city_info" preferences: the default is filled in
 * on first use, kept when the names are equal, or left for the user to confirm in a dialog when
 * they differ. Tapping the city button opens a picker, and its result under request code 30
 * overwrites the saved name and id.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import cn.drarivio.yiqixue.fragment.HomeFrgament4;
import cn.drarivio.yiqixue.fragment.NoNetWorkFragment;
import cn.drarivio.yiqixue.medol.CityModel;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.tool.CityPreferences;
import cn.drarivio.yiqixue.view.CustomAlertDialog;

import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class Tab_Home_Activity extends BaseLayoutActivity implements
		OnClickListener, NoNetWorkFragment.OnRetryListener {

	public Tab_Home_Activity() {
		super(R.layout.activity_main);
	}

	SharedPreferences prefs;
	String city = "";
	/**
	 * Set as a side effect of parsing by CityListHandler; it stays empty when no row matches.
	 */
	private String cityId;// 城市Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.MyCity).setOnClickListener(this);
		findViewById(R.id.searchBtn).setOnClickListener(this);
		prefs = getSharedPreferences("city_info", Context.MODE_PRIVATE);
		String locationCity = "";
		if (StudyApp.getInstance().getLocation() != null) {
			city = CityPreferences.getLocationCityName(Tab_Home_Activity.this);
			if (!TextUtils.isEmpty(city)) {
				// 获取ID
				try {
					InputStream inputStream = getAssets().open(
							"utility_City_List.xml");
					// The handler writes cityId directly, so it is read only after this parse
					// returns; a failure while reading is ignored and shows up below as an empty
					// cityId.
					AppUtils.parseXml(new CityListHandler(city),
							AppUtils.readStream(inputStream));
					inputStream.close();
				} catch (Exception e) {

				}
				if (TextUtils.isEmpty(cityId)) {
					// 本地没有对应Id，无法后续处理，采用默认城市
					locationCity = CityPreferences
							.getCityName(Tab_Home_Activity.this);

				} else {
					// Three outcomes: with no saved default, the located city is stored as the
					// default; a saved default with the same name only marks the cities as the
					// same; a different saved default leaves locationCity empty and asks the user.
					if (TextUtils.isEmpty(prefs.getString("cityname", ""))
							|| TextUtils.isEmpty(prefs.getString("cityid", ""))) {
						locationCity = city;
						CityPreferences
								.setSameCity(Tab_Home_Activity.this, true);
						// 保存到默认城市
						prefs.edit().putString("cityname", city)
								.putString("cityid", cityId).commit();
					} else if (prefs.getString("cityname", "").equals(city)) {
						locationCity = city;
						CityPreferences
								.setSameCity(Tab_Home_Activity.this, true);
					} else
						// 提示更改城市
						showCityChangedDialog(city, cityId);
				}

			} else {
				// 定位失败
				locationCity = CityPreferences
						.getCityName(Tab_Home_Activity.this);
			}

		} else {
			// 无定位
			locationCity = CityPreferences.getCityName(Tab_Home_Activity.this);
		}
		// An empty locationCity, as after the city-change dialog, falls back to the saved default
		// name; if that is empty too, the button keeps its layout text.
		if (TextUtils.isEmpty(locationCity)) {
			String savedCity = prefs.getString("cityname", "");
			if (!TextUtils.isEmpty(savedCity))
				showCity(savedCity);
		} else {
			showCity(locationCity);

		}
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.FrameLayout, new HomeFrgament4())
				.commitAllowingStateLoss();
	}

	/**
	 * SAX handler that records the cityid of a row element whose cityname equals the wanted name;
	 * if several rows match, the last one wins because each match overwrites cityId.
	 */
	class CityListHandler extends DefaultHandler {
		// 要查找的城市名
		String city;

		public CityListHandler(String city) {
			this.city = city;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			// 找到与该城市同名的行时记录其城市Id
			if (localName.equals("row")
					&& city.equals(attributes.getValue("cityname"))) {
				cityId = attributes.getValue("cityid");
			}
		}
	}

	@Override
	public void onRetry(String retryTag) {
		// The cast expects the fragment in FrameLayout to be the HomeFrgament4 placed by onCreate.
		HomeFrgament4 homeFragment = (HomeFrgament4) getSupportFragmentManager()
				.findFragmentById(R.id.FrameLayout);
		if (homeFragment != null)
			homeFragment.reload();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 30:
			switch (resultCode) {
			case Activity.RESULT_OK:
				if (data != null
						&& data.getExtras().getSerializable("cityModel") != null) {
					CityModel cityModel = (CityModel) data.getExtras()
							.getSerializable("cityModel");
					if (cityModel != null) {
						if (cityModel.getCityName() != null) {
							// Comparing the picked name with the located city keeps the same-city
							// flag true only when the user picks the located city.
							if (cityModel.getCityName().equals(city))
								CityPreferences.setSameCity(
										Tab_Home_Activity.this, true);
							else
								CityPreferences.setSameCity(
										Tab_Home_Activity.this, false);
							showCity(cityModel.getCityName());
						}
						// The name and id are saved even when the name is null, replacing the
						// stored default.
						SharedPreferences sharedPrefs = getSharedPreferences(
								"city_info", Context.MODE_PRIVATE);
						Editor edit = sharedPrefs.edit();
						edit.putString("cityname", cityModel.getCityName());
						edit.putString("cityid", cityModel.getCityId());
						edit.commit();
					}
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:

			startActivity(new Intent(Tab_Home_Activity.this,
					SearchSchoolSiteAcitivity.class));

			break;
		case R.id.MyCity:
			Intent intent = new Intent(this, CityAcitvity.class);
			startActivityForResult(intent, 30);
			break;
		}
	}

	private void showCityChangedDialog(String city, String cityId) {
		new CustomAlertDialog(Tab_Home_Activity.this)
				.setTitleText(getString(R.string.locatechanged))
				.setMessageText(
						String.format(
								getString(R.string.locatechangedinfo), city))
				.setButtonListener(
						new CityPickerCallback(Tab_Home_Activity.this, city,
								cityId)).show();
	}

	/**
	 * Drops everything from the last occurrence of the citydelete string onward; if that string
	 * were "S", "KingstonS" would show as "Kingston", and a name without it is shown unchanged.
	 */
	final void showCity(String cityName) {
		int index = cityName.lastIndexOf(getString(R.string.citydelete));
		String shownName = cityName;
		if (index != -1)
			shownName = cityName.substring(0, index);
		((Button) findViewById(R.id.MyCity)).setText(shownName);
	}
}
