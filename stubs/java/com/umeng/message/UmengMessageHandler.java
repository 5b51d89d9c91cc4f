// Stand-in for the Umeng push SDK: the app's handler for incoming push messages. The app
// overrides what it handles; the default does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
