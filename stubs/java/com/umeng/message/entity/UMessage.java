// Stand-in for the Umeng push SDK: one push message as the service hands it to the app.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra;
}
