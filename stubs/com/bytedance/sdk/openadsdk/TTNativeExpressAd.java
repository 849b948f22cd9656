// Stand-in for the Pangle ad SDK (an ad service, not rebuilt here): a banner ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * Renders on the main looper, after the service's delay, into a plain View of the slot's size.
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    private final Context mContext;
    private final AdSlot mAdSlot;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener mListener = null;

    TTNativeExpressAd(Context context, AdSlot adSlot) {
        mContext = context;
        mAdSlot = adSlot;
    }

    /**
     * Does nothing in this stub; the real ad uses the interval to rotate its banners.
     */
    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    /** Answers the listener set by then with the rendered view. */
    public void render() {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                float density = mContext.getResources().getDisplayMetrics().density;
                // A blank View replaces the real rendered ad, and onRenderFail, onAdShow and
                // onAdClicked are never called here.
                View view = new View(mContext);
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        (int) (mAdSlot.mExpressViewWidth * density), (int) (mAdSlot.mExpressViewHeight * density)));
                if (mListener != null) {
                    mListener.onRenderSuccess(view, mAdSlot.mExpressViewWidth, mAdSlot.mExpressViewHeight);
                }
            }
        }, TTAdNative.ANSWER_DELAY_MS);
    }
}
