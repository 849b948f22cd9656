/*
 * Wraps the TTAdSdk library to serve three ad kinds for one activity: a bottom banner, a rewarded
 * video and a full-screen video. Outcomes are reported to script code through
 * JSRunTimeProxy.postMsg. initInApplication must succeed first, because it reads ad ids from
 * manifest meta-data, initializes the SDK and sets mInitialized; initInActivity then creates the
 * TTAdNative loader, attaches a hidden banner container and preloads all three ads. For both video
 * kinds a loading flag and a cached ad field drive one cycle: a load fills the cache, a show uses
 * it, and the close callback clears it and starts the next load. Show requests made before an ad
 * is cached set an auto-show flag, which the load callback honors by posting the show call through
 * the main-thread handler.
 */
package com.zs.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zs.sdk.JSRunTimeProxy;
import com.zs.sdk.MyUtil;

import java.util.List;

public class TTAdProxy extends IAdProxy{

    private static final String TAG = "TTAdProxy";

    /**
     * Throws a RuntimeException until initInApplication has completed successfully; initInActivity
     * goes through here, so calling it first fails with that exception.
     */
    private TTAdManager getTTAdManager(){
        if(!mInitialized){
            throw new RuntimeException("TTAdSdk is not initSdk, please check.");
        }
        return TTAdSdk.getAdManager();
    }

    // 配置
    private boolean mInitialized; //记录SDK是否初始化，防止程序未初始化就被调用
    /**
     * Bound to the main looper; load and render callbacks post showBanner, playVideo and
     * showFullScreenAD through it so that those run on the UI thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    // banner
    private boolean mIsBannerLoading = false;
    /**
     * Holds the rendered express banner view and is set only in onRenderSuccess. While it is
     * non-null, loadBanner sends no request, so once a banner has rendered, later hideBanner calls
     * keep reusing it.
     */
    private View mBannerAd = null;

    // 视频广告
    private boolean mIsRewardVideoValid = true;
    /**
     * Written by onRewardVerify, then read and reset in onAdClose to choose between the
     * videoCompleted and videoInterrupt messages.
     */
    private boolean mIsRewardVideoCompleted = false;
    private boolean mIsRewardVideoLoading = false;
    /**
     * Set when playVideo finds no cached ad; it is cleared only in onAdClose, so it survives a
     * failed load and the next successful load still plays.
     */
    private boolean mIsAutoPlayRewardVideo = false;
    /**
     * Non-null means a loaded ad is ready to show; onAdClose clears it so that the guard in
     * loadRewardVideo lets the next request through.
     */
    private TTRewardVideoAd mRewardVideoAd = null;

    // 插播广告
    private boolean mIsFullScreenAdValid = true;
    private boolean mIsFullScreenAdLoading = false;
    private boolean mIsAutoShowFullScreenAd = false;
    private TTFullScreenVideoAd mFullScreenVideoAd = null;

    private TTAdNative mTTAdNative = null;
    /**
     * Used as the context for the loader and the banner container, and as the host passed to both
     * show calls.
     */
    private Activity mAdActivity = null; //当前显示广告的Activity
    private FrameLayout mBannerLayout = null; // Banner容器

    /**
     * These ids stay empty strings until initInApplication fills them from meta-data.
     */
    private String mBannerAdId = "";
    private String mFullScreenAdId = "";
    private String mRewardVideoAdId = "";

    /**
     * 初始化，需要Application环境，在Application中初始化
     */
    @Override
    public void initInApplication(Application app) {
        // Any exception here is logged and swallowed, which leaves mInitialized false so later
        // getTTAdManager calls throw. Ids are read with getInt and prefixed with "" to make
        // strings, so a missing key reads as 0 and becomes the id "0".
        try {
            ApplicationInfo appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            TTAdConfig config = new TTAdConfig.Builder()
                    .appId("" + appInfo.metaData.getInt("ad.appId") )
                    .appName(appInfo.metaData.getString("ad.appName"))
                    .build();
            TTAdSdk.init(app, config);
            mBannerAdId = "" + appInfo.metaData.getInt("ad.bannerAdId");
            mFullScreenAdId = "" + appInfo.metaData.getInt("ad.fullscreenAdId");
            mRewardVideoAdId = "" + appInfo.metaData.getInt("ad.rewardVideoAdId");
            // The flag is set only after init and id reading succeed, so the permission request on
            // the next line passes the check in getTTAdManager.
            mInitialized = true;
            getTTAdManager().requestPermissionIfNecessary(app);
        } catch (Exception e) {
            Log.e(TAG, "initSdk: " + e.toString());
        }
    }

