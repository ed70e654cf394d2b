// Stand-in for SmartRefreshLayout's OnRefreshListener: called when the layout starts a refresh.
package com.scwang.smartrefresh.layout.e;

public interface d_2 {
    void b(com.scwang.smartrefresh.layout.a.i_2 refreshLayout);
}
