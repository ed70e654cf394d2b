/*
 * Forwards the load-more gesture of the likes list to requestForLikes with false, the opposite
 * flag from the one MyLikesRefreshListener passes.
 */
package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class MyLikesLoadMoreListener implements OnLoadMoreListener {
    final MyLikesActivity activity;

    MyLikesLoadMoreListener(MyLikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.activity.requestForLikes(false);
    }
}
