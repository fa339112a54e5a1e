package cn.drarivio.yiqixue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.drarivio.yiqixue.medol.CourseComment;
import cn.drarivio.yiqixue.medol.MyCommentReplayEntity;
import cn.drarivio.yiqixue.medol.StudyApp;

import java.util.ArrayList;

/**
 * 我的点评 → one of the login user's own comments. A school comment comes whole as the
 * Parcelable "replay"; a course comment comes as its id "replayid" and is looked up in the login
 * user's course comments.
 */
public class ReplayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.replay);
		TextView titleView = (TextView) findViewById(R.id.Title);
		TextView contentView = (TextView) findViewById(R.id.CommentContent);
		MyCommentReplayEntity entity = getIntent().getParcelableExtra("replay");
		if (entity != null) {
			titleView.setText(entity.getSiteName());
			contentView.setText(entity.getComment());
		} else {
			String commentId = getIntent().getStringExtra("replayid");
			ArrayList comments = StudyApp.getInstance().getLoginUser().getCommentInfo().getComments();
			for (int i = 0; i < comments.size(); i++) {
				CourseComment comment = (CourseComment) comments.get(i);
				if (comment.getCommentId().equals(commentId)) {
					titleView.setText(comment.getCourseName());
					contentView.setText(comment.getComment());
				}
			}
		}
	}
}
