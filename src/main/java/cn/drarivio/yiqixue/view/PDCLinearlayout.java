/*
 * Offers three linked spinners for a province, a city within it and a district within that city.
 * setData fills the lists, finds the indices of a given district id, selects them and only then
 * attaches the selection listener. Changing the province swaps the city and district lists;
 * changing the city swaps the district list.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.adapter.CityAdapter;
import cn.drarivio.yiqixue.adapter.SimpleTextAdapter;
import cn.drarivio.yiqixue.adapter.SimpleTextAdapter2;
import cn.drarivio.yiqixue.medol.City;
import cn.drarivio.yiqixue.medol.District;
import cn.drarivio.yiqixue.medol.Region;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.util.ArrayList;

// 用来处理省市区选择框,这个选择框用来处理三个选择框
public class PDCLinearlayout extends LinearLayout implements
		AdapterView.OnItemSelectedListener {
	public PDCLinearlayout(Context context) {
		super(context);
		init(context);
	}

	public PDCLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private Spinner provinceSpinner;// 省下拉框
	private Spinner citySpinner;// 市下拉框
	private Spinner districtSpinner;// 区下拉框
	private SimpleTextAdapter provinceAdapter;// 省适配器
	private CityAdapter cityAdapter;// 市适配器
	private SimpleTextAdapter2 districtAdapter;// 区适配器
	/**
	 * Holds Region entries; each Region's items are City entries and each City's districts are
	 * District entries, as the casts in setData show.
	 */
	private ArrayList data;// 省市区都是二级区域id-names结构;

	private void init(Context context) {
		// Inflated without a parent, so it gets explicit width and height params before being
		// added as the only child.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.pcd_layout,null);
		ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		provinceSpinner = (Spinner) ll.findViewById(R.id.ProviceSpinner);
		citySpinner = (Spinner) ll.findViewById(R.id.CitySpinner);
		districtSpinner = (Spinner) ll.findViewById(R.id.DistrictSpinner);
		provinceAdapter = new SimpleTextAdapter(context);
		cityAdapter = new CityAdapter(context);
		districtAdapter = new SimpleTextAdapter2(context);
		provinceSpinner.setAdapter(provinceAdapter);
		citySpinner.setAdapter(cityAdapter);
		districtSpinner.setAdapter(districtAdapter);
		addView(ll);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The spinner ids tell the lists apart; district changes fall to default and need no work.
		switch (parent.getId()) {
		case R.id.ProviceSpinner:
			// 处理市
			cityAdapter.setItems(provinceAdapter.getItemAt(
					provinceSpinner.getSelectedItemPosition()).getItems());
			cityAdapter.notifyDataSetChanged();
			// Example: city 4 of 5 was chosen and the new province has 3 cities, so 3 <= 4 resets
			// the city to 0 before its districts are read.
			if(cityAdapter.getItems().size()<=citySpinner.getSelectedItemPosition()){
				citySpinner.setSelection(0);
			}
			// 处理后市拿区
			districtAdapter.setItems(((City) (cityAdapter.getItems().get(citySpinner
					.getSelectedItemPosition()))).getDistricts());
			districtAdapter.notifyDataSetChanged();
			// The same bound check keeps the district position inside the new, possibly shorter
			// list.
			if(districtAdapter.getItems().size()<=districtSpinner.getSelectedItemPosition()){
				districtSpinner.setSelection(0);

			}
			break;
		case R.id.CitySpinner:
			districtAdapter.setItems(cityAdapter.getEntry(
					citySpinner.getSelectedItemPosition()).getDistricts());
			districtAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public void setEnabled(boolean enabled) {
		// super is not called, so the layout's own enabled flag stays as it was.
		provinceSpinner.setEnabled(enabled);
		citySpinner.setEnabled(enabled);
		districtSpinner.setEnabled(enabled);
	}

	/**
	 * 返回districtId
	 * 
	 * @return
	 */
	public String getSelectedDistrict() {
		// Reads the entry at the district spinner's position, so setData must have filled the
		// lists first.
		return districtAdapter.getEntry(
				districtSpinner.getSelectedItemPosition()).getDistrictId();
	}

	public void setData(ArrayList data, String districtId) {
		this.data = data;
		// Without a matching id these select province 24 and its first city and district, so data
		// must hold at least 25 regions.
		int province = 24;
		int city = 0;
		int district = 0;
		// 这是编辑就行判断
		if (!TextUtils.isEmpty(districtId) && getData() != null) {
			// The search does not stop at a match, so a repeated id resolves to its last
			// occurrence.
			for (int i = 0; i < getData().size(); i++) {
				for (int j = 0; j < ((Region) getData().get(i)).getItems().size(); j++) {
					for (int k = 0; k < ((City) ((Region) getData().get(i)).getItems()
							.get(j)).getDistricts().size(); k++) {
						if (((District) ((City) ((Region) getData().get(i)).getItems()
								.get(j)).getDistricts().get(k)).getDistrictId()
								.equals(districtId)) {
							province = i;
							city = j;
							district = k;
						}
					}
				}
			}
			// 初始化地区数据
		}
		AppUtils.logDebug("pcd结果=", province + "==" + city + "==" + district);
		provinceAdapter.setItems(getData());
		provinceAdapter.notifyDataSetChanged();
		provinceSpinner.setSelection(province);
		cityAdapter.setItems(((Region) getData().get(province)).getItems());
		cityAdapter.notifyDataSetChanged();
		citySpinner.setSelection(city);
		districtAdapter.setItems(((City) ((Region) getData().get(province))
				.getItems().get(city)).getDistricts());
		districtAdapter.notifyDataSetChanged();
		districtSpinner.setSelection(district);
		// Listeners are attached after all three lists and selections are set, so onItemSelected
		// works on filled adapters.
		provinceSpinner.setOnItemSelectedListener(this);
		citySpinner.setOnItemSelectedListener(this);
		districtSpinner.setOnItemSelectedListener(this);
	}

	public ArrayList getData() {
		return data;
	}

}
