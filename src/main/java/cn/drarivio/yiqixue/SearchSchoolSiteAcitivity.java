/*
 * Searches school sites as the user types and otherwise shows a per-user search history. Each text
 * change cancels the pending searchRunnable and any running searchTask and shows the progress bar;
 * for non-empty text it then posts searchRunnable on the search field, while empty text hides the
 * bar and shows the history again. onResult swaps in SearchResultAdapter with the parsed
 * SearchResult list. History lives in a SharedPreferences file named "spnull" when logged out or
 * "sp" plus the user id, under the key "history", as a comma-joined string with the newest entry
 * first.
 */
package cn.drarivio.yiqixue;

import android.app.ListActivity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import cn.drarivio.yiqixue.medol.SearchResult;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

import java.util.ArrayList;

public class SearchSchoolSiteAcitivity extends ListActivity implements
		TextWatcher, RequestTask.ResultCallback {

	RequestTask searchTask;
	
	CharSequence searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_schoolsite);
		((EditText) findViewById(R.id.SearchET)).addTextChangedListener(this);
		((EditText) findViewById(R.id.SearchET))
				.setOnEditorActionListener(new SearchEditorActionListener(this));
		loadHistory();
	}

	/**
	 * One shared instance, so removeCallbacks in onTextChanged can find and drop a search that was
	 * posted but has not run yet.
	 */
	Runnable searchRunnable = new SearchRunnable(this);

	/**
	 * 保存搜索记录
	 */
	final void saveHistory(String searchWord) {
		// Moves a repeated word to the front, e.g. saving "a" over "b,a," gives ",b,a," then ",b,"
		// then "b,", and the stored value becomes "a,b,".
		SharedPreferences sp = getSharedPreferences(
				StudyApp.getInstance().getLoginUser() == null ? "spnull"
						: "sp" + StudyApp.getInstance().getLoginUser().getUserInfo().getUserId(), MODE_PRIVATE);
		String history = sp.getString("history", "");
		if (history.contains(searchWord)) {
			history = ("," + history).replace("," + searchWord + ",", ",").substring(1);
		}
		String newHistory = searchWord + "," + history;
		sp.edit().putString("history", newHistory).commit();
	}

	/**
	 * 加载历史记录
	 */
	public void loadHistory() {
		SharedPreferences sp = getSharedPreferences(
				StudyApp.getInstance().getLoginUser() == null ? "spnull"
						: "sp" +StudyApp.getInstance().getLoginUser().getUserInfo().getUserId(), MODE_PRIVATE);
		String history = sp.getString("history", "");
		// A new HistoryAdapter replaces whatever list adapter is set, including a search result
		// list.
		historyAdapter = new HistoryAdapter(this);
		setListAdapter(historyAdapter);
		if (history == "") {
			historyAdapter.setHistory(null);
			historyAdapter.notifyDataSetChanged();
		} else {
			// split drops the trailing empty entry, so "a,b," gives ["a", "b"].
			String[] historys = history.split(",");
			historyAdapter.setHistory(historys);
			historyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 清空历史纪录
	 */
	public void clearHistory() {
		// clear removes every key in this user's preferences file, not only the history.
		getSharedPreferences(
				StudyApp.getInstance().getLoginUser() == null ? "spnull"
						: "sp" + StudyApp.getInstance().getLoginUser().getUserInfo().getUserId(), MODE_PRIVATE).edit()
				.clear().commit();
		loadHistory();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		searchText = s;
		// Drops a search posted for older text before deciding what to do with the new text.
		findViewById(R.id.SearchET).removeCallbacks(searchRunnable);
		findViewById(R.id.progressBar1).setVisibility(View.VISIBLE);
		if (searchTask != null) {
			searchTask.cancelRequest();
		}
		// Empty text is not searched; history comes back and the bar is hidden.
		if (!TextUtils.isEmpty(searchText)) {
			findViewById(R.id.SearchET).post(searchRunnable);
		} else {
			findViewById(R.id.progressBar1).setVisibility(View.GONE);
			loadHistory();
		}
	}

	private SearchResultAdapter resultAdapter;

	/**
	 * Search Result Adapter
	 * 
	 * */
	class SearchResultAdapter extends BaseAdapter {
		@Override
		public Object getItem(int position) {
			return getResult(position);
		}

		class ResultViewHolder {
			TextView titleView;
			TextView schoolNameView;
		}

		private ArrayList results;

		public ArrayList getResults() {
			return results;
		}

		public void setResults(ArrayList results) {
			this.results = results;
		}

		@Override
		public int getCount() {
			return getResults() == null ? 0 : getResults().size();
		}

		public SearchResult getResult(int position) {
			return getResults() == null ? null : (SearchResult) getResults()
					.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ResultViewHolder holder;
			if (convertView == null) {
				holder = new ResultViewHolder();
				convertView = LayoutInflater.from(SearchSchoolSiteAcitivity.this).inflate(
						R.layout.search_text_cell, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.schoolNameView = (TextView) convertView
						.findViewById(R.id.schoolname);
				convertView.setTag(holder);
			} else {
				holder = (ResultViewHolder) convertView.getTag();
			}
			holder.titleView
					.setText(TextUtils.isEmpty(getResult(position).getText()) ? ""
							: getResult(position).getText());
			// The second line shows the result count between the yue and gejieguo strings, or
			// stays blank when the count is empty.
			holder.schoolNameView
					.setText(TextUtils.isEmpty(getResult(position).getCount()) ? ""
							: String.format(
									"%s%s%s",
									getString(R.string.yue),
									getResult(position).getCount(),
									getString(R.string.gejieguo)));
			// A new listener with the current position is set on every bind because rows are
			// recycled.
			convertView.setOnClickListener(new SearchCountClickListener(this, position));
			return convertView;
		}

	}

	/**
	 * History adapter
	 * 
	 * */
	public class HistoryAdapter extends BaseAdapter {

		/**
		 * The context argument is ignored; rows are inflated from the enclosing activity.
		 */
		public HistoryAdapter(Context context2) {

		}

		private String[] history;

		@Override
		public Object getItem(int position) {
			return getHistoryItem(position);
		}

		public void setHistory(String[] history) {
			this.history = history;
		}

		@Override
		public int getCount() {
			// One extra row is always added as a footer, e.g. ["a", "b"] gives 3 rows with the
			// footer at position 2, and no history gives just the footer.
			return history == null ? 1 : (history.length + 1);
		}

		public String getHistoryItem(int position) {
			return history[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchSchoolSiteAcitivity.this).inflate(
						R.layout.search_text_cell, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.textView1);

			// The footer says there is no history when it is the only row, and otherwise clears
			// the history when tapped.
			if (position == getCount() - 1) {
				if (getCount() == 1) {
					textView.setText("无搜索记录");
					convertView.setClickable(false);
				} else {
					textView.setText("清空搜索记录");
					convertView.setOnClickListener(new SearchClickListener(
							this));
				}
			} else {
				textView.setText(getHistoryItem(position));
				convertView
						.setOnClickListener(new SearchResultClickListener(this,
								position));

			}
			return convertView;
		}
	}

	private HistoryAdapter historyAdapter;

	@Override
	public void onResult(int request, String result) {
		// An empty or null reply changes nothing, so the progress bar stays visible and the
		// current list stays.
		if (!TextUtils.isEmpty(result)) {
			SearchResult searchResult = new SearchResult();
			ArrayList<SearchResult> list = searchResult.getResults(result);
			// The result adapter is created once and reused; setListAdapter swaps it back in over
			// the history list.
			if (resultAdapter == null) {
				resultAdapter = new SearchResultAdapter();
			}
			setListAdapter(resultAdapter);
			resultAdapter.setResults(list);
			resultAdapter.notifyDataSetChanged();
			findViewById(R.id.progressBar1).setVisibility(View.GONE);
		}
	}
}
