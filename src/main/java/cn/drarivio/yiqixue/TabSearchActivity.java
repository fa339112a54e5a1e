/*
 * Hosts the search tab: the base class inflates the search layout, a TabSearchFragment is put into
 * the frame container, and tapping the search button opens the school search screen.
 */
package cn.drarivio.yiqixue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.drarivio.yiqixue.fragment.TabSearchFragment;

public class TabSearchActivity extends BaseLayoutActivity implements
		OnClickListener {

	public TabSearchActivity() {
		super(R.layout.acticity_search_xml);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.searchBtn).setOnClickListener(this);
		// commitAllowingStateLoss lets this swap go ahead even if the state has already been
		// saved.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.FrameLayout, new TabSearchFragment())
				.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBtn:
			startActivity(new Intent(TabSearchActivity.this,
					SearchSchoolSiteAcitivity.class));

			break;

		}
	}

}
