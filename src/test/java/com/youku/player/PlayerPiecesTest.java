/*
 * Tests player-side helpers one at a time. The helpers open an ad link in a browser, sign a play
 * URL, report from the empty player and look up the user ID. Others forward a layout's size and
 * configuration changes while refusing child removal, freeze resource ids on lock, start
 * analytics, and log play events. Browser handlers are added to Robolectric's package manager,
 * dialogs are driven through ShadowAlertDialog, and log lines are read back through ShadowLog.
 * Several pieces keep static state, namely the user info, Profile.pid and the analytics agent,
 * which the tests set before checking.
 */
package com.youku.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;

import com.renralix.app.AppTest;
import com.youku.analytics.AnalyticsAgent;
import com.youku.player.base.AdDetailHelper;
import com.youku.player.base.CloudController;
import com.youku.player.base.EmptyYoukuPlayer;
import com.youku.player.base.IMediaPlayerDelegate;
import com.youku.player.base.PlayerErrorInfo;
import com.youku.player.base.PlayerListener;
import com.youku.player.base.YoukuPlayerResId;
import com.youku.player.base.YoukuRelativeLayout;
import com.youku.player.base.YoukuRelativeListener;
import com.youku.player.goplay.Profile;
import com.youku.player.ui.interf.IUserInfo;
import com.youku.player.util.AnalyticsManager;
import com.youku.player.util.URLContainer;
import com.youku.statistics.irivt.IRIvt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.URLDecoder;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

