/*
 * Tests the two-step sign-up. A mobile number is checked and a code is requested from the server,
 * and that code must match exactly before the nickname and password step appears. That step then
 * registers the user, stores the session and closes the screen. Each test builds its activity into
 * the shared field, and the @After hook cancels the send-code countdown so it does not tick on
 * after the test.
 */
package com.renralix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renralix.app.AppTest;
import com.renralix.app.R;
import com.renralix.app.base.utils.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RegisterActivityTest extends AppTest {
    private RegisterActivity activity;

    @After
    public void stopCountdown() {
        // Guards both nulls, since a test can end before it builds the activity or starts the
        // countdown.
        if (activity != null && activity.timer != null) {
            activity.timer.cancel();
        }
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private Button button(int id) {
        return (Button) activity.findViewById(id);
    }

    /** Mobile entered, code sent and counting down, the right code entered. */
    private void verifyMobile(String mobile) {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Send stays disabled until a mobile number is typed.
        assertFalse(button(R.id.bt_send_auto_code).isEnabled());
        type(R.id.edit_mobile, mobile);
        assertTrue(button(R.id.bt_send_auto_code).isEnabled());
        click(button(R.id.bt_send_auto_code));
        // Once the server has answered, the button text turns into the seconds left, such as
        // "59s", and the button stays disabled during the countdown.
        waitFor(() -> button(R.id.bt_send_auto_code).getText().toString().matches("\\d+s"));
        assertFalse(button(R.id.bt_send_auto_code).isEnabled());
        // Only the first four characters of the sent code keep Next disabled, so a partial code is
        // not accepted.
        type(R.id.edit_auth_code, server.lastCode(mobile).substring(0, 4));
        assertFalse(button(R.id.bt_next).isEnabled());
        type(R.id.edit_auth_code, server.lastCode(mobile));
        assertTrue(button(R.id.bt_next).isEnabled());
        click(button(R.id.bt_next));
        // A matching code swaps the mobile step for the register step inside the same activity.
        waitFor(() -> activity.findViewById(R.id.register_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.mobile_auth_view).getVisibility());
    }

    @Test
    public void signUpRegistersAndLogsIn() {
        verifyMobile("13512345678");
        type(R.id.edit_nickname, "xiaoming");
        type(R.id.edit_password, "pass12");
        assertTrue(button(R.id.bt_next).isEnabled());
        click(button(R.id.bt_next));
        waitFor(activity::isFinishing);
        // Success stores the login flag, the nickname as user name and a token the server really
        // issued.
        assertTrue(SharedPreferenceUtil.getBoolean(activity, "IS_LOGIN", false));
        assertEquals("xiaoming", SharedPreferenceUtil.getString(activity, "USER_NAME"));
        assertTrue(server.hasToken(SharedPreferenceUtil.getString(activity, "USER_TOKEN")));
    }

    @Test
    public void passwordMustHaveSixToFourteenCharacters() {
        verifyMobile("13512340001");
        type(R.id.edit_nickname, "short");
        type(R.id.edit_password, "12345");
        // A five-character password keeps Next disabled.
        assertFalse(button(R.id.bt_next).isEnabled());
        type(R.id.edit_password, "123456789012345");
        // A fifteen-character password lets the tap through, but the submit check refuses it with
        // the length toast and the screen stays open.
        click(button(R.id.bt_next));
        assertEquals("密码长度为4-16个字符", lastToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void takenNameIsRefused() {
        // The name is registered directly on the server first, so the sign-up step meets a user
        // who already exists.
        server.addUser("taken", "secret1", "13700000001");
        verifyMobile("13512340002");
        type(R.id.edit_nickname, "taken");
        type(R.id.edit_password, "pass12");
        click(button(R.id.bt_next));
        waitFor(() -> "用户名已存在".equals(lastToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void badOrTakenMobileAndWrongCodeAreRefused() {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(R.id.edit_mobile, "12345678901");
        // The refusal toast appears as soon as the invalid number is typed, without tapping send.
        assertEquals("请输入正确的手机号", lastToast());

        // A number already owned by a user is refused when a code is requested for it.
        server.addUser("owner", "secret1", "13700000002");
        type(R.id.edit_mobile, "13700000002");
        click(button(R.id.bt_send_auto_code));
        waitFor(() -> "该手机号已注册".equals(lastToast()));

        type(R.id.edit_mobile, "13512340003");
        click(button(R.id.bt_send_auto_code));
        waitFor(() -> server.lastCode("13512340003") != null);
        // Picks a code that surely differs from the one sent: 00000, or 11111 when 00000 was the
        // code.
        String wrong = server.lastCode("13512340003").equals("00000") ? "11111" : "00000";
        type(R.id.edit_auth_code, wrong);
        click(button(R.id.bt_next));
        waitFor(() -> "验证码错误".equals(lastToast()));
        // After a wrong code the register step stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.register_view).getVisibility());
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_agreement));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(SimpleWXActivity.class.getName(), page.getComponent().getClassName());
        // The agreement opens as a Weex page rendered from the bundled asset, with the path passed
        // inside the "data" bundle.
        assertEquals("agreement.weex.js", page.getBundleExtra("data").getString(SimpleWXActivity.PATH));
    }
}
