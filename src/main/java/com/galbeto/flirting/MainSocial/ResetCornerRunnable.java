/*
 * Restores a row avatar's 5 dp corner radius one second after ItemClickListener squared it. The dp
 * value is converted to pixels using the adapter's context.
 */
package com.galbeto.flirting.MainSocial;

import com.galbeto.flirting.AppUtils;

class ResetCornerRunnable implements Runnable {

    final ItemClickListener clickListener;

    ResetCornerRunnable(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.itemHolder.avatar.setCornerRadius(AppUtils.dpToPx(clickListener.parent.context, 5.0F));
    }
}
