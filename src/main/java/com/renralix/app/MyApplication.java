/*
 * Sets up the app-wide third-party SDKs once, when Android creates the application: the Weex
 * engine with a Glide image adapter and a custom module, the Umeng share platforms, and the Youku
 * player. The instance is kept in a static field so other code can reach it through getSingleton,
 * which returns null until onCreate has run.
 */
package com.renralix.app;

import android.app.Application;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.renralix.app.extend.module.MyModule;
import com.youku.player.YoukuPlayerConfig;

public class MyApplication extends Application {
    public static MyApplication self = null;

    public MyApplication() {
    }

    public static MyApplication getSingleton() {
        return self;
    }

    public static final String QQAPP_ID = "YOUR_QQ_APP_ID";
    public static final String QQAPP_KEY = "YOUR_QQ_APP_KEY";

    public static final String WXAPP_KEY = "YOUR_WX_APP_ID";
    public static final String WXAPP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String SINAAPP_KEY = "YOUR_SINA_APP_KEY";
    public static final String SINAAPP_SECRET = "YOUR_SINA_APP_SECRET";

    public static final String CLIENT_ID_WITH_AD = "YOUR_YOUKU_CLIENT_ID";
    public static final String CLIENT_SECRET_WITH_AD = "YOUR_YOUKU_CLIENT_SECRET";

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before the Weex initialize call below, which gets the instance through
        // getSingleton.
        self = this;

        // All setup shares one try block, so an exception in any step skips every later step and
        // is only printed.
        try {
            InitConfig config = new InitConfig.Builder()
                    .setImgAdapter(new WXImageAdapter(getApplicationContext()))
                    .build();
            WXSDKEngine.initialize(getSingleton(), config);
            WXSDKEngine.registerModule("app_module", MyModule.class);

            PlatformConfig.setWeixin(WXAPP_KEY, WXAPP_SECRET);
            PlatformConfig.setSinaWeibo(SINAAPP_KEY, SINAAPP_SECRET, "http://sns.whalecloud.com/");
            PlatformConfig.setQQZone(QQAPP_ID, QQAPP_KEY);
            UMShareAPI.get(this);

            YoukuPlayerConfig.setLog(true);
            YoukuPlayerConfig.setClientIdAndSecret( CLIENT_ID_WITH_AD, CLIENT_SECRET_WITH_AD);
            YoukuPlayerConfig.onInitial(getApplicationContext(),"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
