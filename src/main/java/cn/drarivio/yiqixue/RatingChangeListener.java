/*
 * Shows the extra layout when the user sets a rating above zero and the comment type is not "90",
 * and hides it otherwise. Rating changes made in code are ignored.
 */
package cn.drarivio.yiqixue;

import android.view.View;
import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final AddCommentActivity activity;

    RatingChangeListener(AddCommentActivity addCommentActivity) {
        this.activity = addCommentActivity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean isUserInput) {
        if (isUserInput) {
            if (rating > 0 && !activity.getCommentType().equals("90")) {
                activity.findViewById(R.id.fupinglayout).setVisibility(View.VISIBLE);
            } else {
                activity.findViewById(R.id.fupinglayout).setVisibility(View.GONE);
            }
        }
    }
}
