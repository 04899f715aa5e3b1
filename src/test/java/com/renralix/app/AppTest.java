package com.renralix.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.extend.module.MyModule;
import com.renralix.server.ApiServer;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the app under Robolectric with the API stand-in listening where R.string.renralix_url points. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The API server listens on this fixed port. A second server in the same JVM cannot bind while
     * this one runs.
     */
    public static final int PORT = 18080;
    protected static ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Started once and reused by every test of the class, so data added by one test is visible
        // to the next.
        if (server == null) {
            server = startApiServer();
        }
    }

    /** Each sandbox (one per graphics mode) holds its own copy of this class, so the port is freed after each class. */
    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static ApiServer startApiServer() throws Exception {
        // Server data lives under target/api-data, which tests also write into directly.
        ApiServer api = new ApiServer(PORT, new File("target/api-data"));
        api.start();
        return api;
    }

    /**
     * Counts users created in this class copy. It restarts at zero in each sandbox.
     */
    private static int users = 0;

    /** A fresh user on the server, logged in as the app stores a session; returns the user name. */
    public static String loginNewUser() {
        users++;
        // The nanoTime suffix keeps names distinct when the counter restarts. For example, the
        // third user is "user3_" plus up to five digits.
        String name = "user" + users + "_" + System.nanoTime() % 100000;
        // Mobile is "1390000" plus the counter padded to four digits, so user 3 gets
        // "13900000003". Past 9999 users the number grows beyond 11 digits.
        server.addUser(name, "secret1", String.format("1390000%04d", users));
        Context context = RuntimeEnvironment.getApplication();
        // Writes the same three preference entries the app keeps for a logged-in session.
        SharedPreferenceUtil.setBoolean(context, "IS_LOGIN", true);
        SharedPreferenceUtil.setString(context, "USER_TOKEN", server.issueToken(name));
        SharedPreferenceUtil.setString(context, "USER_NAME", name);
        return name;
    }

    public static void logout() {
        // Clears only the token. IS_LOGIN and USER_NAME stay as they were.
        SharedPreferenceUtil.setString(RuntimeEnvironment.getApplication(), "USER_TOKEN", "");
    }

    /** Sets the network the app sees: a ConnectivityManager type, or -1 for none. */
    public static void setNetwork(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network at all. Otherwise the network is reported as
        // connected.
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The page module as a page reaches it: registered as "app_module", on the page's instance. */
    public static MyModule pageModule(Context pageContext) throws Exception {
        // Instantiates whatever class is registered under "app_module", so a changed registration
        // shows up here.
        MyModule module = (MyModule) WXSDKEngine.getModuleClass("app_module").newInstance();
        // Binds the module to the page's instance so its calls reach that page.
        module.mWXSDKInstance = new WXSDKInstance(pageContext);
        return module;
    }

    /** Runs the main looper until the condition holds, as answers from the server arrive. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds of wall time. fail() throws, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Advancing the looper clock by 20 ms also runs delayed posts. The 10 ms real sleep
            // lets server replies arrive on other threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever the last step posted before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view as a finger does, and lets the main looper run what the click posted. */
    public static void click(View view) {
        // performClick only queues follow-up work posted to the main thread. The idle below runs
        // it.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, plain or with an icon (ToastUtil's custom view). */
    public static String lastToast() {
        // Returns null when no toast has been shown yet.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // ToastUtil's icon toast puts its text in tv_msg, which the plain toast text lookup does
        // not return.
        if (toast.getView() != null && toast.getView().findViewById(R.id.tv_msg) != null) {
            return ((TextView) toast.getView().findViewById(R.id.tv_msg)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
