// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): the app's registration.
package com.bytedance.sdk.openadsdk;

/**
 * The app's id and name at the ad service.
 */
public class TTAdConfig {

    String mAppId = "";
    String mAppName = "";

    public static class Builder {

        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
