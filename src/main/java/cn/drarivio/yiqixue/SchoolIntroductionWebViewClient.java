/*
 * Keeps every link on the school introduction page inside its own WebView by loading the URL there
 * and returning true.
 */
package cn.drarivio.yiqixue;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SchoolIntroductionWebViewClient extends WebViewClient {
    final SchoolIntroduction introduction;

    SchoolIntroductionWebViewClient(SchoolIntroduction schoolIntroduction) {
        introduction = schoolIntroduction;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
