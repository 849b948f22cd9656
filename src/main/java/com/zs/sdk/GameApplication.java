/*
 * Creates the app's one ad layer, a TTAdProxy, when the process starts and initialises it from the
 * application; each game screen then fetches that same instance through getAdProxy.
 */
package com.zs.sdk;

import android.app.Application;

import com.zs.sdk.ad.IAdProxy;
import com.zs.sdk.ad.TTAdProxy;

/**
 * The app: creates the ad layer and initialises it.
 */
public class GameApplication extends Application {

    /**
     * Null until onCreate runs; calling onCreate again replaces it with a new proxy.
     */
    private IAdProxy mAdProxy = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mAdProxy = new TTAdProxy();
        mAdProxy.initInApplication(this);
    }

    /** The ad layer the game calls. */
    public IAdProxy getAdProxy() {
        return mAdProxy;
    }
}
