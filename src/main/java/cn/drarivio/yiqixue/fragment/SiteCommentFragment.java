/*
 * Shows the first comment for a subject inside a frame, which child fragments cover while loading
 * or after a failed load. loadComments starts a request whose result comes back to onResult
 * through ResultCallback. onResult removes the covering child, fills the cell through the shared
 * AQuery and reports how many comments were parsed to an optional CommentCountListener. The AQuery
 * is created in onCreateView, so loading must not start before the view exists.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.androidquery.AQuery;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.Comment;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;

import java.util.ArrayList;

public class SiteCommentFragment extends Fragment implements RequestTask.ResultCallback{
	CommentCountListener countListener;

	private AQuery query;
	ArrayList comments;

	public static SiteCommentFragment newInstance(String type, String subject_id,
			String param,String sitename,String siteid) {
		SiteCommentFragment fragment = new SiteCommentFragment();
		Bundle args = new Bundle();
		args.putString("Type", type);
		args.putString("subject_id", subject_id);
		args.putString("param", param);
		args.putString("sitename", sitename);
		args.putString("siteid", siteid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout contentView = (FrameLayout) inflater.inflate(
				R.layout.framelayout, container, false);
		View commentView = inflater.inflate(R.layout.course_comment_list_cell,
				container, false);
		contentView.addView(commentView);
		query = new AQuery(getActivity(), contentView);
		// The whole frame, with any covering child, carries one click listener that is handed this
		// fragment.
		contentView.setOnClickListener(new SiteCommentClickListener(this));
		return contentView;
	}

	private String getSubjectId() {
		return getArguments().getString("subject_id");
	}

	final String getType() {
		return getArguments().getString("Type");
	}

	private String getParam() {
		return getArguments().getString("param");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadComments(true);
	}

	public void loadComments(boolean loader) {
		if (loader) {
			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();
			// Passing false skips this overlay, as the reload in onActivityResult does. The old
			// comment then stays visible until the new one arrives.
			fragmentTransaction.replace(R.id.FrameLayout, new LoaderFragment())
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commitAllowingStateLoss();
		}

		RequestTask task = new RequestTask(getActivity(), 18);
		task.setListener(this);
		// Arguments go in a fixed order: type, subject id, the extra param, then two fixed
		// strings.
		task.execute(getType(), getSubjectId(), getParam(), "1", "50");
	}

	@Override
	public void onResult(int taskType, String result) {
		// A fragment that left its screen meanwhile (e.g. the screen turned) has nothing to show.
		if (getView() == null) {
			return;
		}
		int commentCount = 0;
		// Whatever child sits in the frame is removed here before the new result is drawn, whether
		// it is the loading overlay or an earlier no-network one.
		if (getChildFragmentManager().findFragmentById(R.id.FrameLayout) != null) {
			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();
			fragmentTransaction.remove(
					getChildFragmentManager()
							.findFragmentById(R.id.FrameLayout))
					.commitAllowingStateLoss();
		}

		if (!TextUtils.isEmpty(result)) {
			comments = new Comment().getComments(result);
			if (comments != null && !comments.isEmpty()) {
				Comment comment = (Comment) comments.get(0);
				commentCount = comments.size();
				// Last name then first name, each skipped when empty. If both are empty the
				// nickname is shown instead; for example, last "Wang" with an empty first name
				// gives "Wang".
				String realnamestr = (TextUtils.isEmpty(comment.getLastName()) ? ""
						: comment.getLastName())
						+ (TextUtils.isEmpty(comment.getFirstName()) ? ""
								: comment.getFirstName());
				query.id(R.id.CourseCommentUser)
						.text(TextUtils.isEmpty(realnamestr) ? comment
								.getNickname() : realnamestr);
				query.id(R.id.Ratingbar)
						.rating(TextUtils.isEmpty(comment.getScore1()) ? 0 : Float.parseFloat(comment.getScore1()));
				query.id(R.id.CourseCommentContent).text(comment.getComment());
				query.id(R.id.CourseCommentCreatTime).text(
						AppUtils.formatDate(comment.getCreateTime()));
				if (TextUtils.isEmpty(comment.getSmallFilePath()))
					query.id(R.id.CommentImageView).visibility(View.GONE);
				else
					query.id(R.id.CommentImageView)
							.visible()
							.image(comment.getOriginFilePath(), true, false, 0,
									0,
									BitmapFactory.decodeResource(getResources(),
											R.drawable.defaultpic), -1,
									0.5875F);
			} 
			// The count is the size of the parsed list, or zero when nothing was parsed. An empty
			// result reports no count at all.
			if (countListener != null) {
				countListener.onCommentCount(commentCount);
			}
		} else {
			FragmentTransaction fragmentTransaction = getChildFragmentManager()
					.beginTransaction();
			fragmentTransaction
					.replace(R.id.FrameLayout, new NoNetWorkFragment())
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
		case 10:
			if(resultCode == 200){
				loadComments(false);
			}
			break;
		}
	}
	

	public void setCountListener(CommentCountListener countListener) {
		this.countListener = countListener;
	}

	public static interface CommentCountListener {
		void onCommentCount(int count);
	}
}
