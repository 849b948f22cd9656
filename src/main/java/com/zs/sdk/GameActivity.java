/*
 * Builds the game screen: a WebView with JavaScript on fills the content and is registered with
 * JSRunTimeProxy so ad results can reach the game, then the app's one ad layer attaches to the
 * screen.
 */
package com.zs.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * The game screen: the WebView the game's JS runs in, with the ads over it.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Must come before initInActivity, which adds the banner container after this WebView; the
        // tests find them as content children 1 and 0.
        setContentView(webView);
        JSRunTimeProxy.setWebView(webView);
        ((GameApplication) getApplication()).getAdProxy().initInActivity(this);
    }
}
