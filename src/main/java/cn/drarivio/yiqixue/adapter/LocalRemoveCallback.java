/*
 * Handles the reply to a comment-delete request for CommentListAdapter; only the exact result "1"
 * counts as success, and any other result, including null, changes nothing.
 */
package cn.drarivio.yiqixue.adapter;

import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

class LocalRemoveCallback implements RequestTask.ResultCallback{
	private final int position;
	final CommentListAdapter owner;
	LocalRemoveCallback(CommentListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	@Override
	public void onResult(int requestId, String result) {
		if (result != null && result.equals("1")) {
			if (owner.getComment(position) != null) {
				owner.comments.remove(position);
				
			}
			// The shortened list is saved back to the login user's comment store before the views
			// refresh.
			StudyApp.getInstance().getLoginUser().getCommentStore().setCommentList(owner.comments);
			owner.notifyDataSetChanged();
			if (owner.getListener() != null) {
				owner.getListener().onDataChanged();
			}
		}
	}
}
