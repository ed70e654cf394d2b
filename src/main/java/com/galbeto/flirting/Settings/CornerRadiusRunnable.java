package com.galbeto.flirting.Settings;

import com.galbeto.flirting.AppUtils;

class CornerRadiusRunnable implements Runnable {
    final ItemClickListener2 itemClick;

    CornerRadiusRunnable(ItemClickListener2 itemClickListener2){
        itemClick= itemClickListener2;
    }

    @Override
    public void run() {
        itemClick.holder.avatarView.setCornerRadius(AppUtils.dpToPx(itemClick.adapter.context, 5.0F));
    }
}
