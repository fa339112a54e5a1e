/*
 * A popup listing strings in single-choice mode, half the screen wide. The checked row has blue
 * text and the others black. The inner adapter reads the list's checked position in getView, so
 * selectItem must call notifyDataSetChanged to redraw the colours. Row 0 is checked at
 * construction.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;

public class SelectPopupWindow extends PopupWindow {

	private ListView listView;
	private ItemAdapter adapter;

	public SelectPopupWindow(Context context, String[] items) {
		super(context);
		listView = new ListView(context);
		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// A transparent cache color hint avoids a dark flash behind the list while scrolling.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setBackgroundColor(context.getResources().getColor(
				R.color.EEEEEE));
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// With a transparent selector, the checked row is marked only by its text colour.
		listView.setSelector(R.color.Transprent);
		adapter = new ItemAdapter(context);

		adapter.setItems(items);
		listView.setAdapter(adapter);
		selectItem(0);

		// On a 1080-pixel-wide screen the popup is 540 pixels wide.
		this.setWidth(context.getResources().getDisplayMetrics().widthPixels / 2);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(listView);
		// An empty BitmapDrawable background, together with the outside-touchable and focusable
		// settings, lets the popup close on an outside touch or the back key.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setOutsideTouchable(true);
		this.setFocusable(true);
	}

	public ListView getListView() {
		return listView;
	}

	public void selectItem(int index) {
		if (listView != null) {
			listView.setItemChecked(index, true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Serves one text row per string, reading the enclosing window's list to decide each row's
	 * colour.
	 */
	class ItemAdapter extends BaseAdapter {
		
		private String[] items;
		private Context context;

		@Override
		public Object getItem(int position) {
			return getItemText(position);
		}

		public void setItems(String[] items) {
			// Cloning means later changes to the caller's array do not alter the rows.
			this.items = items.clone();
		}

		public ItemAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// Before setItems the count is 0, and getItemText returns null.
			return items == null ? 0 : items.length;
		}

		public String getItemText(int index) {
			return items == null ? null : items[index];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup group) {
			// Size, gravity and background are set only when a row is first inflated. Recycled
			// rows keep them, and only the text and colour change per position. The cast requires
			// simple_textview's root to be a TextView.
			if (view == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.simple_textview, null);
				((TextView) view).setTextSize(18);
				((TextView) view)
						.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				((TextView) view).setBackgroundColor(Color.WHITE);
			}
			((TextView) view).setText(getItemText(position));

			if (SelectPopupWindow.this.listView.getCheckedItemPosition() == position) {
				((TextView) view).setTextColor(context.getResources().getColor(
						R.color.blue_text));
			} else {
				((TextView) view).setTextColor(context.getResources().getColor(
						R.color.black));
			}

			return view;
		}

	}

}
