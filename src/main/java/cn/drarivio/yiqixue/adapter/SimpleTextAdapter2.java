/*
 * Lists the district name of each District in a list set through setItems. Each row is a centred
 * TextView of size 18 with vertical padding. getCount reports zero until a list is set.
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
import cn.drarivio.yiqixue.medol.District;

import java.util.ArrayList;

public class SimpleTextAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items;
	public SimpleTextAdapter2(Context context){
		inflater = LayoutInflater.from(context);
	}
	public Object getItem(int position) {
		return getEntry(position);
	}

	public int getCount() {
		return getItems() == null?0:getItems().size();
	}
	
	public District getEntry(int position){
		// Returns null before setItems. getView dereferences the result, so a list must be set
		// before rows are drawn.
		return getItems() == null?null:(District)getItems().get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
	    if (convertView == null) {
	        // Styling is applied only when a view is inflated. Every recycled view was first
	        // created here, so all rows look the same. setTextSize(float) is in scaled pixels,
	        // while setPadding is in raw pixels.
	        view =  inflater.inflate(R.layout.simple_textview, null);
	        TextView textview=(TextView)view;
			textview.setTextSize(18);
			textview.setGravity(Gravity.CENTER);
			textview.setPadding(0, 7, 0, 7);
	    }
	    else {
	    	view = convertView;
	    }			
		
		// The root of simple_textview must itself be a TextView, or this cast throws
		// ClassCastException.
		TextView tv = (TextView) view;
		tv.setText(getEntry(position).getDistrictName());
		
		return tv;	
	}
	public ArrayList getItems() {
		return items;
	}
	public void setItems(ArrayList items) {
		this.items = items;
	}
}
