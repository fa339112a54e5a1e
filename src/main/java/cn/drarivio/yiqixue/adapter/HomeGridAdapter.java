/*
 * Supplies grid cells that show the label of each IDValueObject in a list set through setItems.
 * getCount reports zero until a list is set, so the grid draws nothing before then.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.IDValueObject;

import java.util.ArrayList;

public class HomeGridAdapter extends BaseAdapter {
	private Context context;

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	private ArrayList items;

	public HomeGridAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return getItems() == null ? 0 : getItems().size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public IDValueObject getEntry(int position) {
		// Unlike getCount, this does not check for a missing list, so it requires setItems to have
		// been called first.
		return (IDValueObject) items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.homegvitem1, null);
		}
		// The cell is looked up on every bind because no holder is cached. The homegvitem1 layout
		// must contain tvdalei.
		TextView textView = (TextView) view.findViewById(R.id.tvdalei);
		textView.setText(((IDValueObject) items.get(position)).getLabel());
		return view;
	}

}
