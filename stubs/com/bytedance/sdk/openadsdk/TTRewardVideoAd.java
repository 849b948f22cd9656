// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): a rewarded video ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Plays on the main looper after the service's delay, through to the slot's reward unless
 * told otherwise.
 */
public class TTRewardVideoAd {

    private static final String TAG = "TTRewardVideoAd";

    /** How a showing ends. */
    public enum Playback { REWARDED, CLOSED_BEFORE_REWARD, ERROR }

    /** How the next showing ends; it is back to REWARDED once that showing has started. */
    public static Playback sNextPlayback = Playback.REWARDED;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    private final AdSlot mAdSlot;
    private boolean mShown = false;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private RewardAdInteractionListener mListener = null;

    TTRewardVideoAd(AdSlot adSlot) {
        mAdSlot = adSlot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    /** Plays the ad; an ad plays once. */
    public void showRewardVideoAd(Activity activity) {
        if (mShown) {
            Log.e(TAG, "showRewardVideoAd: shown already");
            return;
        }
        mShown = true;
        // The outcome comes from the stub-only sNextPlayback switch rather than from a viewer, and
        // the activity is ignored, unlike the real SDK, which plays the video in its own screen.
        final Playback playback = sNextPlayback;
        final RewardAdInteractionListener listener = mListener;
        sNextPlayback = Playback.REWARDED;
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                if (playback == Playback.ERROR) {
                    listener.onVideoError();
                    return;
                }
                if (playback == Playback.REWARDED) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, mAdSlot.mRewardAmount, mAdSlot.mRewardName);
                }
                listener.onAdClose();
            }
        }, TTAdNative.ANSWER_DELAY_MS);
    }
}
