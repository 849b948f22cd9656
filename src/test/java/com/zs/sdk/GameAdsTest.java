/*
 * Robolectric tests of the whole ad path: each starts GameActivity through GameScreen, lets the
 * stub SDK answer by draining the main looper, and checks the JS calls delivered along with the
 * banner container and the proxy's ready flags. A slot is made to fail by deleting its manifest
 * meta-data before a restart, and a playback outcome is chosen through
 * TTRewardVideoAd.sNextPlayback. Each received() returns only what arrived since the last one, so
 * tests call it once to discard the preload's messages.
 */
package com.zs.sdk;

import static com.zs.sdk.GameScreen.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The jobs of the ad layer, run as the app joins it: the Application and Activity from the
 * manifest, the ad SDK's stand-in answering, the game's JS read from its WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {

    /**
     * The stub's error text when a slot's id is gone from the manifest: that slot's request then
     * carries code id 0, which is not positive.
     */
    private static final String LOAD_ERROR = "invalid code id: 0";

    // App start

    @Test
    public void appStartInitialisesTheSdkWithTheManifestsIds() {
        GameScreen screen = GameScreen.start();
        // Of the three preloads only the full-screen video reports its load to the game; the
        // banner and the rewarded video load silently.
        assertEquals(List.of(js("fullScreenAdLoaded", "")), screen.received());
        assertTrue(screen.mAdProxy.isVideoValid());
        assertTrue(screen.mAdProxy.isFullScreenADValid());
    }

    @Test
    public void appStartWithoutMetaDataLeavesTheSdkUninitialised() {
        RuntimeException e = assertThrows(RuntimeException.class, () -> GameScreen.startWithout(null));
        assertEquals("TTAdSdk is not initSdk, please check.", e.getMessage());
    }

    // Game screen start

    @Test
    public void gameScreenStartAddsTheHiddenBannerAtTheBottomAndPreloads() {
        GameScreen screen = GameScreen.start();
        assertEquals(View.GONE, screen.mBannerLayout.getVisibility());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) screen.mBannerLayout.getLayoutParams()).gravity);
        // Checked before received(): the banner request is still waiting on the stub's delay, so
        // loading stays true until the looper runs.
        assertTrue(screen.mAdProxy.isBannerLoading());
        assertEquals(List.of(js("fullScreenAdLoaded", "")), screen.received());
        assertFalse(screen.mAdProxy.isBannerLoading());
        // Preloaded: each shows at once, with no load of its own
        screen.mAdProxy.showBanner();
        assertEquals(1, screen.mBannerLayout.getChildCount());
        screen.mAdProxy.playVideo();
        assertEquals(List.of(js("videoCompleted", "videoCompleted")), screen.received());
    }

    // Banner

    @Test
    public void bannerShowsTheRenderedBannerAndHides() {
        GameScreen screen = GameScreen.start();
        // Drains the preload so the banner has loaded and rendered before it is shown.
        screen.received();
        screen.mAdProxy.showBanner();
        assertEquals(View.VISIBLE, screen.mBannerLayout.getVisibility());
        assertEquals(1, screen.mBannerLayout.getChildCount());
        screen.mAdProxy.hideBanner();
        assertEquals(View.GONE, screen.mBannerLayout.getVisibility());
        // Hiding after a successful load starts no new request, unlike the failed case below.
        assertFalse(screen.mAdProxy.isBannerLoading());
    }

    @Test
    public void bannerShownBeforeRenderingAppearsOnceRendered() {
        GameScreen screen = GameScreen.start();
        screen.mAdProxy.showBanner();
        // The banner has neither loaded nor rendered yet, so showing leaves the container empty;
        // the view is added when the render answers during received().
        assertEquals(0, screen.mBannerLayout.getChildCount());
        screen.received();
        assertEquals(1, screen.mBannerLayout.getChildCount());
    }

    @Test
    public void bannerLoadFailureClearsLoadingAndHideLoadsAgain() {
        GameScreen screen = GameScreen.startWithout("ad.bannerAdId");
        // The failed banner load sends nothing to the game; only isBannerLoading shows the request
        // is over.
        screen.received();
        assertFalse(screen.mAdProxy.isBannerLoading());
        screen.mAdProxy.showBanner();
        assertEquals(0, screen.mBannerLayout.getChildCount());
        screen.mAdProxy.hideBanner();
        // Hiding with no banner loaded asks for a new one.
        assertTrue(screen.mAdProxy.isBannerLoading());
    }

    // Rewarded video

    @Test
    public void rewardedVideoCompletesAndPreloadsTheNext() {
        GameScreen screen = GameScreen.start();
        screen.received();
        screen.mAdProxy.playVideo();
        assertEquals(List.of(js("videoCompleted", "videoCompleted")), screen.received());
        // Each play uses up its video and asks for the next; received() let that load answer, so
        // the second play finds it ready.
        screen.mAdProxy.playVideo();
        assertEquals(List.of(js("videoCompleted", "videoCompleted")), screen.received());
        assertTrue(screen.mAdProxy.isVideoValid());
    }

    @Test
    public void rewardedVideoAskedForBeforeItLoadedPlaysOnceLoaded() {
        GameScreen screen = GameScreen.start();
        screen.mAdProxy.playVideo();
        // Trace: both preloads answer at 500 ms; the rewarded video then starts the waiting play,
        // whose end is due at 1000 ms, while fullScreenAdLoaded is sent at 500 ms, so it comes
        // first.
        assertEquals(List.of(js("fullScreenAdLoaded", ""), js("videoCompleted", "videoCompleted")),
                screen.received());
    }

    @Test
    public void rewardedVideoClosedBeforeItsRewardInterrupts() {
        GameScreen screen = GameScreen.start();
        screen.received();
        // The stub puts this back to REWARDED once the showing starts, so it shapes only this
        // play.
        TTRewardVideoAd.sNextPlayback = TTRewardVideoAd.Playback.CLOSED_BEFORE_REWARD;
        screen.mAdProxy.playVideo();
        // Closing before the reward sends videoInterrupt alone, never videoCompleted.
        assertEquals(List.of(js("videoInterrupt", "videoInterrupt")), screen.received());
    }

    @Test
    public void rewardedVideoLoadFailureSendsVideoErrorForItsSlotAlone() {
        GameScreen screen = GameScreen.startWithout("ad.rewardVideoAdId");
        // The failed rewarded load is reported before the full-screen load because both wait the
        // same delay and its request was made first.
        assertEquals(List.of(js("videoError", LOAD_ERROR), js("fullScreenAdLoaded", "")), screen.received());
        assertFalse(screen.mAdProxy.isVideoValid());
        assertTrue(screen.mAdProxy.isFullScreenADValid());
        // Playing after the failed load asks for a new load
        screen.mAdProxy.playVideo();
        // The new load fails the same way and sends a second videoError.
        assertEquals(List.of(js("videoError", LOAD_ERROR)), screen.received());
    }

    @Test
    public void rewardedVideoPlaybackErrorSendsVideoError() {
        GameScreen screen = GameScreen.start();
        screen.received();
        TTRewardVideoAd.sNextPlayback = TTRewardVideoAd.Playback.ERROR;
        screen.mAdProxy.playVideo();
        assertEquals(List.of(js("videoError", "rewardVideoAd error")), screen.received());
        assertFalse(screen.mAdProxy.isVideoValid());
    }

    // Full-screen video

    @Test
    public void fullScreenVideoShowsClosesAndLoadsTheNextWhichLoadReportsAgain() {
        GameScreen screen = GameScreen.start();
        screen.received();
        screen.mAdProxy.showFullScreenAD();
        // Each close starts the next load, so fullScreenAdLoaded follows the close; the explicit
        // load below reports loaded again and the next show uses that new ad.
        assertEquals(List.of(js("fullScreenAdClosed", ""), js("fullScreenAdLoaded", "")), screen.received());
        screen.mAdProxy.loadFullScreenAD();
        assertEquals(List.of(js("fullScreenAdLoaded", "")), screen.received());
        screen.mAdProxy.showFullScreenAD();
        assertEquals(List.of(js("fullScreenAdClosed", ""), js("fullScreenAdLoaded", "")), screen.received());
    }

    @Test
    public void fullScreenVideoShownBeforeItLoadedShowsOnceLoaded() {
        GameScreen screen = GameScreen.start();
        screen.mAdProxy.showFullScreenAD();
        // Trace: the load answers at 500 ms and the waiting show starts; the show closes at 1000
        // ms, and the reload it starts answers at 1500 ms.
        assertEquals(List.of(js("fullScreenAdLoaded", ""), js("fullScreenAdClosed", ""),
                js("fullScreenAdLoaded", "")), screen.received());
    }

    @Test
    public void fullScreenVideoLoadFailureSendsFullScreenAdError() {
        GameScreen screen = GameScreen.startWithout("ad.fullscreenAdId");
        assertEquals(List.of(js("fullScreenAdError", LOAD_ERROR)), screen.received());
        assertFalse(screen.mAdProxy.isFullScreenADValid());
        assertTrue(screen.mAdProxy.isVideoValid());
        // Showing after the failed load asks for a new load
        screen.mAdProxy.showFullScreenAD();
        assertEquals(List.of(js("fullScreenAdError", LOAD_ERROR)), screen.received());
    }

    // Messages to the game

    @Test
    public void messagesFromAnyThreadReachTheGameOnTheMainThreadInOrderAndIntact() throws Exception {
        GameScreen screen = GameScreen.start();
        screen.received();
        Thread sdkThread = new Thread(() -> {
            JSRunTimeProxy.postMsg("videoError", "ad \"x\" isn't\\here");
            JSRunTimeProxy.postMsg("videoInterrupt", "videoInterrupt");
        });
        sdkThread.start();
        sdkThread.join();
        // Posting from another thread evaluates nothing yet: the scripts wait on the main looper
        // until received() runs it.
        assertTrue(screen.mWebView.mEvaluated.isEmpty());
        // Built by hand because js() does no escaping: quote turns " into \" and \ into \\ and
        // leaves the apostrophe as it is.
        assertEquals(List.of(JSRunTimeProxy.JS_RECEIVER + "(\"videoError\", \"ad \\\"x\\\" isn't\\\\here\");",
                js("videoInterrupt", "videoInterrupt")), screen.received());
    }
}
