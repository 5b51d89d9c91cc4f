/*
 * Holds process-wide state in public static fields and sets up third-party services. onCreate only
 * records the instance and the application context and touches the Umeng share API. The rest of
 * the setup lives in the static init(), which reads mContext and so must run after onCreate.
 * init() fills the channel, version name, running flag, push agent, device id and WeChat API
 * fields that other code reads statically. It also starts a background thread that binds the
 * stored user id as a push alias.
 */
package com.torrerel.dipaiapp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralletra.dipaitool.CVTD;
import com.ralletra.dipaitool.DPCache;
import com.ralletra.dipaitool.DPConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class DPApplication extends Application {
    private static DPApplication instance;
    private static final String APP_ID = "YOUR_WEIXIN_APP_ID";//微信授权
    private static final String APP_ID2 = "YOUR_WEIBO_APP_KEY";//新浪微博

    public DPApplication() {
    }

    /**
     * Returns the object stored by onCreate once that has run.
     */
    public static DPApplication getInstance() {
        if (instance == null) {
            instance = new DPApplication();
        }
        return instance;
    }

    public static Context mContext;
    public static String mChannel;
    public static CVTD cvtd;
    public static PushAgent mPushAgent;
    public static String device;
    public static boolean isRunning = false;
    public static String versionCode;
    public static IWXAPI wxapi;
    public static final String ALIAS_TYPE_CUSTOMTYPE = "ALIAS_TYPE_RALLETRA";

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before any call to init(), which dereferences mContext and would throw a
        // NullPointerException if it were still null.
        instance = this;
        mContext = getApplicationContext();

        // 初始化其他平台
        UMShareAPI.get(this);

    }

    public static void init() {
        try {
            ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // The channel is read as a string first. A purely numeric meta-data value is stored as
            // an integer, so getString gives null and getInt supplies it: 100 becomes "100", and
            // an absent key gives "0".
            mChannel = appInfo.metaData.getString("UMENG_CHANNEL");
            if (mChannel == null)
                mChannel = String.valueOf(appInfo.metaData.getInt("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            // The channel falls back to "100" when the package lookup fails.
            mChannel = "100";
            e.printStackTrace();
        }

        cvtd = new CVTD();

        // 非首次创建
        DPConfig.FIRST_CREATE = "false";

        // SharedPreferences
        DPCache.initSharePref();

        //版本名称
        PackageManager pm = mContext.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(), 0);
            // The field stores the version name string, not the numeric version code.
            versionCode = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 判断程序是否在运行
        ActivityManager am = ((ActivityManager) mContext.getSystemService(ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        // The flag ends true only if some process carries this package's name. Each non-matching
        // entry before a match resets it to false, and an empty list leaves the earlier value
        // unchanged.
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            if (appProcess.processName.equals(mContext.getPackageName())) {
                isRunning = true;
                break;
            } else {
                isRunning = false;
            }
        }

        //友盟推送自定义
        mPushAgent = PushAgent.getInstance(mContext);
        //开启友盟推送服务
        mPushAgent.enable();

        // Lets push notifications show while the app is in the foreground.
        mPushAgent.setNotificaitonOnForeground(true);

        //获取友盟推送注册码
        device = UmengRegistrar.getRegistrationId(mContext);

        // The alias binding runs on its own thread, so init() goes on without waiting for it. Any
        // exception thrown there is only printed.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    mPushAgent.addExclusiveAlias(DPCache.getPrivateData("userid"), ALIAS_TYPE_CUSTOMTYPE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();

        //微信分享支付初始化
        wxapi = WXAPIFactory.createWXAPI(mContext, APP_ID, true);
        // Registers the same APP_ID that the API object was created with.
        wxapi.registerApp(APP_ID);

        //腾讯优化
        QbSdk.allowThirdPartyAppDownload(true);
        QbSdk.preInit(mContext);
        TbsDownloader.needDownload(mContext, false);

        //友盟分享平台配置
        {
            // Configures the Umeng share platforms with WeChat, Sina Weibo and QQ credentials.
            // This runs last, after the push and WeChat setup above.
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            //微信 appid appsecret
            PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
            //新浪微博 appkey appsecret
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            // QQ和Qzone appid appkey

        }
    }
}
