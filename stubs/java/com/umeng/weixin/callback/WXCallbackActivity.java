// Stand-in for the Umeng share SDK: the base of the screen WeChat returns to (wxapi.WXEntryActivity).
// The subclass handles WeChat's answer itself, so this is a plain activity.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
