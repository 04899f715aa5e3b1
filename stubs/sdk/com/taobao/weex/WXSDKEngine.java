// Stand-in for the Weex SDK (a JS page renderer that no registry serves): only what this app calls.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

/** Keeps the renderer's settings and the registry of native modules that pages call by name. */
public class WXSDKEngine {
    private static Application application;
    private static InitConfig config;
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();

    /**
     * Only stores the settings; Weex itself also starts its JavaScript engine here.
     */
    public static void initialize(Application app, InitConfig initConfig) {
        application = app;
        config = initConfig;
    }

    public static InitConfig getConfig() {
        return config;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) {
        if (name == null || moduleClass == null) {
            return false;
        }
        modules.put(name, moduleClass);
        return true;
    }

    /** The class a page reaches under this module name, or null. */
    public static Class<? extends WXModule> getModuleClass(String name) {
        return modules.get(name);
    }
}
