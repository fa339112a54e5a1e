/*
 * Shows a list of cities read from the bundled utility_City_List.xml asset, with a side letter
 * bar, a floating letter overlay and a nearest-city shortcut, and returns the tapped city to the
 * caller. onCreate parses the XML through CityXmlHandler into the shared cities list. showCityList
 * then builds the letter bar and CityAdapter from that same list, so list positions, letter
 * lookups and scroll handling all index one order. Scrolling updates the bar's selection and the
 * overlay text, and a Handler hides the overlay two seconds after the last scroll. Picking a row
 * finishes the activity with that city as the result.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarivio.yiqixue.medol.CityModel;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.tool.AppUtils;
import cn.drarivio.yiqixue.view.MyLetterListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 城市选择界面
 */
public class CityAcitvity extends ListActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Floating letter inflated from list_position; it starts invisible and is then only switched
	 * between VISIBLE and INVISIBLE, and onDestroy removes it from windowManager.
	 */
	TextView letterOverlay;
	private MyLetterListView letterListView;
	/**
	 * Filled by the CityAdapter constructor: each first character mapped to the index where its
	 * run of cities starts.
	 */
	private HashMap<String, Integer> letterPositions;

	/**
	 * Same length as the city list; holds the letter at each run start and null at every other
	 * index.
	 */
	private String[] sectionLetters;
	private ArrayList cities;
	/**
	 * Gates onScroll; set only once parsing yields at least one city, and cleared again on pause
	 * and destroy.
	 */
	boolean dataLoaded;
	WindowManager windowManager;
	/**
	 * Tracks overlay visibility so hideOverlay and onScroll change it only on a real transition.
	 */
	private boolean overlayShown;

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so it is not part of the content view and its visibility is
        // managed by this class.
        letterOverlay = (TextView) inflater.inflate(R.layout.list_position,
                null);
		letterOverlay.setVisibility(View.INVISIBLE);
		
		AssetManager mngr = getAssets();

		try {
			// Reading the whole asset into a string before parsing means a failure in open, read
			// or parse all land in the same catch.
			InputStream is = mngr.open("utility_City_List.xml");
		    String xml = AppUtils.readStream(is);
			AppUtils.parseXml(new CityXmlHandler(), xml); 
		    is.close();
		} catch (Exception e) {
			// 出错之后，直接关闭
			finish();
		}

		// Only a non-empty list turns on scroll handling and builds the list UI.
		if (cities != null && cities.size() > 0) {
			dataLoaded = true;
			showCityList(cities);
		}
		
		showCurrentCity();
	}
	
	/**
	 * 显示当前所在地
	 */
	private void showCurrentCity() {
		TextView btn_current_city = (TextView)findViewById(R.id.CityName);
		// The nearest city is looked up only when the app has a location; without one the label
		// keeps its layout text and gets no click listener.
		if(StudyApp.getInstance().getLocation()!=null){
			// A copy is sorted so the file order held in cities, which the adapter and scroll code
			// rely on, stays untouched; element 0 is the closest city.
			ArrayList list = new ArrayList(cities);
			Collections.sort(list, new DistanceComparator());
			
			btn_current_city.setText(((CityModel) list.get(0)).getCityName());
			btn_current_city.setTag(list.get(0));
			btn_current_city.setOnClickListener(new CityItemClickListener(this));
		}
		
	}

	
	private void showCityList(ArrayList list) {
		final LetterSelectedListener letterListener = new LetterSelectedListener();
		letterListView = (MyLetterListView) findViewById(R.id.cityLetterListView);
		letterListView.setOnTouchingLetterChangedListener(letterListener);
		// The bar starts empty and each first character is appended the first time it appears, so
		// the bar follows list order; first characters A, A, B, C, B give the bar A, B, C.
		letterListView.setItems(new ArrayList());
		for (int i = 0; i < list.size(); i++) {
			boolean contain = false;
			for(String str: (ArrayList<String>) letterListView.getItems()) {
				if (str.equals(((CityModel) list.get(i)).getFirstCharacter())) {
					
					contain = true;
				}
			}
			if (!contain) {
				letterListView.getItems().add(((CityModel) list.get(i)).getFirstCharacter());
			}
		}
		// Redraw the bar now that its items changed.
		letterListView.invalidate();
		getListView().setOnItemClickListener(this);
		CityAdapter adapter = new CityAdapter(this,
				list);
		setListAdapter(adapter);
		AppUtils.playLayoutAnimation(getListView(), 1, 0, 0, 0, 0.5f, true);
		
		getListView().setOnScrollListener(this);
		// post queues addOverlayTask to run after the current message, that is after onCreate has
		// returned.
		handler.post(addOverlayTask);
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideOverlay();
		// With dataLoaded false, onScroll no longer reads cities or touches the letter bar and
		// overlay.
		dataLoaded = false;
	}

	@Override
	protected void onDestroy() {
		hideOverlay();
		dataLoaded = false;
		// Pending show and hide tasks are dropped so neither runs after the activity is gone.
		handler.removeCallbacks(addOverlayTask);
		handler.removeCallbacks(hideOverlayTask);
		windowManager.removeView(letterOverlay);
		super.onDestroy();
	}

	/**
	 * Jumps the list to the first city whose first character equals the touched letter; a letter
	 * with no city leaves the list where it is.
	 */
	private class LetterSelectedListener implements MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			for (int i = 0; i < cities.size(); i++) {
				if (((CityModel) cities.get(i)).getFirstCharacter().equals(s)) {
					getListView().setSelection(i);

					break;
				}
			}
		}
	}

	private final class HideOverlayRunnable implements Runnable {
		@Override
		public void run() {
			hideOverlay();
		}
	}

	private HideOverlayRunnable hideOverlayTask = new HideOverlayRunnable();
	
	Handler handler = new Handler();

	/**
	 * Letter of the top visible row at the previous scroll; the null char means none yet, so the
	 * first scroll always counts as a change.
	 */
	private char lastLetter = '\0';

	Runnable addOverlayTask = new ShowPopupRunnable(this);

	/**
	 * Does nothing when the overlay is already hidden.
	 */
	private void hideOverlay() {
		if (overlayShown) {
			overlayShown = false;
			letterOverlay.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onScroll(AbsListView v, int first, int count, int total) {
		if (dataLoaded) {
			// first is the index of the top visible row, which is also an index into cities
			// because the adapter shows that same list.
			char firstLetter = ((CityModel) cities.get(first)).getFirstCharacter()
					.charAt(0);
			// 同步右侧字母栏的选中项
			for (int i = 0; i < letterListView.getItems().size(); i++) {
				// The bar entry matching the top row's letter becomes selectedIndex, keeping the
				// bar in step with the list.
				if (firstLetter == ((String) letterListView.getItems().get(i))
						.charAt(0)) {
					letterListView.selectedIndex = i;
					letterListView.invalidate();
				}
			}

			// The overlay is shown only when hidden and the letter changed; scrolling within one
			// letter keeps a hidden overlay hidden while still refreshing its text.
			if (overlayShown == false && firstLetter != lastLetter) {
				overlayShown = true;
				letterOverlay.setVisibility(View.VISIBLE);
			}

			letterOverlay.setText(Character.valueOf(firstLetter).toString());

			// Removing and reposting the hide task restarts the timer, so the overlay disappears
			// 2000 ms after the last scroll event.
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 2000);

			lastLetter = firstLetter;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
	}

	/**
	 * <b>功能描述：</b>列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The adapter wraps the same list as cities, so position maps straight to a CityModel.
		CityModel entry = (CityModel) getListView().getAdapter().getItem(position);
		Intent it = new Intent(CityAcitvity.this, Tab_Home_Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cityModel", entry);
		it.putExtras(bundle);
		// The chosen city goes back to the caller as the serializable extra cityModel with
		// RESULT_OK, then the activity closes.
		setResult(Activity.RESULT_OK, it);
		finish();
	}

	/**
	 * SAX handler that builds cities: a fresh list at document start, then one CityModel per row
	 * element from its cityid, cityname, first_character, latitude and longitude attributes;
	 * getValue returns null for a missing attribute.
	 */
	class CityXmlHandler extends DefaultHandler {

		@Override
		public void startDocument() {
			// 文档开始时调用
			cities = new ArrayList();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) {
			// 当遇到开始标记的时候，调用这个方法，
			
			if (localName.equals("row")) {
				CityModel city = new CityModel();
				city.setCityId(attributes.getValue("cityid"));
				city.setCityName(attributes.getValue("cityname"));
				city.setFirstCharacter(attributes.getValue("first_character"));
				city.setLatitude(attributes.getValue("latitude"));
				city.setLongitude(attributes.getValue("longitude"));
				cities.add(city);
			}
		}
	}

	private class CityAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private List cities;

		public CityAdapter(Context context, List cities) {
			this.inflater = LayoutInflater.from(context);
			this.cities = cities;
			// Besides storing the list, the constructor rebuilds the activity's letterPositions
			// and sectionLetters from it.
			letterPositions = new HashMap<String, Integer>();
			sectionLetters = new String[cities.size()];

			for (int i = 0; i < cities.size(); i++) {
				String currentStr = ((CityModel) cities.get(i)).getFirstCharacter();
				// A single space stands in for the previous letter at index 0, so the first city
				// always opens a section; first characters A, A, B give letterPositions {A=0, B=2}
				// and sectionLetters [A, null, B].
				String previousStr = (i - 1) >= 0 ? ((CityModel) cities.get(i - 1)).getFirstCharacter() : " ";
				
				if (!previousStr.equals(currentStr)) {
					String name = ((CityModel) cities.get(i))
							.getFirstCharacter();
					// If a letter appears again after another letter, put overwrites its entry
					// with the later run's start.
					letterPositions.put(name, i);
					sectionLetters[i] = name;
				}
			}
		}

		@Override
		public int getCount() {
			return cities.size();
		}

		@Override
		public Object getItem(int position) {
			return cities.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// New rows are inflated and their two TextViews cached in a ViewHolder tag; recycled
			// rows reuse the cached holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.letterText = (TextView) convertView
						.findViewById(R.id.alpha);

				holder.nameText = (TextView) convertView
						.findViewById(R.id.name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameText.setText(((CityModel) cities.get(position))
					.getCityName());
			String currentStr = ((CityModel) cities.get(position)).getFirstCharacter();
			String previousStr = (position - 1) >= 0 ? ((CityModel) cities
					.get(position - 1)).getFirstCharacter() : " ";
			// Same run-start rule as the constructor: the letter header shows only above the first
			// city of each letter, and is hidden otherwise because a recycled row may still carry
			// one.
			if (!previousStr.equals(currentStr)) {
				holder.letterText.setVisibility(View.VISIBLE);
				holder.letterText.setText(currentStr);
			} else {
				holder.letterText.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder {
			TextView letterText;
			TextView nameText;
		}
	}
	
	/**
	 * Orders cities by squared distance in degrees between their coordinates and the app's current
	 * location, nearest first. A city with missing or empty coordinates is treated as lying at
	 * latitude 0, longitude 0, and without a location every pair compares equal.
	 */
	public class DistanceComparator implements Comparator {
		
		@Override
		public int compare(Object arg0, Object arg1) {
			return (int)compareByDistance((CityModel)arg0, (CityModel)arg1);
		}
		
		public int compareByDistance(CityModel f1, CityModel f2){
			double lat0 = 0, lng0 = 0;
			double lat1 = 0, lng1 = 0;
			if(f1.getLatitude() != null && f1.getLongitude() != null && !"".equals(f1.getLatitude()) && !"".equals(f1.getLongitude())){
			  lat0 = Double.parseDouble(f1.getLatitude());
			  lng0 = Double.parseDouble(f1.getLongitude());
			} 
			if(f2.getLatitude() != null && f2.getLongitude() != null &&  !"".equals(f2.getLatitude()) && !"".equals(f2.getLongitude())){
			  lat1 = Double.parseDouble(f2.getLatitude());
			  lng1 = Double.parseDouble(f2.getLongitude());
			}
			if(StudyApp.getInstance().getLocation()!=null){
			// Distances are only compared, so the square root is skipped.
			double sub0 = Math.abs(StudyApp.getInstance().getLocation().getLatitude() - lat0);
			double sub1 = Math.abs(StudyApp.getInstance().getLocation().getLongitude() - lng0);
			double sub2 = Math.abs(StudyApp.getInstance().getLocation().getLatitude() - lat1);
			double sub3 = Math.abs(StudyApp.getInstance().getLocation().getLongitude() - lng1);
			double res1 = sub0 * sub0 + sub1 * sub1;
			double res2 = sub2 * sub2 + sub3 * sub3;
			// Example: location (30, 120), city A at (31, 121) scores 1 + 1 = 2 and city B at (30,
			// 118) scores 0 + 4 = 4, so A sorts before B.
			int compareTo = res1 < res2 ? -1 : (res1 > res2 ? 1 : 0);
			return compareTo;
			}else{
				return 0;
			}
		}
		
	}

}
