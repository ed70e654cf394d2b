package com.galbeto.flirting.Settings;

class ProfileVisitorsRefreshListener implements com.scwang.smartrefresh.layout.e.b_2 {
    final ProfileVisitorsActivity activity;

    ProfileVisitorsRefreshListener(ProfileVisitorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.i_2 refreshLayout) {
        this.activity.requestForVisitors(false);
    }
}
