package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class WhoLikedMeRefreshListener implements OnLoadMoreListener {
    final WhoLikedMeActivity activity;
    WhoLikedMeRefreshListener(WhoLikedMeActivity whoLikedMeActivity) {
        activity= whoLikedMeActivity;
    }

    /**
     * Pull-to-refresh passes false to requestForLikes; load-more passes true.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.requestForLikes(false);
    }
}
