/*
 * Robolectric shadow for WebView that keeps its base behaviour but records every script passed to
 * evaluateJavascript, for GameScreen.received() to read and clear.
 */
package com.zs.sdk;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView, keeping every script the game's page was given, in order.
 */
@Implements(WebView.class)
public class ShadowGameWebView extends ShadowWebView {

    final List<String> mEvaluated = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        mEvaluated.add(script);
    }
}
