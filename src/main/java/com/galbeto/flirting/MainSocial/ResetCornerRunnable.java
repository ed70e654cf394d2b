package com.galbeto.flirting.MainSocial;

import com.galbeto.flirting.AppUtils;

class ResetCornerRunnable implements Runnable {

    final ItemClickListener holder;

    ResetCornerRunnable(ItemClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Restores the 5 dp rounded avatar corners that a click set to zero.
        holder.itemHolder.avatar.setCornerRadius(AppUtils.dpToPx(holder.parent.context, 5.0F));
    }
}
