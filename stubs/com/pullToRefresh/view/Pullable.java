/* Part of the small pull-to-refresh replacement: a content view that says when it may be pulled down. */
package com.pullToRefresh.view;

public interface Pullable {
    boolean canPullDown();
}
