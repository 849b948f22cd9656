// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): a full-screen video ad.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Plays on the main looper after the service's delay, through to its close.
 */
public class TTFullScreenVideoAd {

    private static final String TAG = "TTFullScreenVideoAd";

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private boolean mShown = false;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private FullScreenVideoAdInteractionListener mListener = null;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        mListener = listener;
    }

    /** Plays the ad; an ad plays once. */
    public void showFullScreenVideoAd(Activity activity) {
        if (mShown) {
            Log.e(TAG, "showFullScreenVideoAd: shown already");
            return;
        }
        mShown = true;
        final FullScreenVideoAdInteractionListener listener = mListener;
        // The activity is ignored and nothing is displayed, unlike the real SDK, which opens its
        // own full-screen player; here the video always plays to its end.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onAdClose();
            }
        }, TTAdNative.ANSWER_DELAY_MS);
    }
}
