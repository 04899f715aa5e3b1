/*
 * Exercises the app's small helpers: toasts, logging, the ActMgr screen stack, dialog and
 * permission helpers, the length-limited input dialog, the manifest network receiver and the
 * library upgrade paths. Each test builds its own screens with Robolectric and asserts on what the
 * shadows recorded: toasts, logs, started intents and requested permissions. Several helpers keep
 * static state, namely the log tag and debug mode, the ActMgr singleton and
 * BaseActivity.mNetStateListener. The logging test therefore puts the default tag back at its end.
 */
package com.renralix.app.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvevo.SoUpgradeUtil;
import com.renralix.app.AppTest;
import com.renralix.app.R;
import com.renralix.app.activity.FeedBackActivity;
import com.renralix.app.activity.LoginActivity;
import com.renralix.app.base.activity.BaseActivity;
import com.renralix.app.view.InputDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class HelpersTest extends AppTest {

    @Test
    public void toastsShowTextOrIconWithText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty message shows no toast at all, so the latest toast stays null.
        ToastUtil.show(activity, "");
        assertNull(ShadowToast.getLatestToast());
        ToastUtil.show(activity, R.string.network_exception);
        assertEquals("网络异常", ShadowToast.getTextOfLatestToast());

        // The image toasts place an icon in the img_tag view of a custom layout. Each icon is told
        // apart by the resource it was created from: icon_success here, icon_alert below.
        ToastUtil.imgSuccessToast(activity, "成功");
        ImageView icon = (ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.img_tag);
        assertEquals(R.mipmap.icon_success, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("成功", lastToast());
        ToastUtil.imgAlertToast(activity, R.string.network_server_busy);
        icon = (ImageView) ShadowToast.getLatestToast().getView().findViewById(R.id.img_tag);
        assertEquals(R.mipmap.icon_alert, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logUtilLogsOnlyInDebugModeAndFallsBackToTheDefaultTag() {
        // The default tag is set first so that a call without a tag can be found under it.
        LogUtil.setDefaultTag("Renra");
        // An empty message is logged as the text no exMsg rather than dropped.
        LogUtil.w("");
        assertEquals("no exMsg", ShadowLog.getLogsForTag("Renra").get(0).msg);
        // Debug mode is passed as a string; with false, even error logs are suppressed.
        LogUtil.setDebugMode("false");
        LogUtil.e("Quiet", "hidden");
        assertTrue(ShadowLog.getLogsForTag("Quiet").isEmpty());
        LogUtil.setDebugMode("true");
        LogUtil.e("Loud", "shown");
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("Loud").get(0).type);
        // Restores the default tag, since it is held statically and would otherwise leak into
        // later tests.
        LogUtil.setDefaultTag("com.renralix.app");
    }

    @Test
    public void actMgrTracksPagesRecyclesToATargetAndFinishesAll() {
        // Both screens are tracked in creation order, bottom first. recyclePage to
        // FeedBackActivity therefore finishes the screen above it and keeps the target itself.
        FeedBackActivity bottom = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        LoginActivity top = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ActMgr.getSingleton().recyclePage(FeedBackActivity.class);
        assertTrue(top.isFinishing());
        assertFalse(bottom.isFinishing());

        Bundle extras = new Bundle();
        extras.putString("k", "v");
        // The extras and the flag are copied onto the Intent as given, and passing true here
        // finishes the calling screen, as the isFinishing check below shows.
        ActMgr.getSingleton().goToPage(bottom, LoginActivity.class, extras, Intent.FLAG_ACTIVITY_CLEAR_TOP, true, false);
        Intent started = shadowOf(bottom).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("v", started.getStringExtra("k"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
        assertTrue(bottom.isFinishing());

        FeedBackActivity other = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // finishAll also reaches a screen created after the earlier recycle.
        ActMgr.getSingleton().finishAll();
        assertTrue(other.isFinishing());
    }

    @Test
    public void isUIAliveAndDialogUtilFollowTheScreensState() {
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // isUIAlive accepts any Context: null is dead, the application counts as alive, and a
        // screen is alive until it finishes.
        assertTrue(ActMgr.isUIAlive(activity));
        assertFalse(ActMgr.isUIAlive((android.content.Context) null));
        assertTrue(ActMgr.isUIAlive(RuntimeEnvironment.getApplication()));
        // The cast selects the Fragment overload, and a null fragment is not alive.
        assertFalse(ActMgr.isUIAlive((android.support.v4.app.Fragment) null));

        ProgressDialog dialog = new ProgressDialog(activity);
        DialogUtil.show(activity, dialog);
        assertTrue(dialog.isShowing());
        DialogUtil.dismiss(activity, dialog);
        assertFalse(dialog.isShowing());
        activity.finish();
        assertFalse(ActMgr.isUIAlive(activity));
        // Once the screen is finishing, show does nothing, so the dialog stays hidden.
        DialogUtil.show(activity, dialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void permissionUtilChecksVersionAndAsksOnlyWhenDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The version check is inclusive: the running SDK level passes and one level above it
        // fails.
        assertTrue(PermissionUtil.isSDKVersionMoreUpper(Build.VERSION.SDK_INT));
        assertFalse(PermissionUtil.isSDKVersionMoreUpper(Build.VERSION.SDK_INT + 1));
        // Robolectric grants no runtime permission by default, so the camera permission starts
        // denied.
        assertFalse(PermissionUtil.isThereAreAuthorized(activity, Manifest.permission.CAMERA));
        // Asking while the permission is denied records a request with code 7.
        PermissionUtil.isWithoutAuthorized(activity, Manifest.permission.CAMERA, 7);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionUtil.isThereAreAuthorized(activity, Manifest.permission.CAMERA));
        // Once the permission is granted, asking again with code 8 requests nothing, so the last
        // recorded code is still 7.
        PermissionUtil.isWithoutAuthorized(activity, Manifest.permission.CAMERA, 8);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void inputDialogLimitsCountsAndConfirmsOnlyRealText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> confirmed = new ArrayList<>();
        // With a limit of 5, the counter shows how many characters remain.
        InputDialog dialog = InputDialog.showDialog(activity, "请输入", 5, new InputDialog.OnInputDialogListener() {
            @Override
            public void onConfirm(String text) {
                confirmed.add(text);
            }

            @Override
            public void onCancel() {
            }
        });
        TextView counter = (TextView) dialog.findViewById(R.id.tv_allow_input_number);
        assertEquals("5", counter.getText().toString());
        assertEquals("请输入", dialog.getEditText().getHint().toString());
        // Empty text leaves the confirm button disabled.
        dialog.getEditText().setText("");
        assertFalse(dialog.findViewById(R.id.bt_inputdialog_confirm).isEnabled());
        // Eight characters are cut to the first five, which leaves 0 remaining.
        dialog.getEditText().setText("abcdefgh");
        assertEquals("abcde", dialog.getEditText().getText().toString());
        assertEquals("0", counter.getText().toString());
        // setEditText goes through the same counting: three of five characters leave 2.
        dialog.setEditText("abc");
        assertEquals("2", counter.getText().toString());
        assertTrue(dialog.findViewById(R.id.bt_inputdialog_confirm).isEnabled());
        // Confirm hands the text over once and closes the dialog.
        click(dialog.findViewById(R.id.bt_inputdialog_confirm));
        assertEquals(List.of("abc"), confirmed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void networkChangeReachesTheLatestScreenThroughTheManifestReceiver() {
        final List<Integer> states = new ArrayList<>();
        // The listener is a static field on BaseActivity, so the test installs it directly and it
        // stays in place for later tests unless replaced.
        BaseActivity.mNetStateListener = states::add;
        setNetwork(ConnectivityManager.TYPE_WIFI);
        // The broadcast goes to the application rather than to a screen, so only a receiver
        // declared in the manifest can pick it up.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        // One change to Wi-Fi must report exactly one state, NetStatus.WIFI.
        assertEquals(List.of(NetStatus.WIFI), states);
    }

    @Test
    public void soUpgradePathsLieUnderTheAppsDataFolder() {
        // Both paths are built under the app's data folder from its package name, and the library
        // file name is appended to the download folder.
        assertEquals("/data/data/com.renralix.app/app_libs/", SoUpgradeUtil.getDownloadPath(RuntimeEnvironment.getApplication()));
        assertEquals("/data/data/com.renralix.app/app_libs/libluajava.so", SoUpgradeUtil.getLUJAVASo(RuntimeEnvironment.getApplication()));
        // Nothing has been downloaded, so the library file is absent, while the root directory
        // exists.
        assertFalse(SoUpgradeUtil.isFileExist("/data/data/com.renralix.app/app_libs/libluajava.so"));
        assertTrue(SoUpgradeUtil.isFileExist("/"));
    }
}
