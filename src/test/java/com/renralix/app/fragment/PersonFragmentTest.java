/*
 * Drives the bottom-tab screen's personal tab and the login screen under Robolectric. It checks
 * what the tab shows and which screen it starts, both logged out and logged in, and what login
 * stores on success or leaves alone on refusal. Each test builds a fresh BottomActivity and reads
 * three things: view visibility, the next started intent, and the USER_TOKEN, USER_NAME and
 * IS_LOGIN preferences. The session tests use the AppTest server both to create accounts and to
 * ask whether a token is still live there.
 */
package com.renralix.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renralix.app.AppTest;
import com.renralix.app.R;
import com.renralix.app.activity.BottomActivity;
import com.renralix.app.activity.FeedBackActivity;
import com.renralix.app.activity.LoginActivity;
import com.renralix.app.activity.RegisterActivity;
import com.renralix.app.activity.UserInfoActivity;
import com.renralix.app.base.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class PersonFragmentTest extends AppTest {

    /**
     * Builds and fully starts a BottomActivity, then clicks the tv_my view so the tab's views are
     * on screen; callers look those views up through the returned activity.
     */
    private BottomActivity openMeTab() {
        BottomActivity activity = Robolectric.buildActivity(BottomActivity.class).setup().get();
        click(activity.findViewById(R.id.tv_my));
        return activity;
    }

    /**
     * True only for View.VISIBLE, so INVISIBLE and GONE both count as hidden; the id must exist in
     * the current layout or the call throws.
     */
    private boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Takes the next started intent off Robolectric's queue and returns its target class, so each
     * call must follow the click that started that screen, in order.
     */
    private String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutShowsLoginAndRegister() {
        // No login is set up, so the logged-out panel must show and the user panel must be hidden.
        BottomActivity activity = openMeTab();
        assertTrue(shown(activity, R.id.not_login));
        assertFalse(shown(activity, R.id.islogin_view));
        click(activity.findViewById(R.id.bt_register));
        assertEquals(RegisterActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void loggedInShowsUserAndLogoutEndsTheSessionOnTheServer() {
        String name = loginNewUser();
        // The token is read before the tab opens so that, after logout blanks the stored copy, the
        // server can still be asked about it.
        String token = SharedPreferenceUtil.getString(org.robolectric.RuntimeEnvironment.getApplication(), "USER_TOKEN");
        BottomActivity activity = openMeTab();
        assertTrue(shown(activity, R.id.islogin_view));
        assertEquals(name, ((TextView) activity.findViewById(R.id.tv_personal_nickname)).getText().toString());
        click(activity.findViewById(R.id.tv_edit_info));
        assertEquals(UserInfoActivity.class.getName(), nextStarted(activity));
        // Because the previous nextStarted call already took the edit-info intent off the queue,
        // this check sees only the feedback start.
        click(activity.findViewById(R.id.tv_user_feedback));
        assertEquals(FeedBackActivity.class.getName(), nextStarted(activity));

        // Logout must flip the panels and set the stored token to the empty string; the server
        // side is polled with waitFor rather than asserted at once.
        click(activity.findViewById(R.id.tv_out_login));
        assertTrue(shown(activity, R.id.not_login));
        assertFalse(activity.findViewById(R.id.tv_personal_nickname).isShown());
        assertFalse(activity.findViewById(R.id.img_personal_face).isShown());
        assertEquals("", SharedPreferenceUtil.getString(activity, "USER_TOKEN"));
        waitFor(() -> !server.hasToken(token));
    }

    @Test
    public void actionBroadcastRedrawsTheLoginState() {
        // The tab is opened before login, so it first draws the logged-out state and only the
        // PersonFragment.ACTION broadcast can make it redraw.
        BottomActivity activity = openMeTab();
        loginNewUser();
        activity.sendBroadcast(new Intent(PersonFragment.ACTION));
        waitFor(() -> shown(activity, R.id.islogin_view));
    }

    @Test
    public void loginWithRightPasswordStoresSessionAndShowsTheUser() {
        // The account exists on the test server, so only the typed password decides the outcome.
        server.addUser("lina", "secret1", "13911112222");
        BottomActivity bottom = openMeTab();
        click(bottom.findViewById(R.id.bt_login));
        // The login button starts LoginActivity for a result; keeping the request lets the test
        // build that screen from the same intent and hand the result back later.
        ShadowActivity.IntentForResult request = shadowOf(bottom).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request.intent).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText("lina");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret1");
        click(login.findViewById(R.id.bt_login));
        // Success finishes the login screen, so isFinishing marks the end of the round trip.
        waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(server.hasToken(SharedPreferenceUtil.getString(login, "USER_TOKEN")));
        assertEquals("lina", SharedPreferenceUtil.getString(login, "USER_NAME"));
        // Robolectric does not pass the finished screen's result to the tab by itself, so
        // RESULT_OK is delivered by hand.
        shadowOf(bottom).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(shown(bottom, R.id.islogin_view));
        assertEquals("lina", ((TextView) bottom.findViewById(R.id.tv_personal_nickname)).getText().toString());
    }

    @Test
    public void loginRefusalsShowTheServersMessage() {
        server.addUser("mei", "secret1", "13911113333");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_username)).setText("mei");
        ((EditText) login.findViewById(R.id.edit_password)).setText("wrong12");
        click(login.findViewById(R.id.bt_login));
        // A wrong password must surface the refusal text as a toast.
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        ((EditText) login.findViewById(R.id.edit_password)).setText("");
        click(login.findViewById(R.id.bt_login));
        // With the password emptied, a different toast appears, so the two refusals are told apart
        // by their text.
        waitFor(() -> "请输入用户名和密码".equals(lastToast()));
        assertFalse(login.isFinishing());
        // IS_LOGIN is read with false as the default, so an unset flag also passes.
        assertFalse(SharedPreferenceUtil.getBoolean(login, "IS_LOGIN", false));
    }
}
