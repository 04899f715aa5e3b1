/*
 * Tests the start-up update check and the APK download service. A higher version on the server
 * makes the home screen store that version and ask to update. Accepting starts the download
 * service with the APK URL, and declining finishes the screen. The service saves the file, posts a
 * notification under id 65536 whose text reports install or failure, and offers to install. The
 * update tests reset the shared server to code 1 and name 1.0 in finally, so later tests see no
 * update.
 */
package com.renralix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.renralix.app.AppTest;
import com.renralix.app.R;
import com.renralix.app.base.utils.FileUtil;
import com.renralix.app.base.utils.SharedPreferenceUtil;
import com.renralix.app.biz.DownService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateAndDownloadTest extends AppTest {

    /**
     * Pumps the looper until an alert dialog has been shown and returns the latest one.
     */
    private AlertDialog waitForDialog() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void newerVersionOnServerOffersUpdateThatStartsTheDownload() {
        // The test expects code 5 to count as newer than the running app.
        server.setAppVersion(5, "2.1");
        try {
            BottomActivity activity = Robolectric.buildActivity(BottomActivity.class).setup().get();
            AlertDialog dialog = waitForDialog();
            assertEquals("发现新版本，是否更新？", message(dialog));
            assertEquals(5, SharedPreferenceUtil.getInteger(activity, "APP_CODE", 0));
            assertEquals("2.1", SharedPreferenceUtil.getString(activity, "verName"));

            click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
            Intent service = shadowOf(activity).getNextStartedService();
            assertEquals(DownService.class.getName(), service.getComponent().getClassName());
            // The download URL is the apk_down_url base plus the version name and ".apk".
            assertEquals(activity.getString(R.string.apk_down_url) + "2.1.apk", service.getStringExtra("url"));
        } finally {
            // Restored even when an assert fails, because the static server is shared by every
            // test in the class.
            server.setAppVersion(1, "1.0");
        }
    }

    @Test
    public void declinedUpdateClosesTheApp() {
        server.setAppVersion(5, "2.1");
        try {
            BottomActivity activity = Robolectric.buildActivity(BottomActivity.class).setup().get();
            click(waitForDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
            assertTrue(activity.isFinishing());
        } finally {
            server.setAppVersion(1, "1.0");
        }
    }

    @Test
    public void downloadSavesTheApkNotifiesAndOffersInstall() throws Exception {
        byte[] apk = new byte[20000];
        // Marking the last byte means an all-zero file of the same length fails the byte
        // comparison.
        apk[19999] = 7;
        Files.write(new File("target/api-data/apk/3.0.apk").toPath(), apk);
        Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Context context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, DownService.class)
                .putExtra("url", context.getString(R.string.apk_down_url) + "3.0.apk");
        // startCommand(0, 1) calls onStartCommand with no flags and start id 1.
        Robolectric.buildService(DownService.class, start).create().startCommand(0, 1);

        AlertDialog ask = waitForDialog();
        assertEquals("安装包已下载完成，是否安装？", message(ask));
        File saved = new File(FileUtil.SDPATH + FileUtil.APK_PATH);
        assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the service's notification posted under id 65536.
        Notification done = shadowOf(manager).getNotification(65536);
        assertEquals("点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The progress extra equals the full byte count, 20000, once the whole file has arrived.
        assertEquals(20000, done.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(InstallAct.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());

        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The install intent points at the saved file and carries the package-archive MIME type.
        assertEquals(saved.getPath(), view.getData().getPath());
        assertEquals("application/vnd.android.package-archive", view.getType());

        // Opening InstallAct, the notification's target, starts the install view again for the
        // same file, and the screen finishes itself.
        InstallAct install = Robolectric.buildActivity(InstallAct.class).setup().get();
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(again);
        assertEquals(saved.getPath(), again.getData().getPath());
        assertTrue(install.isFinishing());
    }

    private static String notice() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(65536);
        // Null when nothing has been posted under that id.
        return notification == null ? null : notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private static DownService download(String url) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DownService.class).putExtra("url", url);
        return Robolectric.buildService(DownService.class, start).create().startCommand(0, 1).get();
    }

    @Test
    public void downloadWithoutLengthIsSavedWholeAndAFailedOneIsShown() throws Exception {
        final byte[] apk = new byte[9000];
        apk[8999] = 3;
        // Port 0 lets the system pick a free port, which is read back from the bound address.
        HttpServer noLength = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        noLength.createContext("/", exchange -> {
            // A response length of 0 makes this server use chunked transfer, so no Content-Length
            // is sent and the service must read to end of stream.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        noLength.start();
        try {
            download("http://127.0.0.1:" + noLength.getAddress().getPort() + "/4.0.apk");
            waitFor(() -> "点击安装".equals(notice()));
            assertTrue(java.util.Arrays.equals(apk, Files.readAllBytes(new File(FileUtil.SDPATH + FileUtil.APK_PATH).toPath())));
        } finally {
            noLength.stop(0);
        }

        // A file the server lacks makes the download fail, and the notification text changes to
        // the failure message.
        download(RuntimeEnvironment.getApplication().getString(R.string.apk_down_url) + "missing.apk");
        waitFor(() -> "下载失败".equals(notice()));
    }

    @Test
    public void restartWithoutIntentStopsTheService() {
        DownService service = Robolectric.buildService(DownService.class).create().get();
        // The system passes a null intent when it restarts a sticky service. Here start id 2 is
        // used, and the service is expected to stop itself.
        service.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
