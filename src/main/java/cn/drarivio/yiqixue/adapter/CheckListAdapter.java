/*
 * Feeds a ListView with CheckedTextView rows, one per IDValueObject in the list given to the
 * constructor. While drawing a row, getView asks the parent ListView to mark that position checked
 * if any entry in checkedItems has the same id, name and label as the row's item. Both lists are
 * fixed at construction, and neither is copied nor changed here.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.IDValueObject;

import java.util.ArrayList;

public class CheckListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	private ArrayList checkedItems;


	public CheckListAdapter(Context context, ArrayList items, ArrayList checkedItems){
		this.context = context;
		this.items = items;
		this.checkedItems = checkedItems;
	}

	public Object getItem(int position) {
		return getEntry(position);
	}

	public int getCount() {
		return items == null?0:items.size();
	}
	
	public IDValueObject getEntry(int position){
		// Returns null when no list was given; otherwise a bad position throws from ArrayList.get.
		return items == null?null: (IDValueObject) items.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View	view = convertView;
		
		if(view == null){
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.check_list_cell, null);
		}
		// The root of check_list_cell must be a CheckedTextView or this cast throws
		// ClassCastException.
		CheckedTextView ctv = (CheckedTextView) view;
		ctv.setText(((IDValueObject) items.get(position)).getLabel());
		// A match needs all three of id, name and label to be equal. A checked entry with a null
		// id, name or label throws NullPointerException from equals. This branch only ever sets
		// positions checked and never clears them.
		if (checkedItems != null && !checkedItems.isEmpty()){
			try{
				 for (IDValueObject vo:(ArrayList<IDValueObject>)checkedItems){
					if (vo.getId().equals(((IDValueObject) items.get(position)).getId()) && 
							vo.getName().equals(((IDValueObject) items.get(position)).getName()) && 
							vo.getLabel().equals(((IDValueObject) items.get(position)).getLabel()) ){
						// The parent must be a ListView; any other container makes this cast
						// throw.
						ListView listView=(ListView)parent;
						listView.setItemChecked(position, true);
					}
				 }
			}catch(NumberFormatException ex){
				ex.printStackTrace();
			}
		}
		return ctv;
	}
}
