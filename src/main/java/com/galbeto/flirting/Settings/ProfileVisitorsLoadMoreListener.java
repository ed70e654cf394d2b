package com.galbeto.flirting.Settings;

class ProfileVisitorsLoadMoreListener implements com.scwang.smartrefresh.layout.e.d_2 {
    final ProfileVisitorsActivity activity;

    ProfileVisitorsLoadMoreListener(ProfileVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.i_2 refreshLayout) {
        this.activity.requestForVisitors(true);
    }
}
