package com.torrerel.dipaihttp;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 下载任务
 * Downloads execute's URL into the public Downloads directory, under the URL's last path segment
 * (the same file DownloadService installs). A file already there is taken as a partial download
 * and continued with a Range request. The listener is called on the UI thread: onProgress with
 * the percent whenever it grows, then exactly one of onSuccess, onFailed, onPaused, onCanceled.
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {

	private static final String TAG = "dpLog";

	public static final int TYPE_SUCCESS = 0;
	public static final int TYPE_FAILED = 1;
	public static final int TYPE_PAUSED = 2;
	public static final int TYPE_CANCELED = 3;

	private DownloadListener listener;
	private volatile boolean isCanceled = false;
	private volatile boolean isPaused = false;
	private int lastProgress;

	public DownloadTask(DownloadListener listener) {
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		InputStream is = null;
		RandomAccessFile savedFile = null;
		File file = null;
		try {
			long downloadedLength = 0; // 已下载的文件长度
			String downloadUrl = params[0];
			String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
			String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
					.getPath();
			file = new File(directory + fileName);
			if (file.exists()) {
				downloadedLength = file.length();
			}
			long contentLength = getContentLength(downloadUrl);
			if (contentLength <= 0) {
				return TYPE_FAILED;
			} else if (contentLength == downloadedLength) {
				// 已下载字节和文件总字节相等，说明已经下载完成了
				return TYPE_SUCCESS;
			} else if (downloadedLength > contentLength) {
				// Longer than the file on the server: not a part of it, so start again.
				file.delete();
				downloadedLength = 0;
			}
			OkHttpClient client = new OkHttpClient();
			// 断点下载，指定从哪个字节开始下载
			Request request = new Request.Builder()
					.addHeader("RANGE", "bytes=" + downloadedLength + "-")
					.url(downloadUrl)
					.build();
			Response response = client.newCall(request).execute();
			if (response != null && response.isSuccessful()) {
				// A server that ignores Range answers 200 with the whole file.
				if (response.code() != 206) {
					downloadedLength = 0;
				}
				File dir = file.getParentFile();
				if (dir != null && !dir.exists()) {
					dir.mkdirs();
				}
				is = response.body().byteStream();
				savedFile = new RandomAccessFile(file, "rw");
				savedFile.setLength(downloadedLength);
				savedFile.seek(downloadedLength); // 跳过已下载的字节
				byte[] b = new byte[1024];
				long total = 0;
				int len;
				while ((len = is.read(b)) != -1) {
					if (isCanceled) {
						return TYPE_CANCELED;
					} else if (isPaused) {
						return TYPE_PAUSED;
					} else {
						total += len;
						savedFile.write(b, 0, len);
						// 计算已下载的百分比
						int progress = (int) ((total + downloadedLength) * 100 / contentLength);
						publishProgress(progress);
					}
				}
				response.body().close();
				return TYPE_SUCCESS;
			} else if (response != null) {
				response.body().close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (savedFile != null) {
					savedFile.close();
				}
				// 取消下载时删除已下载的文件
				if (isCanceled && file != null) {
					file.delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return TYPE_FAILED;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int progress = values[0];
		if (progress > lastProgress) {
			listener.onProgress(progress);
			lastProgress = progress;
		}
	}

	@Override
	protected void onPostExecute(Integer status) {
		switch (status) {
			case TYPE_SUCCESS:
				listener.onSuccess();
				break;
			case TYPE_FAILED:
				listener.onFailed();
				break;
			case TYPE_PAUSED:
				listener.onPaused();
				break;
			case TYPE_CANCELED:
				listener.onCanceled();
				break;
			default:
				break;
		}
	}

	/**
	 * Takes effect at the next block read; the partial file is kept.
	 */
	public void pauseDownload() {
		isPaused = true;
	}

	/**
	 * Takes effect at the next block read; the partial file is deleted.
	 */
	public void cancelDownload() {
		isCanceled = true;
	}

	/**
	 * 获取待下载文件的总长度: -1 when the server gives no length, 0 when the request fails.
	 */
	private long getContentLength(String downloadUrl) throws IOException {
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder()
				.url(downloadUrl)
				.build();
		Response response = client.newCall(request).execute();
		long contentLength = 0;
		if (response.isSuccessful()) {
			contentLength = response.body().contentLength();
		} else {
			Log.d(TAG, "download length request failed: " + response.code());
		}
		response.body().close();
		return contentLength;
	}
}
