// Stand-in for the player SDK's analytics service (not rebuilt here): it only knows whether it was
// started, and sends nothing.
package com.youku.analytics;

import android.content.Context;

public class AnalyticsAgent {
    private static boolean started;

    public static void unionInit(Context context, String clientId, String pid) {
        started = true;
    }

    public static void unionSetDebugMode(boolean debug) {
    }

    public static void unionSetTestMode(boolean test) {
    }

    public static void unionIsLogging(boolean isLogging) {
    }

    public static void unionOnClose() {
        started = false;
    }

    public static boolean isStarted() {
        return started;
    }
}
