/*
 * Handles a tap on a relationship row. It sets the avatar's corner radius to 0 at once, posts a
 * CornerRadiusRunnable to the main thread one second later, and passes the click to the adapter's
 * listener.
 */
package com.galbeto.flirting.Settings;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

class UserRowClickListener implements View.OnClickListener {
    final UserRelationshipAdapter adapter;
    final UserRelationshipAdapter.UserViewHolder holder;
    UserRowClickListener(UserRelationshipAdapter rvAdapter, UserRelationshipAdapter.UserViewHolder vh){
        adapter= rvAdapter;
        holder= vh;
    }
    @Override
    public void onClick(View view) {
        holder.avatarView.setCornerRadius(0);

        // A main-looper handler ensures the runnable runs on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed( new CornerRadiusRunnable(this),1000);
        // The position is read at click time, so it stays right after rows move; listener must
        // already be set.
        adapter.listener.onItemClick(view, holder.getAdapterPosition());
    }
}
