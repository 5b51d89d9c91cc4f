/*
 * One-method callback that implementers fill in to start loading more content.
 */
package com.torrerel.Shuaxin;

public interface OnLoadMoreListener {
    void onLoadMore();
}
