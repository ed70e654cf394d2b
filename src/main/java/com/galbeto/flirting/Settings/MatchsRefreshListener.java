package com.galbeto.flirting.Settings;

class MatchsRefreshListener implements com.scwang.smartrefresh.layout.e.b_2 {
    final MatchsActivity activity;

    MatchsRefreshListener(MatchsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.i_2 refreshLayout) {
        this.activity.requestForUsers(false);
    }
}