public class PlayerPiecesTest extends AppTest {
    /**
     * Outcome of each showInBrowser call, appended in call order, so tests check both the count
     * and the position of each result.
     */
    private final List<String> results = new ArrayList<>();
    private final AdDetailHelper.OnShowAdvInBrowserResult result = new AdDetailHelper.OnShowAdvInBrowserResult() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFail() {
            results.add("fail");
        }
    };

    /**
     * Makes a VIEW intent for this exact URL resolve to one more activity; two calls for one URL
     * give two handlers.
     */
    private static void handler(String url, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Browser";
        info.nonLocalizedLabel = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), info);
    }

    @Test
    public void adDetailOpensTheOnlyHandlerOrLetsTheUserChoose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdDetailHelper helper = new AdDetailHelper(activity);
        // An empty URL reports fail without starting anything.
        helper.showInBrowser("", result);
        assertEquals(List.of("fail"), results);

        // With exactly one handler, the link opens straight in it and counts as success.
        handler("http://localhost/ad/1", "one.browser");
        helper.showInBrowser("http://localhost/ad/1", result);
        assertEquals("http://localhost/ad/1", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("success", results.get(1));

        handler("http://localhost/ad/2", "first.browser");
        handler("http://localhost/ad/2", "second.browser");
        // Two handlers make the helper ask through a dialog; item 1 is the second browser, and
        // idle lets the click's work run.
        helper.showInBrowser("http://localhost/ad/2", result);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(1);
        idle();
        assertEquals("second.browser", shadowOf(activity).getNextStartedActivity().getPackage());
        assertEquals(List.of("fail", "success", "success"), results);

        // Dismissing the chooser without a pick must report fail, so every call ends in one
        // callback.
        helper.showInBrowser("http://localhost/ad/2", result);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
        assertEquals("fail", results.get(3));
    }

    @Test
    public void cloudControllerSignsThePlayUrl() throws Exception {
        CloudController controller = new CloudController();
        // The domain and secret are fixed values, and processRawData must return its input
        // unchanged.
        assertEquals(URLContainer.CLOUD_AD_DOMAIN, controller.getAdDomain());
        assertEquals("YOUR_PLATFORM_SECRET", controller.getPlatformSecret());
        assertEquals("raw", controller.processRawData("raw"));
        // Traced: the IP, s1, p and d arguments become oip, sid, token and did, followed by ev=1,
        // the ctype and finally ep; the null argument adds nothing.
        String url = controller.getEncreptUrl("http://localhost/play?vid=1", "u", "p", "1.2.3.4", "s1", null, "d");
        String prefix = "http://localhost/play?vid=1&oip=1.2.3.4&sid=s1&token=p&did=d&ev=1&ctype=" + Profile.ctype + "&ep=";
        assertTrue(url, url.startsWith(prefix));
        String ep = url.substring(prefix.length());
        // ep must be present and URL-escaped, with no raw + or /, and once decoded it must not
        // show the plain s1_u_p joining.
        assertFalse(ep.isEmpty() || ep.contains("+") || ep.contains("/"));
        assertFalse(URLDecoder.decode(ep, "UTF-8").contains("s1_u_p"));
    }

    @Test
    public void emptyPlayerReportsError100AndUserIdComesFromUserInfo() {
        final List<String> errors = new ArrayList<>();
        // Setting a listener is enough to get error 100 with its description; no play call is
        // needed.
        new EmptyYoukuPlayer().setPlayerListener(new PlayerListener() {
            @Override
            public void onError(int errorCode, PlayerErrorInfo errorInfo) {
                errors.add(errorCode + " " + errorInfo.getDesc());
            }
        });
        assertEquals(List.of("100 加载播放插件失败，请退出重试"), errors);

        // The user info is static: with none set the ID is the empty string rather than null, and
        // once set the ID comes from it.
        IMediaPlayerDelegate.setIUserInfo(null);
        assertEquals("", IMediaPlayerDelegate.getUserID());
        IMediaPlayerDelegate.setIUserInfo(new IUserInfo() {
            public String getUserID() {
                return "u7";
            }

            public String getCookie() {
                return "";
            }

            public boolean isLogin() {
                return true;
            }
        });
        assertEquals("u7", IMediaPlayerDelegate.getUserID());
    }

    @Test
    public void relativeLayoutForwardsChangesAndRefusesRemovals() {
        YoukuRelativeLayout layout = new YoukuRelativeLayout(RuntimeEnvironment.getApplication());
        final List<String> seen = new ArrayList<>();
        layout.setYoukuRelativeListener(new YoukuRelativeListener() {
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                seen.add("size " + w + "x" + h);
            }

            public void onConfigurationChanged(Configuration newConfig) {
                seen.add("config");
            }
        });
        View child = new View(RuntimeEnvironment.getApplication());
        layout.addView(child);
        // An exact 30 by 20 measure and layout gives one size event, then the configuration
        // dispatch adds config, in that order.
        layout.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 30, 20);
        layout.dispatchConfigurationChanged(new Configuration());
        assertEquals(List.of("size 30x20", "config"), seen);
        // Each of the seven removal calls must throw IllegalAccessError and leave the single child
        // in place; a removal that returns normally fails the test.
        for (Runnable removal : new Runnable[]{() -> layout.removeView(child), () -> layout.removeViewAt(0),
                layout::removeAllViews, () -> layout.removeViews(0, 1), () -> layout.removeViewInLayout(child),
                layout::removeAllViewsInLayout, () -> layout.removeViewsInLayout(0, 1)}) {
            try {
                removal.run();
                fail("removal allowed");
            } catch (IllegalAccessError expected) {
                assertEquals(1, layout.getChildCount());
            }
        }
    }

    @Test
    public void resIdsFreezeOnLockExceptLayoutMid() {
        YoukuPlayerResId ids = new YoukuPlayerResId();
        ids.setLayout_ad(1);
        // After lock, setLayout_ad is ignored so 1 stays, while setLayout_mid still takes 3.
        ids.lock(RuntimeEnvironment.getApplication());
        ids.setLayout_ad(2);
        ids.setLayout_mid(3);
        assertEquals(1, ids.getLayout_ad());
        assertEquals(3, ids.getLayout_mid());
    }

    @Test
    public void analyticsNeedsPidThenStartsAndCloses() {
        // An empty pid makes init throw InvalidParameterException and leaves the agent stopped;
        // pid1 lets it start, and close stops it again.
        Profile.pid = "";
        try {
            AnalyticsManager.init(RuntimeEnvironment.getApplication());
            fail("init without pid");
        } catch (InvalidParameterException expected) {
            assertFalse(AnalyticsAgent.isStarted());
        }
        Profile.pid = "pid1";
        AnalyticsManager.init(RuntimeEnvironment.getApplication());
        assertTrue(AnalyticsAgent.isStarted());
        AnalyticsManager.close();
        assertFalse(AnalyticsAgent.isStarted());
    }

    @Test
    public void irivtEventsCarryPlayAndEndParameters() {
        setNetwork(-1);
        IRIvt irivt = IRIvt.getInstance(RuntimeEnvironment.getApplication());
        irivt.videoPlay("v1", 300);
        irivt.videoEnd("v1", 300, 120);
        // Both events are logged under the IRIvt tag in call order, so entry 0 is play and entry 1
        // is end.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IRIvt");
        String start = logs.get(0).msg;
        String end = logs.get(1).msg;
        // Traced: play logs spend and progress as 0 with len 300, while end logs the 120 passed in
        // as both spend and progress.
        assertTrue(start, start.contains("type:start,_t:i,_zm,v_id:v1,spend:0,len:300,av:1.0,progress:0,"));
        assertTrue(start, start.contains(",ts:null,p_media_type:youku,p_device_type:phone,"));
        assertTrue(end, end.contains("type:end,_t:i,_zm,v_id:v1,spend:120,len:300,av:1.0,progress:120,"));
        // The end event must carry a non-null ts, unlike the start event.
        assertFalse(end, end.contains(",ts:null,"));
    }
}
