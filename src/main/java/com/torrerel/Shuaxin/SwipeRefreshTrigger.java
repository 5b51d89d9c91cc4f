/*
 * Single-method trigger for a refresh action, kept separate from OnRefreshListener.
 */
package com.torrerel.Shuaxin;

public interface SwipeRefreshTrigger {

	void onRefresh();
}
