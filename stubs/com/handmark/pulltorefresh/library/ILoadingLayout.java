// Stand-in for PullToRefresh's ILoadingLayout: the label shown while refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
