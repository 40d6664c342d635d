/*
 * Shows a single page: open packs url and title as extras, and onCreate puts the title in the bar,
 * wires the back button to finish and loads the url in a WebView with JavaScript on.
 */
package com.fenravo.labour.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenravo.labour.R;

/**
 * Web page with a title bar: the back button closes it, the page loads the given url.
 */
public class WebViewActivity extends AppCompatActivity {

    public static void open(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        AppCompatTextView atv_title = findViewById(R.id.atv_title);
        // A missing title extra gives null, which the text view shows as empty.
        atv_title.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        // JavaScript is off by default in a WebView, so pages that need scripts would not run
        // without this.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接留在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
