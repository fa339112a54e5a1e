/*
 * A multiple-choice list of ValueItem entries that measures at full height and remembers which
 * entries were ticked. updateItems gives the adapter the new items together with the view's own
 * selectedItems list. Each row is ticked while being drawn when its id matches a selected entry,
 * and clicks add or remove entries from that list. The selection therefore carries over to a new
 * item list for every row whose id matches.
 */
package cn.drarivio.yiqixue.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.ValueItem;
import cn.drarivio.yiqixue.request.RequestTask;

import java.util.ArrayList;

public class IDListView extends ListView implements AdapterView.OnItemClickListener {
	private IDAdapter adapter;
	private ArrayList selectedItems;

	public IDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedItems = new ArrayList();
		setup();
	}

	private void setup() {
		this.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		this.setItemsCanFocus(true);
		this.setOnItemClickListener(this);

		adapter = new IDAdapter();
		this.setAdapter(adapter);
	}

	@Override
	public void onMeasure(int specWidth, int specHeight) {
		// AT_MOST with a very large size lets the list report the height of all its rows instead
		// of scrolling. Shifting right by 2 keeps the value within a measure spec's size bits,
		// because the top two bits hold the mode.
		specHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(specWidth, specHeight);

	}

	/**
	 * Null leaves the current rows. Otherwise the shared selection list is passed along so rows
	 * can be re-ticked when drawn.
	 */
	final void updateItems(ArrayList items) {
		if (items != null) {
			adapter.setItems(items);
			adapter.setCheckedItems(selectedItems);
			adapter.notifyDataSetChanged();
		}
	}

	public class IDAdapter extends BaseAdapter {
		private ArrayList items;
		private ArrayList checkedItems;

		public ArrayList getCheckedItems() {
			return checkedItems;
		}

		public void setCheckedItems(ArrayList checkedItems) {
			this.checkedItems = checkedItems;
		}

		public ArrayList getItems() {
			return items;
		}

		public void setItems(ArrayList items) {
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// A recycled row is reused without inflating; the check_cell root must be a
			// CheckedTextView for the casts below.
			if (convertView == null) {
				view = LayoutInflater.from(getContext()).inflate(R.layout.check_cell, null);
			}
			
			((CheckedTextView) view).setText(getItemAt(position).getValue());
			((CheckedTextView) view).setTextColor(Color.BLACK);
			// 如果选定了条目, 则在进入该列表的时候设置选中项
			if (getCheckedItems() != null) {
				// Matching is by id, so a selected entry kept from an earlier item list ticks the
				// row that has the same id.
				for (ValueItem c : (ArrayList<ValueItem>) getCheckedItems()) {
					if (c.getId().equals(getItemAt(position).getId())) {
						((ListView) parent).setItemChecked(position, true);
					}
				}
			}

			return view;
		}

		@Override
		public int getCount() {
			return (getItems() == null) ? 0 : getItems().size();
		}

		public ValueItem getItemAt(int position) {
			return (getItems() == null) ? null : (ValueItem) getItems().get(position);
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int index, long id) {
		// ListView toggles the row's check state before calling this listener, so an unchecked row
		// means the item was just deselected and entries with its id are removed.
		if (isItemChecked(index) == false) {
			for (int i = 0; i < selectedItems.size(); i++){
				if (((ValueItem) selectedItems.get(i)).getId().equals(((ValueItem) getItemAtPosition(index)).getId())) {
					selectedItems.remove(i);
				}
			}
		} else {
			// A checked row appends the item even if an entry with that id is already present.
			selectedItems.add((ValueItem) getItemAtPosition(index));
		}
		// Rebuilds the rows so the ticks follow the updated selection.
		adapter.notifyDataSetChanged();
	}

	private RequestTask.ResultCallback itemListener = new IdListCallback(this);
	Activity activity;
}
