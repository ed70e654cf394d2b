package com.galbeto.flirting.Settings;

class MyLikesLoadMoreListener implements com.scwang.smartrefresh.layout.e.d_2 {
    final MyLikesActivity activity;

    MyLikesLoadMoreListener(MyLikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.i_2 refreshLayout) {
        this.activity.requestForLikes(true);
    }
}
