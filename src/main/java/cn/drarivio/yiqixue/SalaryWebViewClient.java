/*
 * Keeps every link on the salary page inside its own WebView by loading the URL there and
 * returning true.
 */
package cn.drarivio.yiqixue;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SalaryWebViewClient extends WebViewClient {
    final SalaryActivity activity;

    SalaryWebViewClient(SalaryActivity salaryActivity) {
        activity = salaryActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
