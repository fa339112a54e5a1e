/*
 * Click handler for the site-name area of a comment row; it starts SchoolSiteInfoActivity2 through
 * the adapter's context, passing the comment's site id under the extra key schoolsiteid.
 */
package cn.drarivio.yiqixue.adapter;

import android.content.Intent;
import android.view.View;

import cn.drarivio.yiqixue.SchoolSiteInfoActivity2;
import cn.drarivio.yiqixue.medol.SchoolSiteComment;

class ItemClickListener implements View.OnClickListener{
	private final SchoolSiteComment comment;
	final MyCommentListAdapter owner;
	ItemClickListener(MyCommentListAdapter owner, SchoolSiteComment comment) {
		this.owner = owner;
		this.comment = comment;
	}
	@Override
	public void onClick(View v) {
		//跳转至相应的机构详情
		owner.context.startActivity(new Intent(owner.context, SchoolSiteInfoActivity2.class).putExtra("schoolsiteid", comment.getSchoolSiteId()));
	}
}
