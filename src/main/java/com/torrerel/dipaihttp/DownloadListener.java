/*
 * Callback interface with one int progress method and four no-argument state methods.
 */
package com.torrerel.dipaihttp;

/**
 * 下载回调
 */
public interface DownloadListener {
	void onProgress(int progress);

	void onSuccess();

	void onFailed();

	void onPaused();

	void onCanceled();
}
