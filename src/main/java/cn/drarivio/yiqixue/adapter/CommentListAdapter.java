/*
 * Lists the logged-in user's course comments, read from the StudyApp singleton at construction and
 * again on each notifyDataSetChanged. getView fills a cached row with the course name, time, text,
 * score, optional picture and logo, and wires three actions. A row tap goes to the registered
 * OnCommentListener, a tap on the site area goes to CommentClickListener, and a long press opens a
 * removal dialog through CommentLongClickListener. deleteComment sends the removal request and
 * hands the index to LocalRemoveCallback.
 */
package cn.drarivio.yiqixue.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarivio.yiqixue.R;
import cn.drarivio.yiqixue.medol.CourseComment;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {
	private AQuery query;

	/**
	 * Decided once in the constructor from the showpicture preference and the active network type;
	 * getView consults it only for the logo, not for the comment picture.
	 */
	boolean showImage = true;

	Context context;

	/**
	 * Raw list whose elements are cast to CourseComment on every read; a null list counts as empty
	 * in getCount.
	 */
	ArrayList comments;

	/**
	 * Reloads the list reference from the login user before the base class tells attached views to
	 * redraw, so rows reflect comments changed elsewhere.
	 */
	public void notifyDataSetChanged() {
		this.comments = StudyApp.getInstance().getLoginUser().getCommentInfo().getComments();
		super.notifyDataSetChanged();
	}

	public CommentListAdapter(Context context) {
		this.context = context;
		query = new AQuery(context);
		this.comments = StudyApp.getInstance().getLoginUser().getCommentInfo().getComments();
		SharedPreferences preferences = context.getSharedPreferences(
				"2g3gsp", Context.MODE_PRIVATE);
		boolean netSwitch = preferences.getBoolean("showpicture", true);
		// pictures are hidden on non-wifi networks when the user turned them off
		if (netSwitch == false) {

			ConnectivityManager conMan = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = conMan.getActiveNetworkInfo();
			// With no active network, pictures stay shown.
			if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI)
				showImage = false;
			else {
				showImage = true;
			}

		} else {
			showImage = true;
		}
	}

	public int getCount() {

		return comments == null ? 0 : comments.size();
	}

	public Object getItem(int position) {
		return getComment(position);
	}

	public CourseComment getComment(int position) {
		return (CourseComment) comments.get(position);

	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		CommentViewHolder holder = null;
		View commentView = view;
		if (commentView == null) {
			commentView = LayoutInflater.from(context).inflate(
					R.layout.mycommentitem, null);
			holder = new CommentViewHolder();
			holder.logoImage = (ImageView) commentView.findViewById(R.id.logo);
			holder.siteLayout = (RelativeLayout) commentView
					.findViewById(R.id.sitenamelayout);
			holder.toView = (TextView) commentView
					.findViewById(R.id.CommentTo);
			holder.timeView = (TextView) commentView
					.findViewById(R.id.CommentCreatTime);
			holder.contentView = (TextView) commentView
					.findViewById(R.id.CommentContent);
			holder.commentImage = (ImageView) commentView
					.findViewById(R.id.CommentImageView);
			holder.ratingBar = (RatingBar) commentView
					.findViewById(R.id.myCommentRating1);
			commentView.setTag(holder);
		} else {
			holder = (CommentViewHolder) commentView.getTag();
		}
		// Points the shared AQuery at this row so the id(...) calls below resolve against its
		// views.
		AQuery aq = query.recycle(commentView);

		// Listeners are created anew on every bind so that a recycled row acts on its new
		// position.
		commentView.setOnLongClickListener(new CommentLongClickListener(this,
				position));

		// A tap on the row opens the reply screen for the comment at this position.
		commentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires setListener(OnCommentListener) to have been called first; otherwise the
				// tap dereferences a null listener.
				commentListener.startActivity(position);
			}
		});

		CourseComment comment = (CourseComment) comments.get(position);
		aq.id(holder.toView).text(comment.getCourseName());
		aq.id(holder.timeView).text(comment.getCreateTime());
		aq.id(holder.contentView).text(comment.getComment());
		// An empty score shows no stars, so a recycled row never keeps the previous comment's
		// score.
		if (! TextUtils.isEmpty(comment.getScore1()))
			aq.id(holder.ratingBar).rating(Float.parseFloat(comment.getScore1()));
		else
			aq.id(holder.ratingBar).rating(0);
		// visible() is set before loading because a recycled row may still have the picture GONE
		// from an earlier comment without one. The decoded nopicture drawable is passed as the
		// preset bitmap for the load.
		if (! TextUtils.isEmpty(comment.getOriginFilePath()))
			aq.id(holder.commentImage)
					.visible()
					.image(comment.getOriginFilePath(),
							true,
							false,
							0,
							0,
							android.graphics.BitmapFactory.decodeResource(
									context.getResources(),
									R.drawable.nopicture), -1, 0.5875f);
		else {
			aq.id(holder.commentImage).visibility(View.GONE);
		}
		// The logo is loaded only when pictures are shown and its path is present.
		if (showImage && ! TextUtils.isEmpty(comment.getLogoFilePath())) {
			aq.id(holder.logoImage)
					.image(comment.getLogoFilePath(),
							true,
							false,
							0,
							R.drawable.sjlogo,
							android.graphics.BitmapFactory.decodeResource(
									context.getResources(), R.drawable.sjlogo),
							-1);
		} else {
			aq.id(holder.logoImage)
					.image(R.drawable.sjlogo);
		}
		// The handler receives both the comment and its position, so it carries the ids needed to
		// open the course page.
		aq.id(holder.siteLayout).clicked(
				new CommentClickListener(this, comment, position));
		return commentView;
	}

	/**
	 * Holds one row's child views and is stored in the row's tag, so findViewById runs only when a
	 * row is inflated.
	 */
	private class CommentViewHolder {
		TextView contentView;
		TextView timeView;
		TextView toView;
		RelativeLayout siteLayout;
		RatingBar ratingBar;
		ImageView commentImage;
		ImageView logoImage;
	}

	/**
	 * A new dialog is built for each long press; the positive button hands the position to
	 * RemoveClickListener, and the negative button only dismisses.
	 */
	final AlertDialog createRemoveDialog(int position) {
		return new AlertDialog.Builder(context)
				.setTitle(R.string.alert_dialog_two_buttons_title)
				.setMessage(R.string.alert_dialog_msg_remove_pic)
				.setPositiveButton(R.string.remove_ok, new RemoveClickListener(
						this, position))
				.setNegativeButton(R.string.alert_dialog_cancel, null).create();

	}

	/**
	 * Reads both ids from the comment at index when called, so the list must still hold that
	 * comment; LocalRemoveCallback receives the same index for the request's result.
	 */
	final void deleteComment(int index) {
		RequestTask task = new RequestTask(context, 53);
		task.setListener(new LocalRemoveCallback(this, index));
		task.execute(new String[] {
				"20",
				((CourseComment) comments.get(index)).getCommentId(),
				((CourseComment) comments.get(index)).getCommentSubjectId(), });
	}

	/**
	 * The two setListener overloads are told apart by argument type: this one stores a
	 * MyCommentListAdapter.OnDataChangedListener, the other an OnCommentListener.
	 */
	private MyCommentListAdapter.OnDataChangedListener listener;

	public MyCommentListAdapter.OnDataChangedListener getListener() {
		return listener;
	}

	public void setListener(MyCommentListAdapter.OnDataChangedListener listener) {
		this.listener = listener;
	}

	private OnCommentListener commentListener;

	public void setListener(OnCommentListener commentListener) {
		this.commentListener = commentListener;
	}

	/**
	 * Lets the hosting screen decide what a row tap opens; the adapter passes only the tapped
	 * position.
	 */
	public interface OnCommentListener {
		void startActivity(int position);
	}
}
