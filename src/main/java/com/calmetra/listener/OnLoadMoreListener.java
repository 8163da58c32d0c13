package com.calmetra.listener;

/**
 * Told when a list has been scrolled to its last row, so the next page can be loaded.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
