/*
 * Test harness for the game screen: builds GameActivity with Robolectric, picks out the recording
 * WebView shadow, the banner container and the ad layer, and gives tests received(), which runs
 * the main looper until nothing is scheduled and hands back the new scripts. startWithout edits
 * the installed manifest's meta-data and reruns the application's onCreate before building the
 * screen.
 */
package com.zs.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zs.sdk.ad.IAdProxy;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The game screen as the app starts it, and what the game's JS receives there.
 */
class GameScreen {

    final IAdProxy mAdProxy;
    final FrameLayout mBannerLayout;
    final ShadowGameWebView mWebView;

    private GameScreen() {
        // setup() takes the activity through create, start and resume, so initInActivity has run
        // and its preload requests are queued.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 is the WebView from setContentView and child 1 the banner container added after
        // it; extract yields a ShadowGameWebView only while that is the shadow Robolectric uses
        // for WebView.
        mWebView = Shadow.extract(content.getChildAt(0));
        mBannerLayout = (FrameLayout) content.getChildAt(1);
        mAdProxy = ((GameApplication) activity.getApplication()).getAdProxy();
    }

    /** Starts the game screen of the app that Robolectric started from the manifest. */
    static GameScreen start() {
        return new GameScreen();
    }

    /**
     * Starts the app again, its manifest without the meta-data entry key (without any meta-data
     * when key is null), then its game screen.
     */
    static GameScreen startWithout(String key) {
        GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();
        ApplicationInfo appInfo = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (key == null) {
            appInfo.metaData = null;
        } else {
            appInfo.metaData.remove(key);
        }
        // Rerunning onCreate on the same application builds a new ad layer that reads the edited
        // meta-data.
        app.onCreate();
        return new GameScreen();
    }

    /**
     * Lets the main looper run all that is due and will be; returns each call the game's JS
     * received since the last look.
     */
    List<String> received() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // runToEndOfTasks runs only what is queued when it starts, and answers post further tasks,
        // such as a render due 500 ms after its load, so the loop repeats until the next scheduled
        // time is zero, meaning nothing is left.
        while (!looper.getNextScheduledTaskTime().isZero()) {
            looper.runToEndOfTasks();
        }
        // Copied before clearing, so each call returns only scripts given since the previous one.
        List<String> calls = new ArrayList<>(mWebView.mEvaluated);
        mWebView.mEvaluated.clear();
        return calls;
    }

    /** The call that hands msg and data to the game's JS. */
    static String js(String msg, String data) {
        // Does no escaping, so it matches what JSONObject.quote produces only for plain text such
        // as the message names used here.
        return JSRunTimeProxy.JS_RECEIVER + "(\"" + msg + "\", \"" + data + "\");";
    }
}
