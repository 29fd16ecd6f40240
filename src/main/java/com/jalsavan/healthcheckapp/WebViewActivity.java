/*
 * Activity that loads the url string extra of its launching intent into a WebView with JavaScript
 * enabled. It forwards its pause and resume calls to that WebView.
 */
package com.jalsavan.healthcheckapp;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WebViewActivity extends Activity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web_view);
        String stringExtra = getIntent().getStringExtra("url");
        WebView view = findViewById(R.id.webview);
        // The WebView is kept in a field because onPause and onResume need it after onCreate
        // returns.
        this.webView = view;
        view.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(stringExtra);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The WebView is paused together with the activity so it stops its work while the activity
        // is not in the foreground.
        this.webView.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resumes the WebView paused in onPause when the activity comes back.
        this.webView.onResume();
    }
}
