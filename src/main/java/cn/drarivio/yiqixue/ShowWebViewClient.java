/*
 * Keeps link navigation inside the web view: each requested URL is loaded into the same view, and
 * returning true tells WebView the app has handled it.
 */
package cn.drarivio.yiqixue;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ShowWebViewClient extends WebViewClient {
    final ShowWeb showWeb;

    ShowWebViewClient(ShowWeb web) {
        super();
        showWeb = web;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView web, String url) {
        web.loadUrl(url);
        return true;
    }
}
