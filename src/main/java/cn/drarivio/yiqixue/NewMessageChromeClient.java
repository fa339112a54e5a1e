/*
 * Mirrors a page's load progress in the activity's progress bar. The bar is shown on each update
 * and hidden once progress reaches 100.
 */
package cn.drarivio.yiqixue;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NewMessageChromeClient extends WebChromeClient {
    final NewMessageActivity activity;

    NewMessageChromeClient(NewMessageActivity newMessageActivity) {
        activity = newMessageActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
