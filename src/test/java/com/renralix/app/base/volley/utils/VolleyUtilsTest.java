/*
 * Runs VolleyUtils and VolleyErrorUtil against the test server reached through the renralix_url
 * resource. Asynchronous calls report through one shared HttpCallBack, which stores each body, or
 * each error as code and message, under its request tag in answers. Tests block with waitFor until
 * that tag appears. The blocking request helper runs on a separate thread and is polled the same
 * way. The error-mapping test needs no network, because it builds Volley errors by hand.
 */
package com.renralix.app.base.volley.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.renralix.app.AppTest;
import com.renralix.app.R;
import com.renralix.app.base.view.LoadingDataView;
import com.renralix.app.biz.HttpBiz;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class VolleyUtilsTest extends AppTest {
    /**
     * Fields initialise in declaration order, so api can read its resource from context above it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final String api = context.getString(R.string.renralix_url);
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Answers are keyed by tag, so a test that reuses a tag sees only the latest result.
     */
    private final com.renralix.app.base.volley.callback.HttpCallBack callBack = new com.renralix.app.base.volley.callback.HttpCallBack() {
        @Override
        public void onSuccess(String httpTag, Object resultData) {
            answers.put(httpTag, resultData.toString());
        }

        @Override
        public void onError(String httpTag, int code, String msg) {
            // An error is stored as the code, a space, then the message, so a 401 with its text
            // reads as 401 followed by that text.
            answers.put(httpTag, code + " " + msg);
        }
    };

    @Test
    public void getSendsParamsInTheQueryAndShowsThenHidesTheLoadingView() throws Exception {
        final StringBuilder loading = new StringBuilder();
        // Records each loading view call in order, so the sequence can be compared as one string.
        LoadingDataView view = new LoadingDataView() {
            @Override
            public void showLoadingView() {
                loading.append("show ");
            }

            @Override
            public void hideLoadingView() {
                loading.append("hide ");
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("key", "mobile");
        params.put("type", "required|zh_mobile");
        params.put("value", "13912345678");
        // The tag GET is the key the callback stores the answer under.
        VolleyUtils.doStrReqByGet(context, "GET", api + context.getString(R.string.check_api), null, params, callBack, view);
        waitFor(() -> answers.containsKey("GET"));
        assertEquals("0", new JSONObject(answers.get("GET")).getString("code"));
        // The expected sequence is hide, show, hide: the view is hidden once before it is shown
        // for the request, then hidden when the answer arrives.
        assertEquals("hide show hide ", loading.toString());
    }

    @Test
    public void postSendsTheFormBodyWithHeaders() throws Exception {
        // Logs in a newly made user so the server can store the introduction against that name and
        // bio(name) can read it back.
        String name = loginNewUser();
        // The text holds =, & and a space, plus non-ASCII characters, any of which would split or
        // garble the form body unless encoded. Reading it back unchanged proves the encoding.
        HttpBiz.updateIntroduce(context, "a=b&c 中文", callBack, null);
        waitFor(() -> answers.containsKey(HttpBiz.UPDATE_USER_INTRODUCE));
        assertEquals("a=b&c 中文", server.bio(name));
    }

    @Test
    public void synchronousRequestReturnsTheBodyOrTheErrorMessage() throws Exception {
        final String[] result = new String[3];
        final Map<String, String> params = new HashMap<>();
        params.put("key", "mobile");
        params.put("type", "required|zh_mobile");
        params.put("value", "13912345678");
        // doSynStrRequest returns only once the reply is in, so it runs off the test thread while
        // the test polls for the worker to end.
        Thread worker = new Thread(() -> {
            result[0] = VolleyUtils.doSynStrRequest(context, Request.Method.GET, api + "api/class", "SYN", null);
            result[1] = VolleyUtils.doSynStrRequest(context, Request.Method.GET, api + "api/user", "SYN", null);
            result[2] = VolleyUtils.doSynStrRequest(context, Request.Method.GET, api + context.getString(R.string.check_api), "SYN", params);
        });
        worker.start();
        waitFor(() -> !worker.isAlive());
        assertTrue(new JSONObject(result[0]).getJSONObject("data").getJSONArray("news").length() > 0);
        // A refused request returns the server's message text instead of the body.
        assertEquals("请先登录", result[1]);
        assertEquals("0", new JSONObject(result[2]).getString("code"));
    }

    @Test
    public void onCancelDropsTheScreensPendingRequestsAndNoScreenStaysTracked() throws Exception {
        // The screen is built but never set up; it only serves as the key its request is grouped
        // under.
        Activity screen = Robolectric.buildActivity(Activity.class).get();
        VolleyUtils.doStrReqByGet(screen, "CANCELLED", api + "api/class", null, null, callBack);
        VolleyUtils.doStrReqByGet(context, "KEPT", api + "api/class", null, null, callBack);
        // Only the screen's request is cancelled; the one made with the application context must
        // still answer.
        VolleyUtils.onCancel(screen);
        waitFor(() -> answers.containsKey("KEPT"));
        // The sleep and the extra waitFor give a late CANCELLED answer time to arrive before the
        // test checks that none came.
        Thread.sleep(200);
        waitFor(() -> true);
        assertNull(answers.get("CANCELLED"));
        // The private requests map is read by reflection. Neither key may remain after cancelling
        // and completion, so no screen is left tracked.
        Field tracked = VolleyUtils.class.getDeclaredField("requests");
        tracked.setAccessible(true);
        assertFalse(((Map<?, ?>) tracked.get(null)).containsKey(screen));
        assertFalse(((Map<?, ?>) tracked.get(null)).containsKey(context));
    }

    @Test
    public void missingTokenGivesTheServersStatusAndMessage() {
        // Without a token the server answers 401, and both that status and its message reach
        // onError.
        logout();
        HttpBiz.getUserInfo(context, callBack, null);
        waitFor(() -> answers.containsKey(HttpBiz.GET_USER_INFO));
        assertEquals("401 请先登录", answers.get(HttpBiz.GET_USER_INFO));
    }

    @Test
    public void errorsMapToCodesAndMessages() {
        // Each Volley error type maps to its own code and string resource. ServerError and
        // AuthFailureError share the server-busy pair, and any other throwable, even one outside
        // Volley, gets the default pair.
        assertError(VolleyErrorUtil.Error.ERROR_CODE_NETWORK_PROBLEM, R.string.network_not_available, new NoConnectionError());
        assertError(VolleyErrorUtil.Error.ERROR_CODE_TIMEOUT, R.string.network_connect_timeout, new TimeoutError());
        assertError(VolleyErrorUtil.Error.ERROR_CODE_PARSEERROR, R.string.network_connect_parseerror, new ParseError());
        assertError(VolleyErrorUtil.Error.ERROR_CODE_SERVER_BUSY, R.string.network_server_busy, new ServerError());
        assertError(VolleyErrorUtil.Error.ERROR_CODE_SERVER_BUSY, R.string.network_server_busy, new AuthFailureError());
        assertError(VolleyErrorUtil.Error.ERROR_CODE_DEFAULT, R.string.network_exception, new VolleyError());
        assertError(VolleyErrorUtil.Error.ERROR_CODE_DEFAULT, R.string.network_exception, new RuntimeException());

        // A server error with a response takes its code from the HTTP status and its message from
        // the body's JSON message field. A non-JSON body, such as 502 with an HTML body, keeps the
        // status but falls back to the server-busy text.
        VolleyErrorUtil.Error withBody = VolleyErrorUtil.buildError(new ServerError(response(500, "{\"message\":\"维护中\"}")), context);
        assertEquals(500, withBody.code);
        assertEquals("维护中", withBody.msg);
        VolleyErrorUtil.Error notJson = VolleyErrorUtil.buildError(new ServerError(response(502, "<html>")), context);
        assertEquals(502, notJson.code);
        assertEquals(context.getString(R.string.network_server_busy), notJson.msg);
    }

    private void assertError(int code, int message, Throwable error) {
        VolleyErrorUtil.Error built = VolleyErrorUtil.buildError(error, context);
        assertEquals(code, built.code);
        assertEquals(context.getString(message), built.msg);
    }

    /**
     * Builds a response with no headers and notModified false, encoding the body as UTF-8 so
     * non-ASCII messages survive.
     */
    private static NetworkResponse response(int status, String body) {
        return new NetworkResponse(status, body.getBytes(StandardCharsets.UTF_8), new HashMap<String, String>(), false);
    }
}
