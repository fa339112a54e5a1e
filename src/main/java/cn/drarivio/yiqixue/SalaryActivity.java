/*
 * Shows a fixed reference-price web page in a WebView, with a SalaryWebViewClient that receives
 * this activity.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 参考薪水页面
 * 
 */
public class SalaryActivity extends Activity {
	private final String referencePriceUrl = "http://ws.learnsite.example/pages/ReferencePrice.htm";
	private WebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salarystandardnomal);
		webView = (WebView) findViewById(R.id.salary);
		webView.loadUrl(referencePriceUrl);
		webView.setWebViewClient(new SalaryWebViewClient(this));
	}
}
