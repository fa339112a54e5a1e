/*
 * Positive-button handler for the delete dialog that MyCommentListAdapter builds; it keeps the row
 * position fixed when it was made and hands it to deleteComment.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
	
	private final int position;
	
	final MyCommentListAdapter owner;
	
	DeleteConfirmListener(MyCommentListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.deleteComment(position);
	}
}
