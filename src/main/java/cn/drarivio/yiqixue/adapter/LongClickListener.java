/*
 * Long-press handler for one MyCommentListAdapter row, holding the position it was built with.
 */
package cn.drarivio.yiqixue.adapter;

import android.view.View;

class LongClickListener implements View.OnLongClickListener{
	
	private final int position;
	final MyCommentListAdapter owner;
	LongClickListener(MyCommentListAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}
	@Override
	public boolean onLongClick(View v) {
		// 长按弹出删除评论的确认框
		owner.createDeleteDialog(position).show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}

}
