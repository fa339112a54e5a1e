/*
 * Lists comments handed over in the intent extras ("CommentList", "CommentType", "sitename") and
 * offers a button for adding one. When request 100 comes back with RESULT_OK, it reports result
 * code 200 to its own caller and closes.
 */
package cn.drarivio.yiqixue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.drarivio.yiqixue.adapter.CourseCommentAdapter;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class ShowCommentListActivity extends Activity {

	AQuery query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_more_comment);
		query = new AQuery(this);
		query.id(R.id.tvsitename).text(getIntent().getExtras().getString("sitename"));
		// Without a "CommentList" extra no adapter is attached, so the list stays empty while the
		// add button still works.
		if (getCommentList() != null) {
		CourseCommentAdapter adapter = new CourseCommentAdapter(this,
				getCommentType());
		adapter.setComments(getCommentList());
		ListView lv = (ListView) findViewById(R.id.CommentListView);
		lv.setAdapter(adapter);
		}
		query.id(R.id.btnaddcomment).clicked(new AddCommentClickListener(this));
	}

	private ArrayList getCommentList() {
		return (ArrayList) getIntent().getExtras().getSerializable(
				"CommentList");
	}

	final String getCommentType() {
		return getIntent().getExtras().getString("CommentType");
	}

	/**
	 * 评论提交成功后，返回结果并关闭本页面。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (resultCode == RESULT_OK) {
				// The caller receives result code 200, not RESULT_OK, and no data intent.
				setResult(200);
				finish();
			}
			break;
			default:break;
		}
	}
}
