// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): its ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    /** The stand-in needs no permission. */
    public void requestPermissionIfNecessary(Context context) {
    }

    /** Loads ads for the screen given by context. */
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
