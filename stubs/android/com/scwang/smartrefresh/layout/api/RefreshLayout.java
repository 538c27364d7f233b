// Stand-in for the SmartRefreshLayout library (not served): the layout type handed to the refresh listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
