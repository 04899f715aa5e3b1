/*
 * Process-wide singleton that records open BaseActivity pages as a back-stack list, newest first.
 * goToPage either starts a new activity from an intent built from bundle and flags, or with
 * isRecycle finishes pages from the front of the list until the target class is at the front.
 * finishAll and exit close every recorded page, and the static isUIAlive checks tell whether an
 * activity or fragment can still be used for UI work.
 */
package com.renralix.app.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renralix.app.base.activity.BaseActivity;

import java.util.ArrayList;

@SuppressWarnings("all")
public class ActMgr {
    public static final String TAG = ActMgr.class.getSimpleName();
    private static volatile ActMgr self;
    private BaseActivity mHomePage;
    /**
     * addPage inserts at index 0, so index 0 is always the most recently added page.
     */
    private ArrayList<BaseActivity> mJumpTracks = new ArrayList<BaseActivity>();

    private ActMgr() {

    }

    /**
     * Double-checked locking; the volatile field makes sure another thread never sees a half-built
     * instance.
     */
    public static ActMgr getSingleton() {
        if (self == null) {
            synchronized (ActMgr.class) {
                if (self == null) {
                    self = new ActMgr();
                }
            }
        }
        return self;
    }

    public void registerHomePage(BaseActivity act) {
        // A page is set as home only when it is alive and there is no live home page yet; a null
        // or finished home page counts as not alive.
        if (isUIAlive(act) && !isUIAlive(mHomePage)) {
            this.mHomePage = act;
        }
    }


    public void exit(Context context, boolean isProcessKilled) {
        finishAll();
        if (isProcessKilled) {
            // After finishing every page, it kills the package's background processes and then
            // ends this process with System.exit(0).
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        }
    }

    /**
     * 注册某个界面至应用程序跳转轨迹中
     */
    public void addPage(BaseActivity page) {
        if (mJumpTracks != null) {
            // Pages must be added and removed by the activities themselves for recyclePage and
            // finishAll to see them.
            mJumpTracks.add(0, page);
        }
    }

    /**
     * 删除某个界面从应用程序跳转轨迹中
     */
    public void removePage(BaseActivity page) {
        if (mJumpTracks != null && mJumpTracks.contains(page)) {
            mJumpTracks.remove(page);
        }
    }

    /**
     * Generate an intent with intentflags,aim page and bundle.
     */
    private Intent buildInent(BaseActivity fromPage, Class<?> targetPage, Bundle bundle, int flag) {
        Intent intent = new Intent();
        //set data bundle
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        //set flags
        if (flag != 0) {
            intent.setFlags(flag);
        }
        //set Class
        intent.setClass(fromPage, targetPage);
        return intent;
    }

    /**
     * Open the app interface
     *
     * @param fromPage   The source interface
     * @param targetPage Open target page
     * @param bundle     Data package
     * @param flag       flags
     * @param finishThis finish this page after jump
     * @param isRecycle  jump as TypeReset(跳转返回界面)
     */


    public void goToPage(BaseActivity fromPage, Class<?> targetPage, Bundle bundle, int flag, boolean finishThis, boolean isRecycle) {
        logger(fromPage, targetPage, bundle, finishThis);
        // On the recycle path no activity is started, so bundle and flag are not used; the
        // existing target page is brought to the front by finishing the pages above it.
        if (isRecycle) {
            recyclePage(targetPage);
        } else {
            Intent intent = buildInent(fromPage, targetPage, bundle, flag);
            fromPage.startActivity(intent);
        }

        //确保此界面为存活状态
        if (finishThis && ActMgr.isUIAlive(fromPage)) {
            fromPage.finish();
        }
    }

    /**
     * Back to a specified UI
     */
    public void recyclePage(Class<?> targetPage) {

        // Does nothing when the list is empty or its front page is already finishing or destroyed.
        if (mJumpTracks == null || mJumpTracks.size() == 0) {
            return;
        }
        BaseActivity page = mJumpTracks.get(0);
        if (!isUIAlive(page)) {
            return;
        }
        String pageName = page.getClass().getName();
        String targetPageName = targetPage.getName();

        // Matches by class name, so the newest instance of the target class stops the loop. With
        // [C, B, A] and target A, C and B are finished and removed, leaving [A]; if the target is
        // not in the list, every page is finished and the list ends up empty.
        while (mJumpTracks.size() > 0 && !pageName.equals(targetPageName)) {
            if (isUIAlive(page)) {
                page.finish();
            }
            mJumpTracks.remove(0);
            if (mJumpTracks.size() > 0) {
                page = mJumpTracks.get(0);
                pageName = page.getClass().getName();
            }
        }

    }

    /**
     * Close all interfaces in the application
     */
    public void finishAll() {
        // Finishes only the live pages, then empties the list whatever happened to each page.
        for (BaseActivity page : mJumpTracks) {
            if (isUIAlive(page)) {
                page.finish();
            }
        }
        mJumpTracks.clear();
    }

    /**
     * Whether to judge Activity in the existence of survival
     *
     * @param context
     * @return
     */
    public synchronized static boolean isUIAlive(Context context) {
        boolean isAlive = true;
        try {

            // A null context casts without error and the null check then returns false; a context
            // that is not a BaseActivity throws here, the catch leaves the result at true, and it
            // counts as alive.
            BaseActivity activity = (BaseActivity) context;

            if (context == null || activity.isFinishing() || activity.onDestroyed()) {
                isAlive = false;
            }
        } catch (Exception e) {
        }
        return isAlive;
    }

    /**
     * Whether to judge Activity in the existence of survival
     *
     * @param fragment
     * @return
     */
    public synchronized static boolean isUIAlive(Fragment fragment) {
        boolean isAlive = false;
        try {

            // A fragment counts as alive only when it is added, not being removed, not detached,
            // and its activity passes the context check; a null activity gives false.
            if (fragment != null && fragment.isAdded() && !fragment.isRemoving() && !fragment.isDetached()) {

                Activity activity = fragment.getActivity();
                isAlive = isUIAlive(activity);

            }
        } catch (Exception e) {
        }

        return isAlive;
    }

    /**
     * Print跳转轨迹log
     *
     * @param fromPage   The source activity
     * @param toPage     To a specific activity
     */
    public void logger(BaseActivity fromPage, Class<?> toPage, Bundle data, boolean finishThis) {
        // Reads fromPage and toPage without null checks, so goToPage needs both to be non-null.
        LogUtil.i(TAG, new StringBuilder().append("-->From:").append(fromPage.getClass().getName()).append("\n-->Bundle:").append(data == null ? null : data.toString()).append("\n-->To:").append(toPage.getName()).append("\n-->FinishThis：").append(finishThis).append("]").toString());
    }
}
