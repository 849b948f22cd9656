// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): its ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * Answers each load on the main looper after ANSWER_DELAY_MS: an error for a code id that is not
 * a positive number, else one ad.
 */
public class TTAdNative {

    /** How long the service takes to answer a load, a render or a showing. */
    static final long ANSWER_DELAY_MS = 500;

    /** The error code of a load whose code id is not a slot's. */
    private static final int ERROR_CODE_ID = 40001;

    /** What every load's listener hears when the load fails. */
    public interface LoadErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends LoadErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener extends LoadErrorListener {
        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends LoadErrorListener {
        void onFullScreenVideoCached();

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        mContext = context;
    }

    /** Later, runs loaded if adSlot's code id is a slot's, else tells listener the load failed. */
    private void answer(final AdSlot adSlot, final LoadErrorListener listener, final Runnable loaded) {
        // The answer comes from the device, with no request to the service, unlike the real SDK,
        // whose loads go over the network and take a varying time.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adSlot.hasValidCodeId()) {
                    loaded.run();
                } else {
                    listener.onError(ERROR_CODE_ID, "invalid code id: " + adSlot.mCodeId);
                }
            }
        }, ANSWER_DELAY_MS);
    }

    public void loadBannerExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        answer(adSlot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(mContext, adSlot)));
            }
        });
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        answer(adSlot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
                // The cached callback follows the load at once here; the real SDK calls it only
                // after the video file has downloaded.
                listener.onRewardVideoCached();
            }
        });
    }

    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        answer(adSlot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
                listener.onFullScreenVideoCached();
            }
        });
    }
}
