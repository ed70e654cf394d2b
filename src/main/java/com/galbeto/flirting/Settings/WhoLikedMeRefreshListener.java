/*
 * Connects the SmartRefresh layout's pull-to-refresh gesture to the activity given at
 * construction. The refresh layout passed in is not used, and the activity performs the request.
 */
package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class WhoLikedMeRefreshListener implements OnRefreshListener {
    final WhoLikedMeActivity activity;
    WhoLikedMeRefreshListener(WhoLikedMeActivity whoLikedMeActivity) {
        activity= whoLikedMeActivity;
    }

    /**
     * Refresh passes true to requestForLikes; load-more passes false.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.requestForLikes(true);
    }
}
