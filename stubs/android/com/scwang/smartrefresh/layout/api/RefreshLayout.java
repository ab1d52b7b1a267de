// Stand-in for SmartRefreshLayout 1.1's RefreshLayout interface (com.scwang.smartrefresh.layout):
// the app only receives it in listener callbacks and calls nothing on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
