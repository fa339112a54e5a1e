/*
 * Spinner of tutor identity types loaded in the background by a RequestTask created with code 27;
 * the result is passed to a TutorIdentityTypeCallback that holds this spinner. Its adapter extends
 * ArrayAdapter but serves rows from its own list of ListParser items. selectIdentityType matches
 * on type id, or stores the id and sets pendingSelection while the adapter is null.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.drarivio.yiqixue.medol.ListParser;
import cn.drarivio.yiqixue.request.RequestTask;

import java.util.ArrayList;

/**
 * ClassName: SpinnerTutorIdentityType
 */
public class SpinnerTutorIdentityType extends Spinner {

	Context context;
	boolean pendingSelection = false;
	TutorIdentityTypeAdapter adapter;
	private String selectedType;

	final String getSelectedType() {
		return selectedType;
	}

	private void setSelectedType(String selectedType) {
		this.selectedType = selectedType;
	}

	public SpinnerTutorIdentityType(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadIdentityTypes();
	}

	public void loadIdentityTypes() {
		final RequestTask task = new RequestTask(context, 27);
		task.setListener(loadCallback);
		task.execute();
	}

	/**
	 * Initialised before the constructor body calls loadIdentityTypes, so the task started there
	 * always gets this callback.
	 */
	private RequestTask.ResultCallback loadCallback = new TutorIdentityTypeCallback(this);

	public void selectIdentityType(String identityTypeId) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Reads the raw ListParser items, because the adapter's getItem returns only the
				// type name.
				ListParser type = (ListParser) adapter.getItems().get(i);
				String typeId = type.getTypeId();
				if (identityTypeId.equals(typeId)) {
					setSelection(i);
				}
			}
			pendingSelection = false;
		} else {
			pendingSelection = true;
			setSelectedType(identityTypeId);
		}
	}

	/**
	 * ArrayAdapter's own storage stays empty; getCount, getItem and getView all read the items
	 * list set by setItems.
	 */
	class TutorIdentityTypeAdapter extends ArrayAdapter {

		private ArrayList items;

		@Override
		public Object getItem(int position) {
			return getTypeName(position);
		}

		public TutorIdentityTypeAdapter(Context context, int resource) {
			super(context, resource);
			this.context = context;
		}

		private Context context;

		public ArrayList getItems() {
			return items;
		}

		public void setItems(ArrayList items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return getItems().size();
		}

		public String getTypeName(int position) {
			ListParser p = (ListParser) getItems().get(position);
			return p.getTypeName();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			if (convertView == null) {
				// Uses the platform simple_spinner_item row, whose root is a TextView, and
				// enlarges and centres it once per new row.
				view = LayoutInflater.from(context).inflate(
						android.R.layout.simple_spinner_item, null);
				((TextView) view).setTextSize(18);
				((TextView) view).setGravity(Gravity.CENTER);
				((TextView) view).setPadding(0, 7, 0, 7);
			} else {
				view = convertView;
			}
			((TextView) view).setText(getTypeName(position));

			return view;
		}
	}
}
