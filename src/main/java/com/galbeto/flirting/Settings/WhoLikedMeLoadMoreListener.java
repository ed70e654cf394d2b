package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class WhoLikedMeLoadMoreListener implements OnRefreshListener {
    final WhoLikedMeActivity activity;
    WhoLikedMeLoadMoreListener(WhoLikedMeActivity whoLikedMeActivity) {
        activity= whoLikedMeActivity;
    }

    /**
     * Load-more passes true to requestForLikes; refresh passes false.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.requestForLikes(true);
    }
}
