/*
 * Lists Region entries as centered text views, each showing the region's value. The list is set
 * from outside through setItems, and a null list counts as empty.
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
import cn.drarivio.yiqixue.medol.Region;

import java.util.ArrayList;

public class SimpleTextAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;

	public SimpleTextAdapter(Context ct) {
		inflater = LayoutInflater.from(ct);
	}

	@Override
	public int getCount() {
		return getItems() == null ? 0 : getItems().size();
	}

	public Region getItemAt(int position) {
		// The cast is unchecked, so an entry that is not a Region throws ClassCastException here.
		return getItems() == null ? null : (Region) getItems().get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The simple_textview root must itself be a TextView, since it is cast directly. Size,
			// gravity and padding are set once at inflation and kept when the view is reused.
			convertView = inflater.inflate(R.layout.simple_textview, null);
			((TextView) convertView).setTextSize(18);
			((TextView) convertView).setGravity(Gravity.CENTER);
			((TextView) convertView).setPadding(0, 7, 0, 7);
		}
		((TextView) convertView).setText(getItemAt(position).getValue());
		return convertView;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

}
