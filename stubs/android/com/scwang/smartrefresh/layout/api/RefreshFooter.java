// Stand-in for SmartRefreshLayout 1.1's RefreshFooter interface (com.scwang.smartrefresh.layout):
// only the member the app's MyClassicsFooter overrides.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
    boolean setNoMoreData(boolean noMoreData);
}
