/*
 * Shows one web page under a title bar, both taken from the Intent_Key_Url and Intent_Key_Title
 * extras that LoginActivity's policy links supply. Page events go to WebPageClient and progress
 * goes to WebProgressClient, and back closes the screen.
 */
package com.galbeto.flirting.Login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galbeto.flirting.BaseActivity;
import com.galbeto.flirting.R;

public class WebActivity extends BaseActivity{
    public void back(View view){
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TextView titleView = (TextView)findViewById(R.id.tv_webview_title);
        WebView webView = (WebView)findViewById(R.id.webView);
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new WebProgressClient(this));
        String url = getIntent().getStringExtra("Intent_Key_Url");
        webView.loadUrl(url);

        String title = getIntent().getStringExtra("Intent_Key_Title");
        titleView.setText(title);

    }
}
