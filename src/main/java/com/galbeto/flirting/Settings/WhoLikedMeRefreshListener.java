package com.galbeto.flirting.Settings;

class WhoLikedMeRefreshListener implements com.scwang.smartrefresh.layout.e.b_2 {
    final WhoLikedMeActivity activity;
    WhoLikedMeRefreshListener(WhoLikedMeActivity whoLikedMeActivity) {
        activity= whoLikedMeActivity;
    }

    /**
     * Pull-to-refresh passes false to requestForLikes; load-more passes true.
     */
    @Override
    public void a(com.scwang.smartrefresh.layout.a.i_2 refreshLayout) {
        activity.requestForLikes(false);
    }
}
