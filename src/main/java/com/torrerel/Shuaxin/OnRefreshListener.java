/*
 * One-method callback that implementers fill in to run a refresh.
 */
package com.torrerel.Shuaxin;

public interface OnRefreshListener {
    void onRefresh();
}
