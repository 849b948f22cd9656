// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): its constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    /** A video ad in portrait. */
    public static final int VERTICAL = 1;
}
