/*
 * Passes the pull-down refresh gesture to the fragment as loadUsers(true), which clears the
 * current list and reloads from the first page.
 */
package com.galbeto.flirting.MainSocial;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

class RefreshListener implements OnRefreshListener {
  final BaseUserListFragment fragment;

  RefreshListener(BaseUserListFragment baseUserListFragment) {
    this.fragment = baseUserListFragment;
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    fragment.loadUsers(true);
  }
}
