/*
 * Spinner of nations read from a bundled XML asset during construction and shown through an inner
 * adapter of centred text rows. selectNation picks a row by nation id. If the list is not loaded
 * yet, it stores the id and flags it for loadNations to apply.
 */
package cn.drarivio.yiqixue.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.NationParser;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * ClassName: SpinnerNation
 */
public class SpinnerNation extends Spinner {

	private String selectedNation;
	private boolean pendingSelection = false;
	private NationAdapter adapter;
	private Context context;

	public String getSelectedNation() {
		return selectedNation;
	}

	public void setSelectedNation(String selectedNation) {
		this.selectedNation = selectedNation;
	}

	public SpinnerNation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		loadNations();
	}

	/**
	 * Reads the asset into a string with AppUtils.readStream and parses it with NationParser. A
	 * null result leaves the spinner without an adapter, and an IOException only shows a toast.
	 */
	private void loadNations() {
		// Get the XML object
		AssetManager am = context.getAssets();

		InputStream is;
		try {
			is = am.open("utility_Nation_List.xml");
			NationParser parser = new NationParser();

			ArrayList nations = parser.getNations(AppUtils.readStream(is));
			if (nations != null) {
				adapter = new NationAdapter(context);
				adapter.setItems(nations);

				setAdapter(adapter);
				setTag(nations);
				// Applies an id stored by an earlier selectNation call made while the adapter was
				// null.
				if (pendingSelection) {
					selectNation(getSelectedNation());
				}
			}
		} catch (IOException e) {
			Toast.makeText(context, R.string.parse_failed, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Scans every row without stopping, so if two rows share the nationId the later one ends up
	 * selected; no match leaves the selection unchanged.
	 */
	public void selectNation(String nationId) {
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				if (nationId.equals(adapter.getNation(i).getNationId())) {
					setSelection(i);
				}
			}
			pendingSelection = false;
		} else {
			pendingSelection = true;
			setSelectedNation(nationId);
		}
	}

	class NationAdapter extends BaseAdapter {

		private Context context;

		private ArrayList items;

		@Override
		public Object getItem(int position) {
			return getNation(position);
		}

		public ArrayList getItems() {
			return items;
		}

		public void setItems(ArrayList items) {
			this.items = items;
		}

		public NationAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			// A null list counts as empty, so the spinner shows no rows before setItems is called.
			return getItems() == null ? 0 : getItems().size();
		}

		public NationParser getNation(int position) {
			return getItems() == null ? null : (NationParser) getItems().get(
					position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			NationParser nation = getNation(position);

			View view;

			// Rows are reused. A new row gets its size, centring and padding once, and a reused
			// row only has its text reset. The layout's root must be a TextView for these casts.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.simple_textview, null);
				((TextView) view).setTextSize(18);
				((TextView) view).setGravity(Gravity.CENTER);
				((TextView) view).setPadding(0, 7, 0, 7);

			} else {

				view = convertView;

			}
			((TextView) view).setText(nation.getNationName());

			return view;
		}

	}
}
