// Stand-in for SmartRefreshLayout's OnLoadMoreListener: called when the layout starts loading more.
package com.scwang.smartrefresh.layout.e;

public interface b_2 {
    void a(com.scwang.smartrefresh.layout.a.i_2 refreshLayout);
}
