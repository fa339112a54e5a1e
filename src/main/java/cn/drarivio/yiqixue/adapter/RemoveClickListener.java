/*
 * Positive-button handler that asks CommentListAdapter to delete the comment at the position fixed
 * when the listener was made.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.DialogInterface;

class RemoveClickListener implements DialogInterface.OnClickListener{
	private final int position;
	final CommentListAdapter owner;
	RemoveClickListener(CommentListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 确定删除
		owner.deleteComment(position);
	}
}
