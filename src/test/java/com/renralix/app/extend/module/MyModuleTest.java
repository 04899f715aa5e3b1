/*
 * Calls MyModule the way a page would, from a plain Activity, and checks what each call starts or
 * hands back. JS callbacks here append to the got list, so the order of values in got is the order
 * in which they were called. started() consumes the next Intent the page launched and checks its
 * target class. Several calls store values that a later getter reads back, such as the comment id,
 * the report fields and the rank id, so each setter must run before its getter.
 */
package com.renralix.app.extend.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renralix.app.AppTest;
import com.renralix.app.R;
import com.renralix.app.activity.LoginActivity;
import com.renralix.app.activity.SimpleWXActivity;
import com.renralix.app.activity.VideoDetailActivity;
import com.renralix.app.base.utils.FileUtil;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.fragment.NewsFragment;
import com.renralix.app.fragment.VideoFragment;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** MyModule as pages call it, on the module registered as "app_module". */
public class MyModuleTest extends AppTest {
    private Activity page;
    private MyModule module;
    private final List<Object> got = new ArrayList<>();
    /**
     * Every callback, including those created inside tests, feeds this one list.
     */
    private final JSCallback callback = got::add;

    @Before
    public void openPage() throws Exception {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh screen and module for each test, so Intents started in one test cannot be read
        // in the next.
        module = pageModule(page);
    }

    /**
     * Consumes the Intent, so successive calls check successive launches in order.
     */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tokenLoginAndToast() {
        loginNewUser();
        module.getToken(callback);
        // The token callback receives the value stored under USER_TOKEN in preferences.
        assertEquals(SharedPreferenceUtil.getString(page, "USER_TOKEN"), got.get(0));
        module.goLogin();
        started(LoginActivity.class);
        module.showToast(true, "已收藏");
        assertEquals("已收藏", lastToast());
        module.showToast(false, "收藏失败");
        assertEquals("收藏失败", lastToast());
    }

    @Test
    public void setVideoIdOpensTheVideoAndTheCommentIdIsReadOnce() {
        module.setVideoID("XMTY9", "c42", "tudou");
        Intent video = started(VideoDetailActivity.class);
        assertEquals("XMTY9", video.getStringExtra("Vid"));
        assertEquals("tudou", video.getStringExtra("videoResource"));
        // The first read returns the stored comment id and clears it, so the second read gives an
        // empty string.
        module.getVideoID(callback);
        module.getVideoID(callback);
        assertEquals(List.of("c42", ""), got);
    }

    @Test
    public void refreshPageKeepsTheCallbackOfItsChannelOnly() {
        JSCallback news = got::add;
        JSCallback videos = got::add;
        // RANK sets neither fragment's callback, so the news and video fields still hold their own
        // callbacks afterwards.
        module.refreshPage("NEWS", news);
        module.refreshPage("VIDEOS", videos);
        module.refreshPage("RANK", callback);
        assertSame(news, NewsFragment.refreshPageCallback);
        assertSame(videos, VideoFragment.refreshPageCallback);
    }

    @Test
    public void userReportOpensTheReportPageWhichReadsTheReport() {
        // The user argument is JSON; its uid, username and avator fields are unpacked for the
        // report page.
        module.userReport("c", "spam", "7", "99", "{\"uid\":\"u1\",\"username\":\"lina\",\"avator\":\"http://a\"}", "广告");
        Bundle data = started(SimpleWXActivity.class).getBundleExtra("data");
        assertEquals("report.weex.js", data.getString(SimpleWXActivity.PATH));
        assertFalse(data.getBoolean(SimpleWXActivity.IS_NETWORK));
        JSCallback[] each = new JSCallback[7];
        for (int i = 0; i < 7; i++) {
            each[i] = got::add;
        }
        // One callback per field, in this order: the second, third, fourth and sixth arguments,
        // then uid, username and avator.
        module.getReportID(each[0], each[1], each[2], each[3], each[4], each[5], each[6]);
        assertEquals(List.of("spam", "7", "99", "广告", "u1", "lina", "http://a"), got);
    }

    @Test
    public void userReportWithBadUserJsonOpensNothing() {
        // A user string that is not JSON stops the call before any screen is started.
        module.userReport("c", "spam", "7", "100", "not json", "广告");
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void saveRankIdOpensTheRankPageFromUrlOrSdCard() throws Exception {
        // By default the rank page loads from the network, at the weex_url base followed by the
        // rank page name.
        module.saveRankId("r5", "周榜");
        Bundle remote = started(SimpleWXActivity.class).getBundleExtra("data");
        assertEquals(page.getString(R.string.weex_url) + page.getString(R.string.rank_content_weex_js), remote.getString("path"));
        assertTrue(remote.getBoolean("is_network"));
        assertFalse(remote.getBoolean("is_sd_file"));
        module.getRankId(callback);
        assertEquals(List.of("r5"), got);

        // With the page file on the SD path and the IS_LOAD_LOCATION_RANK_CON flag set, the path
        // entry holds the file's contents rather than a location, and the page is marked as an SD
        // file.
        File local = new File(FileUtil.SDPATH + FileUtil.WEEX_PATH + page.getString(R.string.rank_content_weex_js));
        local.getParentFile().mkdirs();
        Files.write(local.toPath(), "// rank page".getBytes(StandardCharsets.UTF_8));
        SharedPreferenceUtil.setBoolean(page, "IS_LOAD_LOCATION_RANK_CON", true);
        module.saveRankId("r6", "月榜");
        Bundle sd = started(SimpleWXActivity.class).getBundleExtra("data");
        assertEquals("// rank page", sd.getString("path"));
        assertTrue(sd.getBoolean("is_sd_file"));
        assertFalse(sd.getBoolean("is_network"));
    }
}
