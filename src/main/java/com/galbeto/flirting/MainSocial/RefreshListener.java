package com.galbeto.flirting.MainSocial;

/**
 * Refresh reloads from the start: loadUsers(true) clears the list and scrolls to the top.
 */
class RefreshListener implements com.scwang.smartrefresh.layout.e.d_2 {
  final BaseUserListFragment fragment;

  RefreshListener(BaseUserListFragment baseUserListFragment) {
    this.fragment = baseUserListFragment;
  }

  @Override
  public void b(com.scwang.smartrefresh.layout.a.i_2 refreshLayout) {
    fragment.loadUsers(true);
  }
}
