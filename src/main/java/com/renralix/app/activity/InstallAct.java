/*
 * Hands the package file at SDPATH + APK_PATH to the system installer through FileUtil.openFile,
 * then finishes at once, so this activity never shows a layout of its own.
 */
package com.renralix.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.renralix.app.base.utils.FileUtil;

import java.io.File;

/**
 * 点击"点击安装"通知后打开下载好的安装包
 */
public class InstallAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileUtil.openFile(this, new File(FileUtil.SDPATH + FileUtil.APK_PATH));
        finish();
    }
}
