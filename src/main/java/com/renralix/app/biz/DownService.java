/*
 * Downloads an APK from the URL in the start intent, writes it into a folder on external storage,
 * and reports progress through a single notification. onStartCommand reads the url extra and calls
 * downFile, which posts the first notification and starts a worker thread that streams the
 * response into the file. The worker never draws anything itself: it posts numbered messages to
 * mHandler, which shows progress (1), an error text (3), or, after success (0), waits one second
 * (2) and turns the notification into an install prompt. The fields apk, fileLength and downLength
 * are written by the worker and read by the handler.
 */
package com.renralix.app.biz;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.renralix.app.R;
import com.renralix.app.activity.InstallAct;
import com.renralix.app.base.activity.BaseActivity;
import com.renralix.app.base.utils.FileUtil;
import com.renralix.app.base.utils.LogUtil;
import com.renralix.app.base.utils.StringUtil;

import java.io.File;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class DownService extends Service {


    /**
     * Target file of the current download; set on the worker thread, deleted there on failure, and
     * later read by openFile.
     */
    private File apk;
    private String APK_dir;
    private String APK_url;

    /**
     * One builder is reused for every update, so progress, error and install texts replace each
     * other in the same entry; downFile rebuilds it on each start command.
     */
    private NotificationCompat.Builder builder;

    /**
     * Every notify call uses this one id, so each update replaces the previous entry instead of
     * adding a new one.
     */
    private final int NotificationID = 65536;
    private NotificationManager mNotificationManager = null;

    private HttpURLConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    /**
     * Bytes written so far and the server's Content-Length, which is -1 when the server sends
     * none; both are written by the worker and read by the handler when it draws progress.
     */
    private int downLength;
    private int fileLength;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        LogUtil.i("DownService", "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.i("DownService", "onCreate");
        super.onCreate();

        // The folder is prepared once per service instance, before any start command can trigger a
        // download.
        initAPKDir();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("DownService", "onStartCommand");
        // A restart of the sticky service brings no intent, so there is nothing to download.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Each start command begins a new download on its own thread and overwrites APK_url, the
        // shared builder and the progress fields.
        APK_url = intent.getStringExtra("url");
        downFile();
        return super.onStartCommand(intent, flags, startId);
    }

    private void install() {
        // Defers the install prompt by one second: message 2 reaches the handler after 1000 ms and
        // calls openFile with the finished file.
        mHandler.sendEmptyMessageDelayed(2, 1000);
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the service;
     * the worker thread hands work to it only by message code.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    install();
                    break;

                case 1:

                    // Progress is drawn against the raw byte counts; this case is only posted when
                    // fileLength is above zero, so the bar is never indeterminate.
                    builder.setProgress(fileLength, downLength, false);
                    builder.setContentInfo(StringUtil.getPercent(downLength, fileLength));
                    Notification notification = builder.build();
                    // Assigning replaces whatever flags build() set and marks the progress entry
                    // as ongoing, so it cannot be swiped away; the error and install updates do
                    // not set this flag.
                    notification.flags = notification.FLAG_ONGOING_EVENT;
                    mNotificationManager.notify(NotificationID, notification);

                    break;

                case 2:
                    openFile(apk);
                    break;

                case 3:
                    // msg.obj carries the error text the worker chose in its catch block.
                    builder.setContentText((String) msg.obj);
                    mNotificationManager.notify(NotificationID, builder.build());
                    break;

            }
        }
    };

    private void openFile(File f) {
        LogUtil.i("DownService", "openFile");
        try {

            // Tapping the updated entry opens InstallAct; sound and vibration are requested only
            // for this final state.
            builder.setContentText("点击安装");

            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, InstallAct.class), 0);
            builder.setContentIntent(contentIntent);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

            mNotificationManager.notify(NotificationID, builder.build());

            // Also announces completion to receivers of BaseActivity.BASE_ACTION, with INSTALL
            // under the tag extra.
            Intent installBroadcast = new Intent(BaseActivity.BASE_ACTION);
            installBroadcast.putExtra("tag", "INSTALL");
            sendBroadcast(installBroadcast);

        } catch (Exception e) {
            LogUtil.i("DownService", "e===" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void initAPKDir() {
        // The path is the two FileUtil constants joined; mkdirs also creates any missing parent
        // folders.
        APK_dir = FileUtil.SDPATH + FileUtil.RENRALIX_PATH;

        File destDir = new File(APK_dir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
    }

    private void downFile() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setSmallIcon(R.drawable.app_logo);
        builder.setTicker("正在下载新版本");
        builder.setContentTitle("游客帮");
        builder.setContentText("正在下载,请稍后...");

        Notification notification = builder.build();
        notification.flags = notification.FLAG_ONGOING_EVENT;
        // The first notification goes out on the calling thread before the worker starts, marked
        // ongoing the same way as later progress updates.
        mNotificationManager.notify(NotificationID, notification);

        new Thread(new Runnable() {

            @Override
            public void run() {

                FileUtil fileUtil = new FileUtil();

                try {


                    URL url = new URL(APK_url);

                    // Connect and read each wait at most five seconds; a stalled read throws
                    // SocketTimeoutException, which the catch below turns into the timeout text.
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(5 * 1000);
                    connection.setReadTimeout(5 * 1000);
                    if (connection.getReadTimeout() == 5) {

                        builder.setContentText("网络超时");
                        mNotificationManager.notify(NotificationID, builder.build());
                        return;
                    }
                    inputStream = connection.getInputStream();

                    File file = new File(APK_dir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }

                    // Any earlier file with this fixed name is removed, so the new download starts
                    // from an empty file.
                    apk = new File(APK_dir + "/RenraLix.apk");
                    if (apk.exists()) {
                        apk.delete();
                    }

                    fileUtil.createFile(FileUtil.RENRALIX_PATH + "/RenraLix.apk");

                    outputStream = new FileOutputStream(apk);
                    byte buffer[] = new byte[1024 * 4];

                    int readSize = 0;
                    fileLength = connection.getContentLength();
                    downLength = 0;
                    int temp = 0;
                    // div is the byte count of one percent, e.g. fileLength 1,000,000 gives div
                    // 10,000, so with 4096-byte reads an update is posted every third read (12,288
                    // bytes); below 100 bytes div is 0 and every read posts one.
                    int div = fileLength / 100;
                    // Reads to the end of the stream: the length is -1 when the server sends none.
                    while ((readSize = inputStream.read(buffer)) != -1) {
                        downLength += readSize;

                        outputStream.write(buffer, 0, readSize);

                        // update the notification roughly once per percent, when the length is known
                        if (fileLength > 0 && ((downLength - temp) >= div || (fileLength - downLength) < div)) {
                            // The second test covers the tail: once fewer than div bytes remain,
                            // every read posts an update, so the bar reaches the full length.
                            temp = downLength;
                            mHandler.sendEmptyMessage(1);
                        }


                    }

                    // A body shorter than Content-Length counts as a failure; with no length (-1)
                    // this test never fires and whatever arrived is kept.
                    if (downLength < fileLength) {
                        throw new EOFException("download ended at " + downLength + " of " + fileLength);
                    }
                    outputStream.flush();
                    // Message 0 starts the install step, and it is posted only after the whole
                    // body has been written and flushed.
                    mHandler.sendEmptyMessage(0);

                } catch (Exception e) {
                    e.printStackTrace();
                    // The partial file is removed so no incomplete APK is left behind; apk is
                    // still null if the failure came before the file was named.
                    if (apk != null) {
                        apk.delete();
                    }
                    mHandler.obtainMessage(3, e instanceof SocketTimeoutException ? "网络超时" : "下载失败").sendToTarget();
                } finally {
                    // Each stream is closed in its own try, so a failure while closing one skips
                    // neither the other nor the disconnect.
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        }).start();
    }

    @Override
    public void onDestroy() {
        LogUtil.e("DownService-------onDestroy");
        super.onDestroy();
        this.stopSelf();
    }
}
