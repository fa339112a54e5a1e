/*
 * Reacts to the comment fragment's count. With any comments it shows the more-comments control,
 * and with none it removes that control from the layout. In both cases it writes the count plus a
 * suffix string into the count label.
 */
package cn.drarivio.yiqixue;

import android.view.View;

class CommentCountListener implements
        cn.drarivio.yiqixue.fragment.SiteCommentFragment.CommentCountListener {
    final SiteCourseInfoActivity3 activity;

    CommentCountListener(SiteCourseInfoActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentCount(int commentSize) {
        // Skipped entirely while the activity's query helper is unset, so such counts are dropped.
        if (activity.query != null) {
            if(commentSize!=0){
                activity.query.id(R.id.ShowMoreComment).visible();
            }else{
                activity.query.id(R.id.ShowMoreComment).visibility(View.GONE);
            }
            activity.query.id(R.id.comment_size).text(
                    commentSize + activity.getString(R.string.comment_size_hood));

        }
    }
}
