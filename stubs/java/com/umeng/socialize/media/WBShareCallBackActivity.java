// Stand-in for the Umeng share SDK: the screen Sina Weibo returns to after a share. No share
// comes back through it here, so it is a plain activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
