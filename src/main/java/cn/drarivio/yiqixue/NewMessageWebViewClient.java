/*
 * Keeps link navigation inside the message WebView. Each clicked URL is loaded in the same view,
 * and returning true stops another app from handling it.
 */
package cn.drarivio.yiqixue;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class NewMessageWebViewClient extends WebViewClient {
    final NewMessageActivity activity;

    NewMessageWebViewClient(NewMessageActivity newMessageActivity) {
        activity = newMessageActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
