/*
 * Runs once the current user's refetch completes after a successful like or unlike, and toggles
 * the detail screen's thumbs-up button between selected with the like icon and unselected with the
 * unlike icon.
 */
package com.galbeto.flirting.MainSocial.UserDetail;

import com.galbeto.flirting.R;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class LikeStateCallback implements GetCallback<ParseObject> {

    final LikeCallback likeCallback;

    LikeStateCallback(LikeCallback likeCallback) {
        this.likeCallback = likeCallback;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        // likeUser reads this selected flag to choose between "like_other" and "unlike_other", so
        // flipping it here makes the next tap send the opposite call.
        if (likeCallback.activity.thumbsUpView.isSelected()) {
            likeCallback.activity.thumbsUpView.setSelected(false);
            likeCallback.activity.thumbsUpView.setImageResource(R.drawable.icon_unlike_match);
        } else {
            likeCallback.activity.thumbsUpView.setSelected(true);
            likeCallback.activity.thumbsUpView.setImageResource(R.drawable.icon_like_match);
        }
    }
}