    /**
     * 传入Activity的回调
     */
    @Override
    public void initInActivity(Activity activity) {
        mAdActivity = activity;
        // Not wrapped in a try block, so an activity passed in before initialization makes this
        // throw.
        mTTAdNative = getTTAdManager().createAdNative(mAdActivity);

        // banner
        mBannerLayout = new FrameLayout(mAdActivity);
        // The container spans the full width with wrapped height, is pinned to bottom-center over
        // the content, and stays GONE until showBanner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, // width
                FrameLayout.LayoutParams.WRAP_CONTENT // height
        );
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mAdActivity.addContentView(mBannerLayout, layoutParams);
        mBannerLayout.setVisibility(View.GONE);
        // Each load method returns without requesting if mTTAdNative is null, so these preloads
        // depend on the loader created above.
        loadBanner();

        // 视频
        loadRewardVideo();

        // 插播
        loadFullScreenAD();
    }

    /**
     * 显示广告横幅
     */
    @Override
    public void showBanner(){
        // The container becomes visible even when no banner is ready yet; when rendering later
        // succeeds, onRenderSuccess sees it visible and posts showBanner again to insert the view.
        Log.e(TAG, "showBanner: ");
        if(mBannerLayout != null){
            mBannerLayout.setVisibility(View.VISIBLE);
        }
        if(mBannerAd != null){
            // Clearing first keeps at most one child, and lets the same view be re-added on
            // repeated calls, since Android rejects adding a view that already has a parent.
            mBannerLayout.removeAllViews();
            mBannerLayout.addView(mBannerAd);
        }
    }

    /**
     * 隐藏广告横幅
     */
    @Override
    public void hideBanner(){
        if(mBannerLayout != null){
            mBannerLayout.setVisibility(View.GONE);
        }

        // This only sends a request when no banner is cached and none is loading, so after a
        // banner has rendered, this call does nothing.
        loadBanner();
    }

    private void loadBanner(){
        // Requests only when the loader exists, no banner is cached and no request is pending.
        if(mTTAdNative != null && mBannerAd == null && !mIsBannerLoading){
            // 请求广告
            WindowManager wm = (WindowManager) mAdActivity.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Width in dp is the pixel width divided by density, truncated to an int; for example
            // 1080 px at density 3.0 gives 360, and at 2.75 gives 392.7, truncated to 392.
            float expressWidth = (int)(dm.widthPixels/dm.density);

            Log.e("wm", "initBannerAD: " + mBannerAdId);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(mBannerAdId)
                    .setSupportDeepLink(true)
                    .setAdCount(1) //请求广告数量为1条
                    .setImageAcceptedSize(600, 260)// 这个参数设置即可，不影响模板广告的size
                    .setExpressViewAcceptedSize(expressWidth, 120)
                    .build();

            // Set before the request; every callback path below leaves it false again.
            mIsBannerLoading = true;
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "onError: " + code + ", " + message );
                    mBannerLayout.removeAllViews();
                    mIsBannerLoading = false;
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    Log.e(TAG, "onBannerAdLoad");
                    if (ads == null || ads.size() == 0) {
                        mIsBannerLoading = false;
                        return;
                    }

                    // If the flag is already false when ads arrive, the container is emptied and
                    // this result is dropped.
                    if(!mIsBannerLoading){
                        mBannerLayout.removeAllViews();
                        return;
                    }
                    mIsBannerLoading = false;

                    TTNativeExpressAd ad = ads.get(0);
                    if (ad == null) {
                        Log.e(TAG, "onError: ad is null");
                        return;
                    }
                    // Carousel interval: 30 seconds.
                    ad.setSlideIntervalTime(30 * 1000);
                    // The usable view arrives later through onRenderSuccess on the listener
                    // attached below.
                    ad.render();

                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.d(TAG, "广告被点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.d(TAG, "广告展示");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The view is cached first; it is attached right away only if the
                            // banner is currently shown, otherwise the next showBanner attaches
                            // it.
                            mBannerAd = view;
                            if(mBannerLayout.getVisibility() == View.VISIBLE) {
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBanner();
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public boolean isBannerLoading(){
        return mIsBannerLoading;
    }

    /**
     * 播放激励视频，广告未加载完成时，加载完成后自动播放
     */
    @Override
    public void playVideo() {
        // Does nothing until initInActivity has created the loader.
        if(mTTAdNative == null){
            return;
        }
        // With no ad ready, playback is deferred: a load is started unless one is running, and the
        // flag makes onRewardVideoAdLoad call playVideo once loading finishes.
        if(mRewardVideoAd == null){
            mIsAutoPlayRewardVideo = true;
            loadRewardVideo();
            return;
        }

        // A fresh listener is installed on every play, replacing any earlier one on the same ad
        // object.
        mRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.e(TAG, "rewardVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.e(TAG, "rewardVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                // Clears the cache and the auto-play flag and starts the next load before
                // reporting. A verified reward posts videoCompleted; closing before verification
                // posts videoInterrupt. The completion flag is then reset for the next video.
                mIsAutoPlayRewardVideo = false;
                mRewardVideoAd = null;
                loadRewardVideo();
                if(mIsRewardVideoCompleted){
                    Log.e(TAG, "rewardVideoAd videoCompleted");
                    JSRunTimeProxy.postMsg("videoCompleted", "videoCompleted");
                }
                else {
                    Log.e(TAG, "rewardVideoAd videoInterrupt");
                    JSRunTimeProxy.postMsg("videoInterrupt", "videoInterrupt");
                }
                mIsRewardVideoCompleted = false;
            }

            @Override
            public void onVideoComplete() {
                Log.e(TAG, "rewardVideoAd complete");
            }

            @Override
            public void onVideoError() {
                Log.e(TAG, "rewardVideoAd error");
                JSRunTimeProxy.postMsg("videoError", "rewardVideoAd error");
                // Marks video ads invalid so that isVideoValid reports false to callers.
                mIsRewardVideoValid = false;
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                Log.e(TAG, "rewardVideoAd reward verify:" + rewardVerify + " amount:" + rewardAmount + " name:" + rewardName);
                // Completion is recorded by a verified reward; onVideoComplete does not set it.
                mIsRewardVideoCompleted = rewardVerify;
            }

            @Override
            public void onSkippedVideo() {
            }
        });

        // The cached ad is kept until onAdClose, so calling again before close shows the same ad
        // object again.
        mRewardVideoAd.showRewardVideoAd(mAdActivity);
    }

    /**
     * 加载奖励视频
     */
    private void loadRewardVideo(){
        // This guard allows at most one request at a time and none while an ad is cached.
        if(mTTAdNative != null && !mIsRewardVideoLoading && mRewardVideoAd == null){
            // 请求广告
            mRewardVideoAd = null;
            mIsRewardVideoLoading = true;

            AdSlot adSlot = new AdSlot.Builder()
                    //广告位id
                    .setCodeId(mRewardVideoAdId)
                    .setSupportDeepLink(true)
                    // 这个参数设置即可，不影响模板广告的size
                    .setImageAcceptedSize(1080, 1920)
                    // 奖励的名称
                    .setRewardName("金币")
                    // 奖励的数量
                    .setRewardAmount(3)
                    // 用户id，这里是设备唯一标识
                    .setUserID(MyUtil.getUDID())
                    // 附加参数
                    .setMediaExtra("media_extra")
                    // 设置广告的方向，值为{@link TTAdConstant#HORIZONTAL}或{@link TTAdConstant#VERTICAL}
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();

            // 加载广告
            mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "rewardVideoAd video error: " + message);
                    // Leaves the cache null and clears the loading flag so a later playVideo or
                    // loadRewardVideo can retry. A pending auto-play request stays armed.
                    mIsRewardVideoValid = false;
                    mIsRewardVideoLoading = false;
                    mRewardVideoAd = null;
                    JSRunTimeProxy.postMsg("videoError", message);
                }

                /**
                 * 视频广告加载到缓存的回调
                 */
                @Override
                public void onRewardVideoCached() {
                    Log.e(TAG, "rewardVideoAd video cached");
                }

                /**
                 * 视频广告加载完成的回调，需要时自动播放
                 */
                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Log.e(TAG, "rewardVideoAd video loaded");
                    // Clears the flag and caches the ad; if playVideo was deferred earlier, the
                    // posted playVideo finds the ad and shows it.
                    mIsRewardVideoLoading = false;
                    mRewardVideoAd = ad;
                    if(mIsAutoPlayRewardVideo){
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                playVideo();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean isVideoValid(){
        return mIsRewardVideoValid;
    }

    @Override
    public void loadFullScreenAD() {
        // Same guard pattern as the rewarded video. When an ad is already cached, the else branch
        // posts fullScreenAdLoaded at once; while a load is running nothing is posted here,
        // because the load callback sends it.
        if(mTTAdNative != null && !mIsFullScreenAdLoading && mFullScreenVideoAd == null){
            mFullScreenVideoAd = null;
            mIsFullScreenAdLoading = true;
            //这里是穿山甲广告申请的ID
            AdSlot adSlot = new AdSlot.Builder()
                    // 广告位ID
                    .setCodeId(mFullScreenAdId)
                    .setSupportDeepLink(true)
                    // 图片尺寸
                    .setImageAcceptedSize(1080, 1920)
                    // 设置广告的方向，值为{@link TTAdConstant#HORIZONTAL}或{@link TTAdConstant#VERTICAL}
                    .setOrientation(TTAdConstant.VERTICAL)
                    .build();

            //加载广告
            mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

                @Override
                public void onError(int code, String message) {
                    Log.e(TAG, "showFullScreenAd onError");
                    // Posts the error, marks full-screen ads invalid and clears the loading flag.
                    // The cache stays null and mIsAutoShowFullScreenAd stays set, so a later
                    // successful load still shows the ad.
                    JSRunTimeProxy.postMsg("fullScreenAdError", message);
                    mIsFullScreenAdValid = false;
                    mIsFullScreenAdLoading = false;
                }

                @Override
                public void onFullScreenVideoCached() {
                    Log.e(TAG, "fullVideoAd video cached");
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    Log.e(TAG, "fullVideoAd video loaded");
                    // Posted on every successful load, including the reload started after each
                    // close.
                    JSRunTimeProxy.postMsg("fullScreenAdLoaded", "");
                    mIsFullScreenAdLoading = false;
                    mFullScreenVideoAd = ad;
                    if(mIsAutoShowFullScreenAd){
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                showFullScreenAD();
                            }
                        });
                    }
                }
            });
        }
        else if(mFullScreenVideoAd != null){
            JSRunTimeProxy.postMsg("fullScreenAdLoaded", "");
        }
    }

    @Override
    public void showFullScreenAD() {
        // Does nothing until initInActivity has created the loader.
        if(mTTAdNative == null){
            return;
        }
        if(mFullScreenVideoAd == null){
            // Deferred like playVideo: a load is started unless one is running, and
            // onFullScreenVideoAdLoad shows the ad once it arrives.
            mIsAutoShowFullScreenAd = true;
            loadFullScreenAD();
            return;
        }

        mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                Log.e(TAG, "fullVideoAd show");
            }

            @Override
            public void onAdVideoBarClick() {
                Log.e(TAG, "fullVideoAd bar click");
            }

            @Override
            public void onAdClose() {
                Log.e(TAG, "fullVideoAd bar close");
                // Clears the auto-show flag and the cache, starts the next load, then tells script
                // code the ad was closed.
                mIsAutoShowFullScreenAd = false;
                mFullScreenVideoAd = null;
                loadFullScreenAD();
                JSRunTimeProxy.postMsg("fullScreenAdClosed", "");
            }

            @Override
            public void onVideoComplete() {
                Log.e(TAG, "fullVideoAd bar complete");
            }

            @Override
            public void onSkippedVideo() {
                Log.e(TAG, "fullVideoAd bar skipped");
            }
        });

        // The cached ad stays set until onAdClose, which is what allows the reload there.
        mFullScreenVideoAd.showFullScreenVideoAd(mAdActivity);
    }

    @Override
    public boolean isFullScreenADValid(){
        // Returns false after any load error; the flag starts true.
        return mIsFullScreenAdValid;
    }
}
