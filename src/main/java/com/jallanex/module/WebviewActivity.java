package com.jallanex.module;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallanex.dto.ConferenceDtel;

/**
 * Shows the website of the conference passed as the "details" extra.
 */
public class WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open inside this screen rather than in another browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        ConferenceDtel conferenceDtel = (ConferenceDtel) getIntent().getSerializableExtra("details");
        webView.loadUrl(conferenceDtel.web_url);
    }
}
