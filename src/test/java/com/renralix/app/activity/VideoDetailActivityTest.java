/*
 * Drives VideoDetailActivity under Robolectric in both of its modes. With a video id, it plays the
 * video in the player view and loads the video comment page. Without one, it hides the player,
 * shows the title bar and loads the news comment page. Each test builds the screen from an Intent
 * through open(), then checks the player, the comment page's text, or the dialogs and share
 * actions that appear. The network type is set before a screen opens and changed later through
 * networkChangesTo, whose connectivity broadcast the screen reacts to.
 */
package com.renralix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renralix.app.AppTest;
import com.renralix.app.R;
import com.renralix.app.extend.module.MyModule;
import com.renralix.app.view.InputDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMVideo;
import com.youku.player.base.YoukuPlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailActivityTest extends AppTest {

    /**
     * Passes the id and source as the Intent extras the screen reads, and uses setup() so
     * creation, start and resume all run. It then calls idle() before returning the screen to the
     * caller. Either argument may be null: a null source still plays, and a null id switches to
     * news mode.
     */
    private VideoDetailActivity open(String vid, String source) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("Vid", vid).putExtra("videoResource", source);
        VideoDetailActivity activity = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The player is looked up under full_holder, so every player assertion depends on that id
     * staying on the player view.
     */
    private static YoukuPlayerView player(VideoDetailActivity activity) {
        return (YoukuPlayerView) activity.findViewById(R.id.full_holder);
    }

    /**
     * Reads the text of the first child of the comment container. The tests check that it contains
     * the string of the page that was loaded: videos_content_weex_js with an id,
     * news_content_weex_js without one.
     */
    private static String commentPage(VideoDetailActivity activity) {
        return ((TextView) ((FrameLayout) activity.findViewById(R.id.view_comment)).getChildAt(0)).getText().toString();
    }

    /**
     * The type is set before the broadcast is sent, so the receiver reads the new type, and idle()
     * follows so the reaction is done before the next assertion.
     */
    private static void networkChangesTo(int type) {
        setNetwork(type);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void onWifiTheVideoPlaysFromItsSourceWithTheCommentPageBelow() {
        // Wi-Fi is set before open() because whether to play is decided as the screen comes up; on
        // mobile data the same call shows a prompt instead.
        setNetwork(ConnectivityManager.TYPE_WIFI);
        VideoDetailActivity tudou = open("XMTY1", "tudou");
        assertTrue(player(tudou).isPlaying());
        assertEquals("XMTY1", player(tudou).getVideoId());
        assertEquals(YoukuPlayerView.TUDOU, player(tudou).getSource());
        assertEquals(View.GONE, tudou.findViewById(R.id.view_simple_title).getVisibility());
        assertTrue(commentPage(tudou).contains(tudou.getString(R.string.videos_content_weex_js)));

        // A null source falls back to the YOUKU constant.
        assertEquals(YoukuPlayerView.YOUKU, player(open("XMTY2", null)).getSource());
    }

    @Test
    public void offWifiItAsksFirstAndPausesAndAsksWhenWifiIsLost() {
        setNetwork(ConnectivityManager.TYPE_MOBILE);
        VideoDetailActivity activity = open("XMTY3", "youku");
        assertFalse(player(activity).isPlaying());
        // On mobile data playback is held and an alert is shown; its positive button starts the
        // video.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(player(activity).isPlaying());

        // Resetting the shadow drops the first alert, so the later check sees only a dialog raised
        // by losing Wi-Fi.
        ShadowAlertDialog.reset();
        networkChangesTo(ConnectivityManager.TYPE_WIFI);
        networkChangesTo(ConnectivityManager.TYPE_MOBILE);
        assertFalse(player(activity).isPlaying());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Getting Wi-Fi back resumes playback without any button press.
        networkChangesTo(ConnectivityManager.TYPE_WIFI);
        assertTrue(player(activity).isPlaying());
    }

    @Test
    public void withoutVidItShowsTheNewsDetailWithTitleBar() {
        VideoDetailActivity activity = open(null, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_simple_title).getVisibility());
        assertEquals(View.GONE, player(activity).getVisibility());
        assertTrue(commentPage(activity).contains(activity.getString(R.string.news_content_weex_js)));
    }

    @Test
    public void closingTheScreenDestroysItsPage() {
        // Built without an Intent, so this runs news mode; driving the lifecycle down to destroy
        // must leave mWXSDKInstance destroyed.
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class).setup();
        controller.pause().stop().destroy();
        assertTrue(controller.get().mWXSDKInstance.isDestroy());
    }

    @Test
    public void commentBroadcastOpensInputAndHandsTheTextToThePage() throws Exception {
        VideoDetailActivity activity = open(null, null);
        List<Object> comments = new ArrayList<>();
        // COMMENT is the action name given to the module, and the lambda collects what the page
        // would receive.
        pageModule(activity).comment("COMMENT", comments::add);
        idle();
        // The input dialog is taken as the latest dialog shown, so no other dialog may appear
        // between comment() and this lookup.
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.getEditText().setText("好看");
        click(input.findViewById(R.id.bt_inputdialog_confirm));
        // The typed text reaches the callback unchanged and exactly once.
        assertEquals(List.of("好看"), comments);
    }

    @Test
    public void shareBroadcastsOpenTheShareWithThePagesContent() throws Exception {
        VideoDetailActivity activity = open(null, null);
        MyModule module = pageModule(activity);
        // A link share carries the title, description and target url into its media, and that
        // media must not be a video.
        module.shareLink("标题", "内容", "http://localhost/i.png", "http://localhost/n/1");
        idle();
        ShareAction link = ShareAction.getLastOpened();
        assertEquals("标题", link.getMedia().getTitle());
        assertEquals("内容", link.getMedia().getDescription());
        assertEquals("http://localhost/n/1", link.getMedia().toUrl());
        assertFalse(link.getMedia() instanceof UMVideo);

        // The video variant of the same call must yield UMVideo media carrying the new title.
        module.shareVideo("视频", "简介", "http://localhost/i.png", "http://localhost/v/1");
        idle();
        assertTrue(ShareAction.getLastOpened().getMedia() instanceof UMVideo);
        assertEquals("视频", ShareAction.getLastOpened().getMedia().getTitle());
    }
}
