/*
 * Tests the screen that renders one Weex page from options passed as extras: a title, a path, and
 * flags saying whether the path is a network URL or page text from storage. The checks read the
 * first child of the content frame as a TextView and expect it to contain the bundle's text or
 * URL. They also cover closing by the back button and by the page module's reportSuccess, and
 * destroying the Weex instance along with the screen.
 */
package com.renralix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renralix.app.AppTest;
import com.renralix.app.R;
import com.taobao.weex.WXSDKInstance;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

public class SimpleWXActivityTest extends AppTest {

    /**
     * Puts the four options in a Bundle under the "data" extra, runs the full lifecycle, then
     * drains the main looper so rendering has finished before any check.
     */
    private ActivityController<SimpleWXActivity> start(String title, String path, boolean network, boolean sdFile) {
        Bundle data = new Bundle();
        data.putString(SimpleWXActivity.TITLE, title);
        data.putString(SimpleWXActivity.PATH, path);
        data.putBoolean(SimpleWXActivity.IS_NETWORK, network);
        data.putBoolean(SimpleWXActivity.IS_SDC_FILE, sdFile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleWXActivity.class).putExtra("data", data);
        ActivityController<SimpleWXActivity> controller = Robolectric.buildActivity(SimpleWXActivity.class, intent).setup();
        idle();
        return controller;
    }

    private SimpleWXActivity open(String title, String path, boolean network, boolean sdFile) {
        return start(title, path, network, sdFile).get();
    }

    private static String page(SimpleWXActivity activity) {
        return ((TextView) ((FrameLayout) activity.findViewById(R.id.frame_content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void rendersTheBundleFromAssetsUrlOrSdFileWithItsTitle() {
        SimpleWXActivity asset = open("用户协议", "agreement.weex.js", false, false);
        assertEquals("用户协议", ((TextView) asset.findViewById(R.id.tv_title)).getText().toString());
        // An asset bundle is rendered from its file content, which starts with the Vue framework
        // header.
        assertTrue(page(asset).contains("// { \"framework\": \"Vue\" }"));

        // A network path is the weex_url base plus the file name.
        String url = asset.getString(R.string.weex_url) + "rank_content.weex.js";
        assertTrue(page(open("排行", url, true, false)).contains(url));
        // With both flags set, the test passes page text as the path and expects it to be rendered
        // as given.
        assertTrue(page(open("排行", "// sd page\n", true, true)).contains("// sd page"));
    }

    @Test
    public void backAndTheBackBroadcastCloseIt() throws Exception {
        SimpleWXActivity byButton = open("举报", "report.weex.js", false, false);
        click(byButton.findViewById(R.id.img_back));
        assertTrue(byButton.isFinishing());

        SimpleWXActivity byPage = open("举报", "report.weex.js", false, false);
        // reportSuccess sends the broadcast the screen listens for; idle delivers it.
        pageModule(byPage).reportSuccess();
        idle();
        assertTrue(byPage.isFinishing());
    }

    @Test
    public void closingTheScreenDestroysItsPage() throws Exception {
        ActivityController<SimpleWXActivity> controller = start("举报", "report.weex.js", false, false);
        controller.pause().stop().destroy();
        // The field is private, so reflection is used to check that destroy reached the Weex
        // instance.
        Field page = SimpleWXActivity.class.getDeclaredField("mWXSDKInstance");
        page.setAccessible(true);
        assertTrue(((WXSDKInstance) page.get(controller.get())).isDestroy());
    }
}
