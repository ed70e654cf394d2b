/*
 * Forwards the pull-down refresh of the likes list to requestForLikes with true, the opposite flag
 * from the one MyLikesLoadMoreListener passes.
 */
package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class MyLikesRefreshListener implements OnRefreshListener {
    final MyLikesActivity activity;

    MyLikesRefreshListener(MyLikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.activity.requestForLikes(true);
    }
}
