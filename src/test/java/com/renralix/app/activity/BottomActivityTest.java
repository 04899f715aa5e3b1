/*
 * Tests the four-tab home screen. At start-up it checks the Weex image adapter, the page module,
 * the share key and the player client id. It also covers tab switching in the view pager, fragment
 * lookup after recreation, receiver registration across pause and resume, and pressing back twice
 * to exit.
 */
package com.renralix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.renralix.app.AppTest;
import com.renralix.app.MyApplication;
import com.renralix.app.R;
import com.renralix.app.WXImageAdapter;
import com.renralix.app.extend.module.MyModule;
import com.renralix.app.fragment.NewsFragment;
import com.taobao.weex.WXSDKEngine;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.youku.player.YoukuPlayerProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BottomActivityTest extends AppTest {

    /**
     * A tab label is disabled while its page is showing, so isEnabled tells which tab is current.
     */
    private boolean enabled(BottomActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).isEnabled();
    }

    @Test
    public void startSetsUpRendererShareAndPlayerAndShowsNewsTab() {
        BottomActivity activity = Robolectric.buildActivity(BottomActivity.class).setup().get();

        assertTrue(WXSDKEngine.getConfig().getImgAdapter() instanceof WXImageAdapter);
        assertSame(MyModule.class, WXSDKEngine.getModuleClass("app_module"));
        // The WeChat app key from MyApplication is expected at index 0 of that platform's config
        // array.
        assertEquals(MyApplication.WXAPP_KEY, PlatformConfig.getConfig(SHARE_MEDIA.WEIXIN)[0]);
        assertEquals(MyApplication.CLIENT_ID_WITH_AD, YoukuPlayerProfile.CLIENT_ID);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("头条", ((TextView) activity.findViewById(R.id.tv_news)).getText().toString());
        // Page 0 is current, so only the news label starts disabled.
        assertFalse(enabled(activity, R.id.tv_news));
        assertTrue(enabled(activity, R.id.tv_my));
    }

    @Test
    public void tappingATabShowsItsPageAndDisablesOnlyItsLabel() {
        BottomActivity activity = Robolectric.buildActivity(BottomActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        int[] tabs = {R.id.tv_news, R.id.tv_video, R.id.tv_ranklist, R.id.tv_my};
        // The order 3, 1, 2, 0 visits each page once without repeating the previous page, so every
        // click really moves the pager. Ending on 0 checks the return to the start.
        for (int page : new int[]{3, 1, 2, 0}) {
            activity.findViewById(tabs[page]).performClick();
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < tabs.length; i++) {
                // Only the clicked tab's label is disabled. For example, when page 1 is showing,
                // labels 0, 2 and 3 are enabled.
                assertEquals(i != page, enabled(activity, tabs[i]));
            }
        }
    }

    @Test
    public void recreatedScreenKnowsItsRestoredTabFragments() {
        ActivityController<BottomActivity> controller = Robolectric.buildActivity(BottomActivity.class).setup();
        // recreate destroys the activity and rebuilds it from saved state, so the news fragment
        // found afterwards must be the restored one, and it must be attached.
        controller.recreate();
        assertNotNull(controller.get().getFragmentByKey(NewsFragment.NEWS_KEY));
        assertTrue(controller.get().getFragmentByKey(NewsFragment.NEWS_KEY).isAdded());
    }

    @Test
    public void receiversAreHeldOnlyWhileTheScreenIsResumed() {
        ActivityController<BottomActivity> controller = Robolectric.buildActivity(BottomActivity.class).setup();
        // The absolute count includes receivers outside this screen, so only the difference after
        // pausing is asserted.
        int resumed = registeredReceivers();
        controller.pause();
        // BaseActivity's, the four tab fragments' and PersonFragment's own
        assertEquals(resumed - 6, registeredReceivers());
        controller.resume();
        assertEquals(resumed, registeredReceivers());
    }

    private static int registeredReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
    }

    @Test
    public void backTwiceExits() {
        BottomActivity activity = Robolectric.buildActivity(BottomActivity.class).setup().get();
        // The first press only shows the warning toast and leaves the activity running; the second
        // press, right after, finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
