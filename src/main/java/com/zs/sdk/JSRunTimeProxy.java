/*
 * Delivers native events to the game as calls of its JS receiver, run in the WebView the game
 * screen registered. Any thread may post: the script is built on the caller's thread and run
 * through the main looper, where the WebView is read at run time, so a message whose turn comes
 * while no WebView is set is logged and dropped.
 */
package com.zs.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Hands messages to the game's JavaScript, which runs in the game screen's WebView.
 */
public class JSRunTimeProxy {

    private static final String TAG = "JSRunTimeProxy";

    /** The game's JS function that receives every message as (msg, data). */
    public static final String JS_RECEIVER = "onNativeMsg";

    /**
     * Static and shared by all callers; a later setWebView replaces the earlier view.
     */
    private static WebView sWebView = null;

    /**
     * The WebView the game runs in; the game screen hands it on when it is created.
     */
    public static void setWebView(WebView webView) {
        sWebView = webView;
    }

    /**
     * Calls the game's receiver with msg and data, on the main thread and in the order posted.
     */
    public static void postMsg(String msg, String data) {
        // JSONObject.quote makes each string a JS string literal, escaping quotes and backslashes:
        // data ad "x" isn't\here becomes "ad \"x\" isn't\\here", so any text arrives intact.
        final String js = JS_RECEIVER + "(" + JSONObject.quote(msg) + ", " + JSONObject.quote(data) + ");";
        // A WebView must be called on the thread that created it, the main thread, so the script
        // is posted there rather than run on the caller's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sWebView == null) {
                    Log.e(TAG, "postMsg: no WebView for " + js);
                    return;
                }
                sWebView.evaluateJavascript(js, null);
            }
        });
    }
}
