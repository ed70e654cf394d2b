/*
 * Forwards the load-more gesture of the matches list to requestForUsers with false, the opposite
 * flag from the one MatchsRefreshListener passes.
 */
package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class MatchsLoadMoreListener implements OnLoadMoreListener {
    final MatchsActivity activity;

    MatchsLoadMoreListener(MatchsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.activity.requestForUsers(false);
    }
}
