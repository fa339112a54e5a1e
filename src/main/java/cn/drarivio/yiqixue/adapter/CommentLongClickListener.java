/*
 * Turns a long press on a comment row into the adapter's removal dialog for that row's position,
 * and consumes the event by returning true.
 */
package cn.drarivio.yiqixue.adapter;

import android.view.View;

class CommentLongClickListener implements View.OnLongClickListener {
	final CommentListAdapter outer;
	private final int position;

	CommentLongClickListener(CommentListAdapter adapter, int position) {
		this.outer = adapter;
		this.position = position;
	}

	public boolean onLongClick(View view) {
		outer.createRemoveDialog(position).show();
		return true;
	}
}
