// Stand-in for the player SDK's analytics service (not rebuilt here): it keeps its settings and sends nothing.
package com.youku.analytics;

import android.content.Context;

public class AnalyticsAgent {
    private static boolean started;
    private static boolean debugMode;
    private static boolean testMode;
    private static boolean logging;

    public static void unionInit(Context context, String clientId, String pid) {
        started = true;
    }

    public static void unionSetDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void unionSetTestMode(boolean test) {
        testMode = test;
    }

    public static void unionIsLogging(boolean isLogging) {
        logging = isLogging;
    }

    public static void unionOnClose() {
        started = false;
    }

    public static boolean isStarted() {
        return started;
    }
}
