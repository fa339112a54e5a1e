/*
 * Supplies CheckedTextView rows, each showing the label of an IDValueObject from a list set
 * through setItems. Every row also gets the leftitemselect drawable on its right side. getCount
 * reports zero until a list is set.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.IDValueObject;

import java.util.ArrayList;

public class LeftCheckListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public LeftCheckListAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return getItems() == null?0:items.size();
	}
	
	public IDValueObject getEntry(int position){
		// Returns null before setItems. getView dereferences the result, so rows can only be drawn
		// once a list exists.
		return getItems() == null?null:(IDValueObject) items.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if(convertView == null){
			LayoutInflater inflater = LayoutInflater.from(context);
		    view = inflater.inflate(R.layout.left_check_list_cell, null);
		}
		else {
			view = convertView;
		}
		
		// The root of left_check_list_cell must be a CheckedTextView for this cast to succeed.
		CheckedTextView ctv = (CheckedTextView) view;
		ctv.setText(getEntry(position).getLabel());
		// The zeros clear the left, top and bottom drawables. The right drawable is set again on
		// every bind, so recycled cells match new ones.
		ctv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.leftitemselect, 0);
		return ctv;
	}

	public Object getItem(int position) {
		return getEntry(position);
	}
}
