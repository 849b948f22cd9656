/*
 * Walks the game's side once: starts the app as the tests do, calls each ad method in the order a
 * game might, and after each step drains the main looper and prints the banner container's state
 * and the JS calls that arrived; it asserts nothing.
 */
package com.zs.sdk;

import android.view.View;

import com.zs.sdk.ad.IAdProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The README's example, not part of the test run: the app started as Android starts it, then the
 * game's part, printing what the game's JS receives. Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void playTheGamesPart() {
        GameScreen screen = GameScreen.start();
        IAdProxy ads = screen.mAdProxy;
        print("game screen started", screen);
        ads.showBanner();
        print("showBanner()", screen);
        ads.hideBanner();
        print("hideBanner()", screen);
        ads.playVideo();
        print("playVideo()", screen);
        ads.loadFullScreenAD();
        print("loadFullScreenAD()", screen);
        ads.showFullScreenAD();
        print("showFullScreenAD()", screen);
    }

    /** Lets the ads answer, then prints step, the banner's state and what the game's JS received. */
    private static void print(String step, GameScreen screen) {
        // Drained before the banner is read, so the printed state includes every answer to the
        // step; after showBanner, for instance, it prints shown with one banner view, since the
        // banner loaded during start.
        List<String> received = screen.received();
        String banner = screen.mBannerLayout.getVisibility() == View.VISIBLE ? "shown" : "hidden";
        System.out.println(step + ": banner container " + banner + ", holding "
                + screen.mBannerLayout.getChildCount() + " banner view(s)");
        for (String js : received) {
            System.out.println("    game's JS received: " + js);
        }
    }
}
