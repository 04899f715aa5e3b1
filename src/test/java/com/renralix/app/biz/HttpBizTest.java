/*
 * Walks the password reset flow through HttpBiz against the test server: request a code, check it,
 * reset the password, then log in with the new one. A second test covers refusal for an
 * unregistered number and for a wrong code. Answer holds one reply at a time, and each issued code
 * is read from the server's own records.
 */
package com.renralix.app.biz;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renralix.app.AppTest;
import com.renralix.app.base.volley.callback.HttpCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class HttpBizTest extends AppTest {

    /** Keeps the last answer: the JSON body, or "ERROR code msg". */
    static class Answer implements HttpCallBack {
        /**
         * Tag of the latest reply, used to confirm which call answered.
         */
        String tag;
        String body;

        @Override
        public void onSuccess(String httpTag, Object resultData) {
            tag = httpTag;
            body = resultData.toString();
        }

        @Override
        public void onError(String httpTag, int code, String msg) {
            tag = httpTag;
            body = "ERROR " + code + " " + msg;
        }

        /**
         * Waits for a body, parses it, then clears it so the next await waits for a new reply;
         * only one request may be in flight per Answer. An error reply starts with ERROR, is not
         * JSON, and fails the parse.
         */
        JSONObject await() throws Exception {
            waitFor(() -> body != null);
            JSONObject json = new JSONObject(body);
            body = null;
            return json;
        }
    }

    @Test
    public void passwordResetWithCodeLetsTheUserLogInWithTheNewPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server.addUser("forgetful", "oldpass1", "13800001111");
        Answer answer = new Answer();

        HttpBiz.getResetCode(context, "13800001111", answer, null);
        // Code requests, resets and logins report success in status_code, while the code check
        // reports it in code.
        assertEquals("0", answer.await().getString("status_code"));
        String code = server.lastResetCode("13800001111");

        HttpBiz.checkResetCode(context, "13800001111", code, answer, null);
        assertEquals("0", answer.await().getString("code"));

        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", "13800001111");
        params.put("code", code);
        params.put("password", "newpass1");
        params.put("password_confirmation", "newpass1");
        HttpBiz.resetPwd(context, params, answer, null);
        assertEquals("0", answer.await().getString("status_code"));
        assertEquals(HttpBiz.RESET_PWD, answer.tag);

        HttpBiz.login(context, "forgetful", "newpass1", answer, null);
        assertEquals("0", answer.await().getString("status_code"));
    }

    @Test
    public void resetIsRefusedForUnknownMobileOrWrongCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Answer answer = new Answer();
        HttpBiz.getResetCode(context, "13800009999", answer, null);
        // The unregistered-number refusal puts its text in message, whereas the wrong-code refusal
        // below uses msg.
        assertEquals("该手机号未注册", answer.await().getString("message"));

        server.addUser("careful", "oldpass1", "13800002222");
        HttpBiz.getResetCode(context, "13800002222", answer, null);
        answer.await();
        // Picks a code that cannot match the one the server issued: 11111 if it issued 00000,
        // otherwise 00000.
        String wrong = server.lastResetCode("13800002222").equals("00000") ? "11111" : "00000";
        HttpBiz.checkResetCode(context, "13800002222", wrong, answer, null);
        assertEquals("验证码错误", answer.await().getString("msg"));
    }
}
