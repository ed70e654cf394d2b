package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class ProfileVisitorsLoadMoreListener implements OnRefreshListener {
    final ProfileVisitorsActivity activity;

    ProfileVisitorsLoadMoreListener(ProfileVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.activity.requestForVisitors(true);
    }
}
