/*
 * When run, rounds the avatar of the row held by the given click listener to a 5 dp corner radius,
 * converted to pixels with the adapter's context.
 */
package com.galbeto.flirting.Settings;

import com.galbeto.flirting.AppUtils;

class CornerRadiusRunnable implements Runnable {
    final UserRowClickListener itemClick;

    CornerRadiusRunnable(UserRowClickListener rowClickListener){
        itemClick= rowClickListener;
    }

    @Override
    public void run() {
        itemClick.holder.avatarView.setCornerRadius(AppUtils.dpToPx(itemClick.adapter.context, 5.0F));
    }
}
