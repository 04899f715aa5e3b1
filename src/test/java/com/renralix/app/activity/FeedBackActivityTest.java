/*
 * Drives the feedback screen against the server. A logged-in user's text is stored under their
 * name and the screen closes, while blank text or a cleared session token produces a refusing
 * toast.
 */
package com.renralix.app.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.renralix.app.AppTest;
import com.renralix.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedBackActivityTest extends AppTest {

    /**
     * Builds a new screen on every call, types the text and taps submit. It returns the screen so
     * callers can check whether it finishes.
     */
    private FeedBackActivity send(String text) {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_content)).setText(text);
        click(activity.findViewById(R.id.bt_submit));
        return activity;
    }

    @Test
    public void feedbackReachesTheServer() {
        String name = loginNewUser();
        FeedBackActivity activity = send("视频加载有点慢");
        waitFor(activity::isFinishing);
        // The server records each entry as the name, a colon, a space and the text.
        assertTrue(server.feedback().contains(name + ": 视频加载有点慢"));
        assertTrue(lastToast().startsWith("提交成功"));
    }

    @Test
    public void emptyFeedbackAndMissingSessionAreRefused() {
        loginNewUser();
        // Text made only of spaces counts as empty: the refusal toast appears and the screen stays
        // open.
        FeedBackActivity activity = send("  ");
        waitFor(() -> "反馈内容不能为空".equals(lastToast()));
        assertFalse(activity.isFinishing());
        // logout blanks only the stored token and leaves IS_LOGIN true, so this case covers a
        // login flag without a token.
        logout();
        send("你好");
        waitFor(() -> "请先登录".equals(lastToast()));
    }
}
