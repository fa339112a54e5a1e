/*
 * Lists the novice-help strings from a resource array, one per row, each drawn with the
 * info_textview layout.
 */
package cn.drarivio.yiqixue;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

/**
 * 新手帮助页面
 * 
 */
public class NoviceHelpActivity extends ListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.novicehelp_layout);
		setListAdapter(new ArrayAdapter<String>(this, R.layout.info_textview,
				getResources().getStringArray(R.array.novice_help_array)));
	}
}
