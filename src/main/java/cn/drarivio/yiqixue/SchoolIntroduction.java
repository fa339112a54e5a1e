/*
 * Loads a school's introduction page into a WebView, with the sitename extra as the title.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 学校简介
 * 
 */
public class SchoolIntroduction extends Activity {
	private String introUrlPrefix = "http://ws.learnsite.example/pages/SchoolIntro.aspx?schoolid=";
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salarystandard);
		webView = (WebView) findViewById(R.id.salary);
		((TextView) findViewById(R.id.Title)).setText(getIntent()
				.getStringExtra("sitename"));
		// The schoolid extra is appended to the address as given; if it is absent, string
		// concatenation adds the text null.
		webView.loadUrl(introUrlPrefix
				+ getIntent().getStringExtra("schoolid"));
		webView.setWebViewClient(new SchoolIntroductionWebViewClient(this));
	}
}
