/*
 * Spinner of school categories fetched in the background by a RequestTask created with code 25;
 * the result goes to a SchoolCategoryCallback that holds this spinner. selectCategory chooses a
 * row by category id, or stores the id and sets pendingSelection while no adapter exists.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.RecordParser;
import cn.drarivio.yiqixue.request.RequestTask;

import java.util.ArrayList;

/**
 * ClassName: SpinnerSchoolCategory
 */
public class SpinnerSchoolCategory extends Spinner {

	Context context;
	private String selectedCategory;
	boolean pendingSelection = false;
	SchoolCategoryAdapter adapter;

	public String getSelectedCategory() {
		return selectedCategory;
	}

	public void setSelectedCategory(String selectedCategory) {
		this.selectedCategory = selectedCategory;
	}

	public SpinnerSchoolCategory(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadCategories();
	}

	/**
	 * Runs from the constructor; loadCallback is already set because field initializers run before
	 * the constructor body.
	 */
	private void loadCategories() {
		RequestTask task = new RequestTask(context, 25);
		task.setListener(loadCallback);
		task.execute();
	}

	private RequestTask.ResultCallback loadCallback = new SchoolCategoryCallback(this);

	/**
	 * Checks every row without breaking, so the last matching category wins; no match leaves the
	 * selection unchanged.
	 */
	public void selectCategory(String categoryId) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (categoryId.equals(adapter.getCategory(i).getCategoryId())) {
					setSelection(i);
				}
			}
			pendingSelection = false;
		} else {
			pendingSelection = true;
			setSelectedCategory(categoryId);
		}
	}

	class SchoolCategoryAdapter extends BaseAdapter {

		private ArrayList items;

		private Context context;

		@Override
		public Object getItem(int position) {
			return getCategory(position);
		}

		public ArrayList getItems() {
			return items;
		}

		public void setItems(ArrayList items) {
			this.items = items;
		}

		public SchoolCategoryAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			// Expects setItems to have been called with a list before the spinner asks for rows.
			return getItems().size();
		}

		public RecordParser.SchoolCategory getCategory(int position) {
			return (RecordParser.SchoolCategory) getItems().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordParser.SchoolCategory category = getCategory(position);
			View view;
			// New rows get their size, centring and padding once; reused rows only get new text.
			// The simple_textview root must be a TextView.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.simple_textview, null);
				((TextView) view).setTextSize(18);
				((TextView) view).setGravity(Gravity.CENTER);
				((TextView) view).setPadding(0, 7, 0, 7);
			} else {
				view = convertView;
			}
			((TextView) view).setText(category.getCategoryName());

			return view;
		}
	}
}
