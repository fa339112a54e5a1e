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
        if (activity.query != null) {
            if(commentSize!=0){
                activity.query.a(R.id.ShowMoreComment).a();
            }else{
                activity.query.a(R.id.ShowMoreComment).e(View.GONE);
            }
            activity.query.a(R.id.comment_size).a(
                    (CharSequence) (commentSize + activity.getString(R.string.comment_size_hood)));

        }
    }
}
