/*
 * Declares a share callback activity inheriting everything from Umeng's WBShareCallBackActivity.
 */
package com.torrerel.dipaiapp;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
