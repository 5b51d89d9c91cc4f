// Stand-in for the Umeng push SDK: the device's push registration id. The device is never
// registered, so the id is empty, as it is before registration.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
