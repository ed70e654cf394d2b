package com.galbeto.flirting.Settings;

class MatchsLoadMoreListener implements com.scwang.smartrefresh.layout.e.d_2 {
    final MatchsActivity activity;

    MatchsLoadMoreListener(MatchsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.i_2 refreshLayout) {
        this.activity.requestForUsers(true);
    }
}
