/*
 * Forwards the pull-down refresh of the matches list to requestForUsers with true, the opposite
 * flag from the one MatchsLoadMoreListener passes.
 */
package com.galbeto.flirting.Settings;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class MatchsRefreshListener implements OnRefreshListener {
    final MatchsActivity activity;

    MatchsRefreshListener(MatchsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.activity.requestForUsers(true);
    }
}
