// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): its entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

/**
 * Initialised once by the app; hands out the ad manager afterwards.
 */
public class TTAdSdk {

    private static final String TAG = "TTAdSdk";

    private static TTAdManager sAdManager = null;

    /**
     * The context is ignored here; the real init starts the SDK with it.
     */
    public static void init(Context context, TTAdConfig config) {
        Log.i(TAG, "init: app " + config.mAppId + " (" + config.mAppName + ")");
        sAdManager = new TTAdManager();
    }

    /** The manager, or null before init. */
    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
