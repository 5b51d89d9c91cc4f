/*
 * Downloads a file in a bound service and offers it for installation. A client binds, gets
 * DownloadBinder from onBind and calls startDownload; that call stores the context and target uri
 * in static fields, runs a DownloadTask and shows notification id 1 in the foreground. The task
 * reports back through mListener: progress updates that notification, and success closes it and
 * calls startInstall. startInstall checks the file's signing certificates against the running
 * app's before opening the installer, and it depends on startDownload having set the static fields
 * first.
 */
package com.ralletra.dipaitool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.dipaihttp.DownloadListener;
import com.torrerel.dipaihttp.DownloadTask;
import com.photoselector.R;

import java.io.File;
import java.util.Arrays;

public class DownloadService extends Service {
    
    private static final String TAG = "DownloadService";
    
    private DownloadTask mDownloadTask;
    /**
     * Static so the static startInstall can reach it. It is overwritten by each accepted
     * startDownload call.
     */
    private static Context mContext;
    
    private String downloadUrl;
    
    /**
     * Target file of the current download. It is null until the first startDownload, so calling
     * startInstall earlier fails with a NullPointerException at uri.getPath().
     */
    private static Uri uri;
    
    /**
     * Every callback except onProgress clears mDownloadTask. That reopens the guard in
     * startDownload so a new download can begin.
     */
    private DownloadListener mListener = new DownloadListener() {
        
        @Override
        public void onProgress(int progress) {
            // Reuses id 1, the foreground notification's id, so each progress report replaces the
            // same notification.
            getNotificationManager().notify(1, getNotification("下载中", progress));
        }
        
        @Override
        public void onSuccess() {
            mDownloadTask = null;
            // 下载成功时将前台服务通知关闭，并创建一个下载成功的通知
            stopForeground(true);
            // Once stopForeground(true) has removed the foreground notification, posting id 1
            // again leaves a standalone notification. Progress -1 shows a title with no bar.
            getNotificationManager().notify(1, getNotification("下载成功", -1));
            Toast.makeText(DownloadService.this, "下载成功", Toast.LENGTH_SHORT).show();
            
            startInstall();
        }
        
        
        @Override
        public void onFailed() {
            mDownloadTask = null;
            // 下载失败时将前台服务通知关闭，并创建一个下载失败的通知
            stopForeground(true);
            getNotificationManager().notify(1, getNotification("下载失败", -1));
            Toast.makeText(DownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onPaused() {
            // Does not stop the foreground state. Because the task is cleared, cancelDownload then
            // takes its file-deleting branch.
            mDownloadTask = null;
            Toast.makeText(DownloadService.this, "暂停", Toast.LENGTH_SHORT).show();
        }
        
        @Override
        public void onCanceled() {
            mDownloadTask = null;
            stopForeground(true);
            Toast.makeText(DownloadService.this, "下载取消", Toast.LENGTH_SHORT).show();
        }
        
    };
    
    public static void startInstall() {
        // The installer is launched only if the downloaded package is signed with the same
        // certificates as this app.
        if (!hasSameSignature(mContext, uri.getPath())) {
            Toast.makeText(mContext, "安装包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
        // Kills this app's own process right after handing the file to the installer.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    
    /**
     * Returns true only when both certificate arrays are equal element by element and in the same
     * order. A package that cannot be parsed, or that has no signatures, gives false, as does a
     * missing own package.
     */
    private static boolean hasSameSignature(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null) {
                return false;
            }
            Signature[] archiveSignatures = archive.signatures;
            return Arrays.equals(archiveSignatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    
    private DownloadBinder mBinder = new DownloadBinder();
    
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
    
    public class DownloadBinder extends Binder {
        
        /**
         * 下载的方法
         * @param context 上下文
         * @param url 下载的url
         */
        public void startDownload(Context context, String url) {
            // While a task is active, further start requests are ignored.
            if (mDownloadTask == null) {
                mContext = context;
                downloadUrl = url;
                // The substring keeps the last slash. For a url ending in "/a.apk" it gives
                // "/a.apk", and a url without any slash makes substring(-1) throw.
                String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getPath();
                uri = Uri.fromFile(new File(directory, fileName));   // 获取下载之后的uri
                mDownloadTask = new DownloadTask(mListener);
                mDownloadTask.execute(downloadUrl);
                // The foreground notification starts at progress 0, which shows only the title.
                startForeground(1, getNotification("下载中", 0));
                Toast.makeText(DownloadService.this, "下载中", Toast.LENGTH_SHORT).show();
            }
        }
        
        // 暂停的方法
        public void pauseDownload() {
            if (mDownloadTask != null) {
                mDownloadTask.pauseDownload();
                Toast.makeText(DownloadService.this, "暂停下载", Toast.LENGTH_SHORT).show();
            }
        }
        
        // 取消的方法
        public void cancelDownload() {
            // An active task is cancelled through its callback, which does not delete the file.
            // Deletion happens only when no task is running but an earlier url is known.
            if (mDownloadTask != null) {
                mDownloadTask.cancelDownload();
            } else if (downloadUrl != null) {
                // 取消下载时将文件删除，并将通知关闭
                String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
                String directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        .getPath();
                // fileName begins with a slash, so this concatenation gives the same path as the
                // uri built in startDownload.
                File file = new File(directory + fileName);
                if (file.exists()) {
                    file.delete();
                }
                getNotificationManager().cancel(1);
                stopForeground(true);
                Toast.makeText(DownloadService.this, "取消下载", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    private NotificationManager getNotificationManager() {
        return (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
    }
    
    private Notification getNotification(String title, int progress) {
        // 创建下载进度通知
        Intent intent = new Intent(this,FragmentTabsPager.class);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setLargeIcon(
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        builder.setContentIntent(pi);
        builder.setContentTitle(title);
        // Only positive progress adds percent text and a bar out of 100, so the values 0 and -1
        // both show the title alone.
        if (progress > 0) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, progress, false);
        }
        return builder.build();
    }
}
