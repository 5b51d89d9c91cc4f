/*
 * Listens for status-bar notifications and only logs each posted or removed one under the tag
 * "zpf", with its toString text.
 */
package com.ralletra.dipaitool;

import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

/**
 * 监测notification的消息提醒事件
 */
@TargetApi(18)
public class NotificationCollectorService extends NotificationListenerService {

	@TargetApi(18)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
		//判断，如果API等级不是4.3以上，就不执行了
		if(Build.VERSION.SDK_INT >= 18){
			// The listener callbacks exist from API 18, and the runtime check guards the log call
			// on older versions.
			Log.i("zpf","open-----"+sbn.toString());
		}
    }
	
    @TargetApi(18)
    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) 
    {
    	if(Build.VERSION.SDK_INT >= 18){
        Log.i("zpf","shut-----"+sbn.toString());
    	}
    }
    

}
