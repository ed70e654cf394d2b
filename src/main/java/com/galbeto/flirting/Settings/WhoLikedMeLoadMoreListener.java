package com.galbeto.flirting.Settings;

class WhoLikedMeLoadMoreListener implements com.scwang.smartrefresh.layout.e.d_2 {
    final WhoLikedMeActivity activity;
    WhoLikedMeLoadMoreListener(WhoLikedMeActivity whoLikedMeActivity) {
        activity= whoLikedMeActivity;
    }

    /**
     * Load-more passes true to requestForLikes; refresh passes false.
     */
    @Override
    public void b(com.scwang.smartrefresh.layout.a.i_2 refreshLayout) {
        activity.requestForLikes(true);
    }
}
