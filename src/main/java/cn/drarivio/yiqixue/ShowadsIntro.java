/*
 * Shows an advert's HTML intro and title from the intent extras; each one is set only if it is
 * non-empty, and otherwise the layout's own text stays.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

public class ShowadsIntro extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showadsintroxml);
		
		String advert_intro = getIntent().getStringExtra("advert_intro");
		if (!TextUtils.isEmpty(advert_intro))
		  ((TextView)findViewById(R.id.tvintro)).setText(Html.fromHtml(advert_intro));
		
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title))
		  ((TextView)findViewById(R.id.tvtitle)).setText(title);
	}
}
