/*
 * Routes load-more and pull-to-refresh of the collection list to the collect fragment's loader,
 * with AppConfig.isSorted telling the two apart.
 */
package com.zensavo.fragment;

import com.zensavo.ListView.LoadRefreshListener;
import com.zensavo.tool.AppConfig;

class CollectListListener implements LoadRefreshListener {
    final Fg_Collect collectFragment;

    CollectListListener(Fg_Collect collectFragment) {
        super();
        this.collectFragment = collectFragment;
    }

    @Override
    public void onLoadMore() {
        AppConfig.isSorted = false;
        collectFragment.loadCollects();
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1 before loading.
        collectFragment.shopPage = 1;
        AppConfig.isSorted = true;
        collectFragment.loadCollects();
    }
}
