/*
 * Keeps a static, ordered list of activities that callers register and unregister, and can finish
 * every one of them at once. listenerActivity installs a push-message handler; when a custom
 * message arrives it switches to the main thread and, while the app is running, shows a blocking
 * dialog with the message text. Confirming the dialog finishes every tracked activity, logs the
 * user out and refreshes whichever tab (VIP center or Mine) is showing.
 */
package com.ralletra.dipaitool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torrerel.dipaiapp.DPApplication;
import com.torrerel.dipaiapp.FragmentTabsPager;
import com.torrerel.fragment.MineFragment;
import com.torrerel.fragment.VIPCenterFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

public class ActivityCollector {
    /**
     * Kept in the order addActivity was called, so the last element is treated as the foreground
     * activity when a push dialog needs a host.
     */
    public static List<Activity> activities = new ArrayList<>();
    public static Activity mActivity;

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Skips activities that are already finishing. The list itself is not cleared here; entries
     * leave it only through removeActivity.
     */
    public static void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void listenerActivity(final Activity activity) {

        // Only a starting value: the message callback replaces it with the current top activity
        // before it builds the dialog.
        mActivity = activity;

        PushAgent mPushAgent = PushAgent.getInstance(activity);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {

                // Posting to the main looper means the dialog is built and shown on the UI thread,
                // whatever thread delivered the message.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (DPApplication.isRunning) {
                            Log.d("dealWithCustomMessage:", "run");
                            // The newest tracked activity hosts the dialog; if none are tracked,
                            // the tab-pager activity's static instance is used instead.
                            if(activities.size()>0){
                                mActivity = activities.get(activities.size() - 1);
                            } else {
                                mActivity = FragmentTabsPager.instance;
                            }
                            new AlertDialog.Builder(mActivity)
                                    .setTitle("提示")
                                    .setMessage(msg.custom)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Tracked activities are finished before logout, and
                                            // the tab refresh runs last so the visible tab shows
                                            // the logged-out state.
                                            finishAll();
                                            PublicMethods.exitLogin(mActivity);
                                            // Only tab positions 2 and 4 are refreshed after
                                            // logout; any other tab is left unchanged.
                                            if (FragmentTabsPager.instance.mPosition == 2) {
                                                VIPCenterFragment.instance.getData(true);
                                            } else if (FragmentTabsPager.instance.mPosition == 4) {
                                                MineFragment.instance.resetData();
                                            }
                                        }
                                    }).show().setCancelable(false);

                        }
                    }
                });

            }
        };
        mPushAgent.setMessageHandler(messageHandler);
    }
}
