/*
 * Opens the full comment list for a site. When the fragment has loaded comments, it packs them
 * into a bundle together with the comment type and the sitename, subject_id, param and siteid
 * arguments. It then starts the list screen for a result.
 */
package cn.drarivio.yiqixue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.drarivio.yiqixue.ShowCommentListActivity;

class SiteCommentClickListener implements View.OnClickListener {
	final SiteCommentFragment commentFragment;

	SiteCommentClickListener(final SiteCommentFragment commentFragment) {
		super();
		this.commentFragment = commentFragment;
	}

	@Override
	public void onClick(View v) {
		// A click before the comments are loaded does nothing.
		if (this.commentFragment.comments != null) {
			Intent intent = new Intent(this.commentFragment.getActivity(),
					ShowCommentListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("CommentList", this.commentFragment.comments);
			bundle.putString("CommentType", this.commentFragment.getType());
			bundle.putString("sitename",
					this.commentFragment.getArguments().getString("sitename"));
			bundle.putString("subject_id",
					this.commentFragment.getArguments().getString("subject_id"));
			bundle.putString("param",
					this.commentFragment.getArguments().getString("param"));
			bundle.putString("siteid",
					this.commentFragment.getArguments().getString("siteid"));

			intent.putExtras(bundle);
			// Request code 10 lets the fragment recognise this result when the list screen
			// returns.
			this.commentFragment.startActivityForResult(intent, 10);

		}
	}

}
