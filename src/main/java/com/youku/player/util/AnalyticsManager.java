/*
 * Starts and stops an analytics SDK through static, process-wide state. When the isOpen switch is
 * on, init checks that Profile.pid and YoukuPlayerProfile.CLIENT_ID are non-empty. It then passes
 * them to AnalyticsAgent and applies the debug, test-host and logging flags from
 * YoukuPlayerProfile. close reaches the SDK only after an init has completed.
 */
package com.youku.player.util;

import android.content.Context;
import android.text.TextUtils;

import com.baseproject.utils.Logger;
import com.youku.analytics.AnalyticsAgent;
import com.youku.player.YoukuPlayerProfile;
import com.youku.player.goplay.Profile;

import java.security.InvalidParameterException;

/**
 * Analytics
 * 
 */

public class AnalyticsManager {
	private static final String TAG = AnalyticsManager.class.getSimpleName();

	private static boolean isOpen = true;

	private static boolean isInitialed = false;

	public static void init(Context context) {
		if (isOpen) {
			Logger.d(TAG, "init cloud analytics sdk");
			if (TextUtils.isEmpty(Profile.pid)) {
				throw new InvalidParameterException(
						"the pid parameter is invalid, please set pid first");
			}
			if (TextUtils.isEmpty(YoukuPlayerProfile.CLIENT_ID)) {
				throw new InvalidParameterException(
						"the client_id is invalid, please set client_id before initial");
			}
			AnalyticsAgent.unionInit(context, YoukuPlayerProfile.CLIENT_ID,
					Profile.pid);
			AnalyticsAgent
					.unionSetDebugMode(YoukuPlayerProfile.analytics_log);
			// 如果需要使用测试环境,请设置参数值为true
			AnalyticsAgent.unionSetTestMode(YoukuPlayerProfile.analytics_test_host);
			// 如果需要对release包进行打印日志
			AnalyticsAgent.unionIsLogging(YoukuPlayerProfile.analytics_sd_log);
			// Set only after every check and SDK call succeeds, so a throw on a missing ID leaves
			// close a no-op.
			isInitialed = true;
		}
	}

	public static void close() {
		if (isInitialed) {
			Logger.d(TAG, "close analytics sdk");
			AnalyticsAgent.unionOnClose();
		}
	}
}
