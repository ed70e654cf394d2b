/*
 * Handles taps on a list row. It squares the avatar's corners for one second as feedback, and
 * ResetCornerRunnable later restores them. It then passes the tapped adapter position to the
 * adapter's item listener.
 */
package com.galbeto.flirting.MainSocial;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final MainSocialAdapter parent;
    final MainSocialAdapter.ItemViewHolder itemHolder;

    ItemClickListener(MainSocialAdapter parent, MainSocialAdapter.ItemViewHolder itemHolder) {
        this.parent = parent;
        this.itemHolder = itemHolder;
    }


    @Override
    public void onClick(View v) {
        // Ignores taps while the user list is empty.
        if (parent.users.size() <= 0)
            return;

        itemHolder.avatar.setCornerRadius(0);
        new Handler(Looper.getMainLooper()).postDelayed(
                new ResetCornerRunnable(this),
                1000);

        parent.listener.onItemClick(v, itemHolder.getAdapterPosition());
    }
}
