/*
 * Shows a teacher's pictures in a grid, reading lists of small and big image URLs from the
 * "smallurl" and "bigurl" intent extras.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class TeacherPictureActivity extends Activity {
	private BaseAdapter adapter = new PictureGridAdapter(this);
	ArrayList smallUrls;
	ArrayList bigUrls;
	Context context;
	AQuery aq;
	private GridView gridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacherpicture);
		aq = new AQuery(this);
		context = this;
		smallUrls = (ArrayList) getIntent().getSerializableExtra("smallurl");
		bigUrls=(ArrayList) getIntent().getSerializableExtra("bigurl");
		// An empty small-URL list shows the no-picture layout instead, and the grid never gets its
		// adapter.
		if (smallUrls.isEmpty()) {
			findViewById(R.id.nopicturelayout).setVisibility(View.VISIBLE);
		} else {
			gridView = (GridView) findViewById(R.id.gvpicture);
			gridView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		}

	}
}
