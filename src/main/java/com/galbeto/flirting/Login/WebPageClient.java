package com.galbeto.flirting.Login;

import android.webkit.WebViewClient;

// Any WebViewClient keeps the page's links inside the WebView instead of a browser.
class WebPageClient extends WebViewClient {

    WebPageClient(WebActivity webActivity) {
    }
}
