/*
 * Passes the refresh layout's load-more gesture to the fragment. Each pull at the bottom calls
 * loadUsers(false), which keeps the current list and asks for the next page.
 */
package com.galbeto.flirting.MainSocial;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

class LoadMoreListener implements OnLoadMoreListener {
  final BaseUserListFragment fragment;

  LoadMoreListener(BaseUserListFragment baseUserListFragment) {
    this.fragment = baseUserListFragment;
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    this.fragment.loadUsers(false);
  }
}
