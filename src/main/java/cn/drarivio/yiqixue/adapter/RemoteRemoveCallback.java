/*
 * Handles the reply to a delete request from MyCommentListAdapter; only the exact result "1"
 * removes the row at the stored position.
 */
package cn.drarivio.yiqixue.adapter;

import cn.drarivio.yiqixue.medol.StudyApp;
import cn.drarivio.yiqixue.request.RequestTask;

class RemoteRemoveCallback implements RequestTask.ResultCallback{
	private final int position;
	final MyCommentListAdapter owner;
	RemoteRemoveCallback(MyCommentListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	@Override
	public void onResult(int requestId, String result) {
		if (result != null && result.equals("1")) {
			if (owner.getComment(position) != null) {
				owner.comments.remove(position);
				
			}
			// The shortened list goes back to the store because the adapter's notifyDataSetChanged
			// reloads its list from there.
			StudyApp.getInstance().getLoginUser().getCommentStore().setMyCommentList(owner.comments);
			owner.notifyDataSetChanged();
			if (owner.getListener() != null) {
				owner.getListener().onDataChanged();
			}
		}
	}
}
