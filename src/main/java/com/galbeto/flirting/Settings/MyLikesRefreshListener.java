package com.galbeto.flirting.Settings;

class MyLikesRefreshListener implements com.scwang.smartrefresh.layout.e.b_2 {
    final MyLikesActivity activity;

    MyLikesRefreshListener(MyLikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.scwang.smartrefresh.layout.a.i_2 refreshLayout) {
        this.activity.requestForLikes(false);
    }
}
