/*
 * Checks that the app's registered Weex image adapter first shows the placeholder, then switches
 * to the error image after a request for a file the server lacks fails.
 */
package com.renralix.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXImageStrategy;
import com.taobao.weex.dom.WXImageQuality;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WXImageAdapterTest extends AppTest {

    /**
     * Gives the resource id the current drawable was created from, or 0 when no drawable is set,
     * so asserts can compare R.mipmap ids.
     */
    private static int shownResource(ImageView view) {
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pageImageShowsThePlaceholderThenTheErrorImageWhenTheLoadFails() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(page);
        // Lays the view out at 100x100 so it has a nonzero size when the adapter loads into it.
        view.layout(0, 0, 100, 100);
        WXSDKEngine.getConfig().getImgAdapter().setImage(
                "http://localhost:" + PORT + "/files/none.jpg", view, WXImageQuality.NORMAL, new WXImageStrategy());
        // Checked right away, before the looper runs, so only the synchronously set placeholder
        // can be showing.
        assertEquals(R.mipmap.placeholder, shownResource(view));
        waitFor(() -> shownResource(view) == R.mipmap.error);
    }
}
