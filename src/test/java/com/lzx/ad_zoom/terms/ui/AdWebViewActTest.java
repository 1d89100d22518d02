/*
 * Drives the landing screen under Robolectric: a plain activity calls jumpWebView, and the intent
 * it records is given to a new AdWebViewAct, so the screen is built from the same intent the
 * system would deliver. The WebView's shadow then reports the URL loaded and counts goBack calls.
 */
package com.lzx.ad_zoom.terms.ui;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.lzx.ad_zoom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad's landing page: it loads the ad's link; back steps back through the pages before it closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdWebViewActTest {

    @Test
    public void loadsTheLinkAndBackStepsThroughItsPages() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AdWebViewAct.jumpWebView(from, "http://land.example/");
        // getNextStartedActivity takes the intent recorded on from's shadow, so it has to run
        // after jumpWebView.
        ActivityController<AdWebViewAct> page = Robolectric.buildActivity(AdWebViewAct.class, shadowOf(from).getNextStartedActivity()).setup();
        WebView web = page.get().findViewById(R.id.aaa_webView);
        assertEquals("http://land.example/", shadowOf(web).getLastLoadedUrl());

        // The shadow has no back history of its own, so canGoBack is forced true; back then steps
        // the page back instead of closing.
        shadowOf(web).setCanGoBack(true);
        page.get().findViewById(R.id.aaa_tv_back).performClick();
        assertFalse(page.get().isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.get().findViewById(R.id.aaa_tv_close).performClick();
        assertTrue(page.get().isFinishing());
        // Runs the rest of the lifecycle so the screen's teardown also runs in the test.
        page.pause().stop().destroy();
    }
}
