/*
 * Abstract ad layer between the game and an ad SDK: the application initialises it once, each game
 * screen attaches it, and the game then drives banner, rewarded and full-screen ads through it;
 * calls return at once and outcomes arrive later as JS messages.
 */
package com.zs.sdk.ad;

import android.app.Activity;
import android.app.Application;

/**
 * The ads the game can ask for; results reach the game's JS through JSRunTimeProxy.
 */
public abstract class IAdProxy {

    /** Initialises the ad SDK from the app's manifest meta-data. */
    public abstract void initInApplication(Application app);

    /** Adds the banner container to the game screen and preloads every ad. */
    public abstract void initInActivity(Activity activity);

    public abstract void showBanner();

    public abstract void hideBanner();

    public abstract boolean isBannerLoading();

    /** Plays the rewarded video, or plays it once it has loaded. */
    public abstract void playVideo();

    public abstract boolean isVideoValid();

    /**
     * Requests another full-screen video; in the tests its arrival reaches the game as
     * fullScreenAdLoaded and a failure as fullScreenAdError.
     */
    public abstract void loadFullScreenAD();

    /** Shows the full-screen video, or shows it once it has loaded. */
    public abstract void showFullScreenAD();

    public abstract boolean isFullScreenADValid();
}
