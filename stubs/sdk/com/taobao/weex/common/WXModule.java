// Stand-in for the Weex SDK (a JS page renderer that no registry serves): only what this app calls.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/** Base of a native module; the renderer sets the instance of the page that calls it. */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
