// Stand-in for the Umeng push SDK: the push service. It delivers nothing by itself. It keeps the
// alias the app registers (alias type, then alias; removeAlias drops it), and the message handler
// the app sets, so a test can hand a UMessage to it as the service would:
// PushAgent.getInstance(ctx).getMessageHandler().dealWithCustomMessage(ctx, msg).
package com.umeng.message;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent instance;
    private UmengMessageHandler messageHandler;
    private final Map<String, String> aliases = Collections.synchronizedMap(new HashMap<String, String>());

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
        aliases.put(aliasType, alias);
        return true;
    }

    public boolean removeAlias(String alias, String aliasType) {
        return aliases.remove(aliasType, alias);
    }

    /** The alias registered under a type, or null. */
    public String alias(String aliasType) {
        return aliases.get(aliasType);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }
}
