/*
 * Opens one web page in a WebView, picked by the integer "type" extra: values 0 to 3 select fixed
 * site pages with matching titles. Any other value, including a missing extra (-1), loads the
 * "schoolurl" extra under the official-site title. Back steps through the page history first.
 */
package cn.drarivio.yiqixue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

@SuppressLint("SetJavaScriptEnabled")
public class ShowWeb extends Activity {

	private WebView webView = null;
	private int type = -1;
	private String url = null;
	private String title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webviewonly);
		type = getIntent().getIntExtra("type", -1);
		switch (type) {
		case 0:
			url = "http://ws.learnsite.example/pages/legalstatement.htm";
			title = getString(R.string.mianze);
			break;
		case 1:
			url = "http://ws.learnsite.example/pages/help.htm";
			title = getString(R.string.help);
			break;
		case 2:
			url = "http://ws.learnsite.example/pages/about.htm";
			title = getString(R.string.about);
			break;
		case 3:
			url = "http://ws.learnsite.example/pages/AUT-Explain.htm";
			title = getString(R.string.authorintroduction);
			break;
		default:
			// 官方网站
			url = getIntent().getStringExtra("schoolurl");
			title = getString(R.string.officialurl);
			break;
		}
		webView = (WebView) findViewById(R.id.salary);
		((TextView) findViewById(R.id.Title)).setText(title);
		webView.getSettings().setJavaScriptEnabled(true);
		// JavaScript is on, while file and content-provider URLs are blocked.
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAllowContentAccess(false);
		webView.requestFocusFromTouch();
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		// The page starts at 50 percent scale, and the zoom controls let the user zoom in.
		webView.setInitialScale(50);
		webView.loadUrl(url);
		webView.setWebViewClient(new ShowWebViewClient(this));
	}
	
	@Override
	public void onBackPressed() {
		// Only when there is no earlier page does back close the activity.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
