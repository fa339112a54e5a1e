/*
 * Shows HTML passed in the launching intent inside a WebView, chosen by the integer TYPE extra. A
 * value of 1 shows the advert_intro HTML, optionally with a title and landscape orientation; 2
 * shows the DataWithBaseURL HTML under a resume title; any other value loads nothing. A popup
 * menu, built on first use, offers reload and a full-screen mode, and ControlBtn, shown only in
 * full screen, restores the normal window. The back key walks the page history before leaving the
 * screen.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drarivio.yiqixue.tool.AppUtils;

/**
 * 显示广告介绍或简历内容的网页界面
 * 
 */
public class NewMessageActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private WebView webView;
	private WebChromeClient chromeClient = new NewMessageChromeClient(this);
	/**
	 * Left package-visible, with a 0–100 range that matches the progress scale WebChromeClient
	 * reports while a page loads.
	 */
	ProgressBar progressBar;
	private PopupWindow menuPopup;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replacing the content with a blank page makes whatever the page was running or playing
		// stop once the screen is destroyed.
		webView.loadUrl("about:blank");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {// 网页可后退时先后退
			webView.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simple_webview);
		findViewById(R.id.Menu).setOnClickListener(this);
		findViewById(R.id.ControlBtn).setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setMax(100);
		webView = (WebView) findViewById(R.id.NewMessageWebView);
		AppUtils.configureWebView(webView);
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new NewMessageWebViewClient(this));
		switch (getTypeExtra()) {
		case 1:
			webView.loadDataWithBaseURL("file://", getIntent().getStringExtra("advert_intro"), "text/html", "utf-8",
					null);
			// TITLE holds a string resource id; 0, the default when the extra is absent, keeps the
			// layout's title and the current orientation.
			if (getTitleExtra() != 0) {
				((TextView) findViewById(R.id.Title)).setText(getTitleExtra());
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case 2:
			((TextView) findViewById(R.id.Title)).setText(R.string.ViewMyResume);
			if (getIntent().getStringExtra("DataWithBaseURL") != null)
				webView.loadDataWithBaseURL("file://", getIntent().getStringExtra("DataWithBaseURL"), "text/html",
						"utf-8", null);
			break;
		}
	}

	private int getTitleExtra() {
		return getIntent().getIntExtra("TITLE", 0);
	}

	private int getTypeExtra() {
		return getIntent().getIntExtra("TYPE", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Menu:
			if (menuPopup == null) {
				ListView menuList = new ListView(this);
				menuList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				menuList.setOnItemClickListener(this);
				menuList.setCacheColorHint(0);
				menuList.setAdapter(ArrayAdapter.createFromResource(this, R.array.webview_menu, R.layout.spinner_textview));
				menuPopup = new PopupWindow(this);
				// The popup is a third of the screen wide, such as 360 px on a 1080 px screen; it
				// is built once and reused on later taps.
				menuPopup.setWidth(getResources().getDisplayMetrics().widthPixels / 3);
				menuPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
				menuPopup.setContentView(menuList);
				// An empty background together with outside-touchable lets a touch outside the
				// popup dismiss it, and focusable lets the popup take the back key.
				menuPopup.setBackgroundDrawable(new BitmapDrawable());
				menuPopup.setOutsideTouchable(true);
				menuPopup.setFocusable(true);
			}
			menuPopup.showAsDropDown(findViewById(R.id.Menu));
			break;
		case R.id.ControlBtn:
			findViewById(R.id.relativeLayout1).setVisibility(View.VISIBLE);// 恢复标题
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			// Only the full-screen bit is cleared; all other window flags are kept as they are.
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);// 取消全屏设置
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			v.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of the webview_menu array: 0 reloads, 1 switches to full
		// screen, and anything else only closes the menu.
		switch (position) {
		case 0:
			if (webView != null) {
				webView.reload();
			}
			break;
		case 1:
			// Entering full screen shows ControlBtn as the way back, because the title area is
			// hidden.
			findViewById(R.id.ControlBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.relativeLayout1).setVisibility(View.GONE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;
		default:
			break;
		}
		if (menuPopup != null && menuPopup.isShowing())
			menuPopup.dismiss();
	}
}
