/*
 * Builds paths under the app's private data directory for the downloaded libluajava.so library,
 * and checks whether a given path exists.
 */
package com.evvevo;

import android.content.Context;

import java.io.File;

public class SoUpgradeUtil
{
	protected static final String TAG = "SoUpgradeUtil";
	public static final String PREFS_NAME = "library_manager";
	/**
	 * The leading and trailing slashes let this sit directly between the package name and a file
	 * name.
	 */
	public static final String DOWNLOAD_FOLDER = "/app_libs/";
	public static final String DOWNLOAD_PATH = "download_path";
	public static final String LIB_LUJAVA_SO_NAME = "libluajava.so";
	
	
	public static String getDownloadPath(Context context){
		// For example, package com.example gives /data/data/com.example/app_libs/.
		return "/data/data/"+context.getPackageName()+DOWNLOAD_FOLDER;
	}
	public static String getLUJAVASo(Context context){
		return getDownloadPath(context)+LIB_LUJAVA_SO_NAME;
	}
	/**
	 * Returns true for a directory as well as for a file.
	 */
	public static boolean isFileExist(String fileName){
		File file = new File(fileName);
		if(file.exists())
			return true;
		else
			return false;
	}
	
}
