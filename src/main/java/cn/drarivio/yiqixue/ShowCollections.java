/*
 * Shows a titled list of collections, where the "title" extra both fills the title view and picks
 * the list's adapter. Both adapters are built up front, but only one is attached.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarivio.yiqixue.adapter.CollectionCourseAdapter;
import cn.drarivio.yiqixue.adapter.CollectionDetailAdapter;

public class ShowCollections extends Activity {
	private TextView titleView = null;
	private ListView listView = null;
	
	private CollectionCourseAdapter schoolAdapter = null;
	private CollectionDetailAdapter courseAdapter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collectedlist);
		titleView = (TextView)findViewById(R.id.Title);
		titleView.setText(getIntent().getStringExtra("title"));
		listView = (ListView) findViewById(R.id.expandallcollections);
		schoolAdapter = new CollectionCourseAdapter(this);
		courseAdapter = new CollectionDetailAdapter(this);
		// A title equal to the SchoolName string uses CollectionCourseAdapter and one equal to the
		// Course string uses CollectionDetailAdapter; any other title leaves the list without an
		// adapter.
		if (getResources().getString(R.string.SchoolName).equals(getIntent().getStringExtra("title"))) {
			listView.setAdapter(schoolAdapter);
		} else if (getResources().getString(R.string.Course).equals(getIntent().getStringExtra("title"))) {
			listView.setAdapter(courseAdapter);
		}
	}
}
