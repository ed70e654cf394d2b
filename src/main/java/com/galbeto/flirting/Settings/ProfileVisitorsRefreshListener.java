/*
 * Forwards the pull-down refresh of the profile visitors list to requestForVisitors with true, the
 * opposite flag from the one ProfileVisitorsLoadMoreListener passes.
 */
package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class ProfileVisitorsRefreshListener implements OnRefreshListener {
    final ProfileVisitorsActivity activity;

    ProfileVisitorsRefreshListener(ProfileVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.activity.requestForVisitors(true);
    }
}
