/*
 * Shows the pictures of one school site. The schoolsiteid extra is sent with request 91, and
 * onResult parses the reply into picture entries for a pull-to-refresh grid. The sitename extra
 * becomes the title.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import cn.drarivio.yiqixue.adapter.PicAdapter2;
import cn.drarivio.yiqixue.medol.PicPathParser;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.util.ArrayList;

/**
 * 校区环境图片页面
 * 
 */
public class SchoolEnviromentPic extends Activity implements RequestTask.ResultCallback {

	private PullToRefreshGridView picGrid = null;
	private ArrayList pictures = null;
	private PicAdapter2 picAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picglaregridview);
		((TextView) findViewById(R.id.youhuititle)).setText(getIntent()
				.getStringExtra("sitename"));
		picGrid = (PullToRefreshGridView) findViewById(R.id.picgridview);

		RequestTask requestTask = new RequestTask(this, 91);
		requestTask.setListener(this);
		requestTask.execute(getIntent().getStringExtra("schoolsiteid"));

	}

	@Override
	public void onResult(int requestId, String content) {
		// An empty reply only shows a network-error toast; the grid and the no-picture layout are
		// left as they are.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, "网络错误", Toast.LENGTH_LONG).show();
		} else {
			AppUtils.logDebug("校区环境图片", content);
			PicPathParser parser = new PicPathParser();
			pictures = parser.getPics(content);
			// A null or empty parse result shows the no-picture layout and sets no adapter; a
			// non-empty one hides that layout and builds a new adapter each time.
			if (pictures == null || pictures.size() == 0)
				findViewById(R.id.nopicturelayout)
						.setVisibility(View.VISIBLE);
			else {
				findViewById(R.id.nopicturelayout).setVisibility(View.GONE);
				picAdapter = new PicAdapter2(this);
				picAdapter.setItems(pictures);
				picGrid.setAdapter(picAdapter);
			}
		}
	}
}
