package com.chat.goapps.messenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows one watched web app: its url in a WebView, its label as the title and its logo as the
 * action bar icon.
 */
public class MmAppActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_LABEL = "label";
    private static final String EXTRA_LOGO = "logo";

    public static void start(Context context, String url, String label, int logo) {
        context.startActivity(new Intent(context, MmAppActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_LABEL, label)
                .putExtra(EXTRA_LOGO, logo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setTitle(intent.getStringExtra(EXTRA_LABEL));
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setIcon(intent.getIntExtra(EXTRA_LOGO, R.mipmap.fp_facebook));

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient, links open in this WebView instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(intent.getStringExtra(EXTRA_URL));
    }
}
