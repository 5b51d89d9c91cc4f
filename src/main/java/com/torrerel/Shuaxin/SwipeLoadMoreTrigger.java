/*
 * Single-method trigger for a load-more action, kept separate from OnLoadMoreListener.
 */
package com.torrerel.Shuaxin;

public interface SwipeLoadMoreTrigger {

	void onLoadMore();
}
