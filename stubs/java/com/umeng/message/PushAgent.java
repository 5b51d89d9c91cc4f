// Stand-in for the Umeng push SDK: the push service. It delivers nothing by itself and registers
// no alias. It keeps the message handler the app sets, so a test can hand a UMessage to it as the
// service would: PushAgent.getInstance(ctx).getMessageHandler().dealWithCustomMessage(ctx, msg).
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    private UmengMessageHandler messageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void enable() {
    }

    public void setNotificaitonOnForeground(boolean show) {
    }

    public boolean addExclusiveAlias(String alias, String aliasType) {
        return true;
    }

    public boolean removeAlias(String alias, String aliasType) {
        return true;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }
}
