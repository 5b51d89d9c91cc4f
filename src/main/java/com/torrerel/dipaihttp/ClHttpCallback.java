/*
 * Callback interface with one no-argument method that signals a finished GET.
 */
package com.torrerel.dipaihttp;

/*
 * 请求回调
 */
public interface ClHttpCallback {
	public void OnFinishiGet();
}
