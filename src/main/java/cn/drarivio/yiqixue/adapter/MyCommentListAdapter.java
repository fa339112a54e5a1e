/*
 * Lists the logged-in user's own comments, read from the login user's comment store when the
 * adapter is built and again on every notifyDataSetChanged. A long press goes through
 * createDeleteDialog and DeleteConfirmListener to deleteComment, whose RemoteRemoveCallback
 * removes the row on success, writes the list back to the store and refreshes. A row tap goes to
 * the registered OnMyCommentListener, and a tap on the site name opens that site's detail screen.
 */
package cn.drarivio.yiqixue.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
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
import cn.drarivio.yiqixue.medol.MyCommentReplayEntity;
import cn.drarivio.yiqixue.medol.SchoolSiteComment;
import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;
import cn.drarivio.yiqixue.tool.AppUtils;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class MyCommentListAdapter extends BaseAdapter{
	
	Context context;
	private AQuery aq;
	/**
	 * Shared with RemoteRemoveCallback, which removes entries from it directly; the elements are
	 * SchoolSiteComment objects.
	 */
	ArrayList comments;
	/**
	 * Decided once in the constructor; logos load only while this is true.
	 */
	boolean showPictures = true;
	private MyCommentListAdapter.OnDataChangedListener listener;
	private OnMyCommentListener commentListener;

	public Object getItem(int position) {
		return getComment(position);
	}

	public MyCommentListAdapter(Context context) {
		super();
		this.context = context;
		this.aq = new AQuery(this.context);
		this.comments = StudyApp.getInstance().getLoginUser().getCommentStore().getMyCommentList();
		// When the showpicture setting is absent or true, pictures show. When it is false, they
		// are hidden only if an active network exists and is not Wi-Fi; with no active network
		// they stay on.
		SharedPreferences save = context.getSharedPreferences("2g3gsp", Context.MODE_PRIVATE);
		if (!save.getBoolean("showpicture", true)) {
			ConnectivityManager cManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nInfo = cManager.getActiveNetworkInfo();
			if (nInfo != null && nInfo.getType() != ConnectivityManager.TYPE_WIFI) {
				showPictures = false;
			} else {
				showPictures = true;
			}
		} else {
			showPictures = true;
		}
	}
	
	/**
	 * Reloads the list from the comment store before the redraw, so a list saved to the store
	 * shows up even when it is a new list object.
	 */
	public void notifyDataSetChanged() {
		this.comments = StudyApp.getInstance().getLoginUser().getCommentStore().getMyCommentList();
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	public SchoolSiteComment getComment(int position) {
		return (SchoolSiteComment) comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// A new row is inflated and its child views looked up once, then cached in the tag; a
		// recycled row reuses the cached holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mycommentitem, null);
			holder = new CommentViewHolder();
			holder.logoView = (ImageView) convertView.findViewById(R.id.logo);
			holder.toView = (TextView) convertView.findViewById(R.id.CommentTo);
			holder.createTimeView = (TextView) convertView.findViewById(R.id.CommentCreatTime);
			holder.contentView = (TextView) convertView.findViewById(R.id.CommentContent);
			holder.commentImageView = (ImageView) convertView.findViewById(R.id.CommentImageView);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.myCommentRating1);
			holder.siteNameLayout = (RelativeLayout) convertView.findViewById(R.id.sitenamelayout);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		AQuery viewQ = aq.recycle(convertView);
		// Listeners are set again on every bind because a recycled row may last have shown another
		// position.
		convertView.setOnLongClickListener(new LongClickListener(this, position));
		SchoolSiteComment comment = (SchoolSiteComment) comments.get(position);
		// A tap on the row opens the reply screen for this comment.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commentListener.startActivity(new MyCommentReplayEntity(comment));
			}
		});
		viewQ.id(holder.toView).text(comment.getSiteName());
		viewQ.id(holder.createTimeView).text(comment.getCreateTime());
		viewQ.id(holder.contentView).text(comment.getComment());
		// An empty score shows no stars, so a recycled row never keeps the previous score. A
		// non-numeric score throws.
		if (!TextUtils.isEmpty(comment.getScore1())) {
			viewQ.id(holder.ratingBar).rating(Float.parseFloat(comment.getScore1()));
		} else {
			viewQ.id(holder.ratingBar).rating(0);
		}
		// An empty image path hides the picture with GONE, so a recycled row never keeps the last
		// one; otherwise it loads with the default picture as a preset and a 0.5875 aspect ratio.
		if (!TextUtils.isEmpty(comment.getOriginFilePath())) {
			viewQ
					.id(holder.commentImageView)
					.visible()
					.image(comment.getOriginFilePath(), true, false, 0, 0,
							BitmapFactory.decodeResource(context.getResources(), R.drawable.defaultshowpic), -1,
							0.5875f);
		} else {
			viewQ.id(holder.commentImageView).visibility(View.GONE);
		}
		// The logo is loaded only when pictures are shown and its path is present; otherwise the
		// placeholder shows.
		if (showPictures && !TextUtils.isEmpty(comment.getLogoFilePath())) {
			viewQ.id(holder.logoView).image(comment.getLogoFilePath(), true, false, 0,
					R.drawable.sjlogo, null, -1);
		} else {
			viewQ.id(holder.logoView).image(R.drawable.sjlogo);
		}
		// Site-name taps get their own listener, separate from the whole-row click set above.
		viewQ.id(holder.siteNameLayout).clicked(new ItemClickListener(this,comment));
		AppUtils.logDebug("school logo path=" + position, comment.getLogoFilePath() + "");
		return convertView;
	}

	/**
	 * Builds the dialog without showing it; only the positive button deletes, through
	 * DeleteConfirmListener, and the negative button has no listener, so it just dismisses.
	 */
	final AlertDialog createDeleteDialog(final int position) {
		return new AlertDialog.Builder(context).setTitle(R.string.alert_dialog_two_buttons_title)
				.setMessage(R.string.alert_dialog_msg_remove_pic)
				.setPositiveButton(R.string.remove_ok, new DeleteConfirmListener(this, position))
				.setNegativeButton(R.string.alert_dialog_cancel, null).create();
	}

	/**
	 * Sends a RequestTask made with 53 and the arguments "10", the comment id and its subject id,
	 * all passed as they stand; the row leaves the list only when RemoteRemoveCallback sees
	 * success.
	 */
	final void deleteComment(final int position) {
		RequestTask rt = new RequestTask(context, 53);
		rt.setListener(new RemoteRemoveCallback(this,position));
		rt.execute("10", ((SchoolSiteComment) comments.get(position)).getCommentId(),
				((SchoolSiteComment) comments.get(position)).getCommentSubjectId());
	}

	public MyCommentListAdapter.OnDataChangedListener getListener() {
		return listener;
	}

	/**
	 * The two setListener overloads set different listeners, chosen by the argument's type.
	 */
	public void setListener(MyCommentListAdapter.OnDataChangedListener listener) {
		this.listener = listener;
	}

	public void setListener(OnMyCommentListener commentListener) {
		this.commentListener = commentListener;
	}

	/**
	 * Cached child views of one row, stored as the row's tag.
	 */
	private class CommentViewHolder {
		ImageView logoView;
		TextView toView;
		TextView createTimeView;
		TextView contentView;
		ImageView commentImageView;
		RatingBar ratingBar;
		RelativeLayout siteNameLayout;
	}

	/**
	 * Told after a successful remote delete has changed the list.
	 */
	public static interface OnDataChangedListener {
		void onDataChanged();
	}

	/**
	 * Receives a row tap with the tapped comment wrapped in a MyCommentReplayEntity.
	 */
	public static interface OnMyCommentListener {
		void startActivity(MyCommentReplayEntity entity);
	}
}
