/*
 * Shows the HTML string passed as the "webString" argument in a pull-to-refresh web view. Pulling
 * to refresh loads the same string again.
 */
package cn.drarivio.yiqixue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.drarivio.yiqixue.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class WebViewFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<WebView> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (container == null)
			return null;

		return inflater.inflate(R.layout.webview, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The refresh listener is registered before the first load, so a pull at any time reloads
		// the content.
		super.onActivityCreated(savedInstanceState);
		((PullToRefreshWebView) getView().findViewById(R.id.webview))
				.setOnRefreshListener(this);
		WebView webView = ((PullToRefreshWebView) getView().findViewById(
				R.id.webview)).getRefreshableView();

		// The fragment must be created with arguments holding a "webString" entry before its
		// activity is created.
		String str = getArguments().getString("webString");
		webView.loadDataWithBaseURL("file://", str, "text/html", "utf-8", null);
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// Refresh reloads the unchanged argument string, so no new content is fetched.
		WebView webView = ((PullToRefreshWebView) getView().findViewById(
				R.id.webview)).getRefreshableView();

		String str = getArguments().getString("webString");
		webView.loadDataWithBaseURL("file://", str, "text/html", "utf-8", null);
	}

}
