/*
 * Chrome client for WebActivity whose progress hook only passes each update on to the default
 * WebChromeClient handling.
 */
package com.galbeto.flirting.Login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressClient extends WebChromeClient {
    final WebActivity webActivity;

    WebProgressClient(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
    }
}
