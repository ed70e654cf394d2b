/*
 * Forwards the load-more gesture of the profile visitors list to requestForVisitors with false,
 * the opposite flag from the one ProfileVisitorsRefreshListener passes.
 */
package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class ProfileVisitorsLoadMoreListener implements OnLoadMoreListener {
    final ProfileVisitorsActivity activity;

    ProfileVisitorsLoadMoreListener(ProfileVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.activity.requestForVisitors(false);
    }
}
