/*
 * Checks the apps grid against the app_labels and app_urls string arrays. It then taps the second
 * cell and starts the MmAppActivity that the tap launched, to confirm the url, label, logo,
 * JavaScript setting and WebViewClient it received.
 */
package com.chat.goapps.messenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchedAppsTest {

    @Test
    public void gridShowsEachAppAndATapOpensItsWebApp() {
        MainActivity activity = AppStart.fromLauncher().get();
        GridView grid = (GridView) ((ViewGroup) AppStart.page(activity, 0)).getChildAt(0);
        String[] labels = activity.getResources().getStringArray(R.array.app_labels);
        String[] urls = activity.getResources().getStringArray(R.array.app_urls);
        assertEquals(labels.length, grid.getAdapter().getCount());
        // Equal counts mean every cell was laid out, so getChildAt(1) below is the second app.
        assertEquals(labels.length, grid.getChildCount());
        ImageView firstLogo = grid.getChildAt(0).findViewById(R.id.logo);
        // fp_facebook is also the logo MmAppActivity falls back to when no logo extra is sent.
        assertEquals(R.mipmap.fp_facebook, shadowOf(firstLogo.getDrawable()).getCreatedFromResId());
        TextView secondLabel = grid.getChildAt(1).findViewById(R.id.app_name);
        assertEquals(labels[1], secondLabel.getText().toString());

        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MmAppActivity.class.getName(), started.getComponent().getClassName());
        // The default of 0 makes a missing "logo" extra fail this check.
        assertEquals(R.mipmap.fp_messenger, started.getIntExtra("logo", 0));

        MmAppActivity webApp = Robolectric.buildActivity(MmAppActivity.class, started).setup().get();
        // MmAppActivity sets the WebView as its content view, so it is the first child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) webApp.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(urls[1], shadowOf(webView).getLastLoadedUrl());
        assertEquals(labels[1], webApp.getTitle());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(webView).getWebViewClient());
    }
}
