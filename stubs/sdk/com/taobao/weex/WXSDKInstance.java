// Stand-in for the Weex SDK (a JS page renderer that no registry serves). It runs no JavaScript:
// a page is "rendered" as a plain view naming the page and its bundle, on the main thread, later,
// as the real renderer answers; an empty bundle reports onException.
package com.taobao.weex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.taobao.weex.common.WXRenderStrategy;

import java.util.Map;

public class WXSDKInstance {
    public static final String ERR_EMPTY_BUNDLE = "wx_create_instance_error";
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IWXRenderListener listener;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.listener = listener;
    }

    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData,
                       int width, int height, WXRenderStrategy flag) {
        renderLater(pageName, template);
    }

    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData,
                            int width, int height, WXRenderStrategy flag) {
        renderLater(pageName, url);
    }

    /** The host screen is gone: pending renders are dropped and the listener is let go. */
    public void onActivityDestroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isDestroy() {
        return destroyed;
    }

    private void renderLater(final String pageName, final String source) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(source)) {
                    listener.onException(WXSDKInstance.this, ERR_EMPTY_BUNDLE, "empty bundle for " + pageName);
                    return;
                }
                TextView view = new TextView(context);
                String firstLine = source.split("\n", 2)[0];
                view.setText(pageName + "\n" + firstLine);
                listener.onViewCreated(WXSDKInstance.this, view);
                listener.onRenderSuccess(WXSDKInstance.this, -1, -1);
            }
        });
    }
}
