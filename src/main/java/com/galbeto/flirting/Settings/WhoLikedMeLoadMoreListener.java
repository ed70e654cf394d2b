/*
 * Connects the SmartRefresh layout's load-more gesture to the activity given at construction. The
 * refresh layout passed in is not used, and the activity performs the request.
 */
package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class WhoLikedMeLoadMoreListener implements OnLoadMoreListener {
    final WhoLikedMeActivity activity;
    WhoLikedMeLoadMoreListener(WhoLikedMeActivity whoLikedMeActivity) {
        activity= whoLikedMeActivity;
    }

    /**
     * Load-more passes false to requestForLikes; pull-to-refresh passes true.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.requestForLikes(false);
    }
}
