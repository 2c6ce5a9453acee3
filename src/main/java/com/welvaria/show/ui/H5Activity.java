package com.welvaria.show.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.reward.callback.ShowWebViewClient;

/**
 * Shows the web page of an ad (string extra "webUrl"), keeping its links inside.
 */
public class H5Activity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        // The client is set before the first load so every link of the page goes through
        // ShowWebViewClient.
        webView.setWebViewClient(new ShowWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }
}
