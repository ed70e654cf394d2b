package com.galbeto.flirting.MainSocial;

/**
 * Load-more appends the next page, paged from the last user already in the list.
 */
class LoadMoreListener implements com.scwang.smartrefresh.layout.e.b_2 {
  final BaseUserListFragment fragment;

  LoadMoreListener(BaseUserListFragment baseUserListFragment) {
    this.fragment = baseUserListFragment;
  }

  @Override
  public void a(com.scwang.smartrefresh.layout.a.i_2 refreshLayout) {
    this.fragment.loadUsers(false);
  }
}
