/*
 * Backs a list of City entries with single-TextView rows that show each city's name. The list is
 * handed in through setItems and read in place, so a caller that changes it should then notify the
 * adapter.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.City;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Raw list of City objects; it is null until setItems is called, and getCount reports that as
	 * zero rows.
	 */
	private ArrayList items;

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public CityAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return getItems() == null ? 0 : getItems().size();
	}

	public City getEntry(int position) {
		return getItems() == null ? null : (City) getItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Styling is applied only when a row is first inflated; recycled rows keep it, so only
			// the text is reset on each bind.
			convertView = inflater.inflate(R.layout.simple_textview, null);
			TextView tv = (TextView) convertView;
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(0, 7, 0, 7);
		}
		((TextView) convertView).setText(getEntry(position).getCityName());
		return convertView;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

}
