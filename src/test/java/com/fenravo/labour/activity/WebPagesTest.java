/*
 * Opens the two web-backed screens through Start.run and checks what each one loads and that its
 * back button finishes it. The plain web screen loads its URL into the layout's WebView. The
 * wallet screen's WebView is the first child of a LinearLayout and is loaded with HTML naming the
 * user.
 */
package com.fenravo.labour.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenravo.labour.R;
import com.fenravo.labour.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void webRouteShowsTitleLoadsUrlAndBackCloses() throws Exception {
        Activity page = Start.run("webUserRule", null, null, null).get(1);

        assertEquals("用户协议", ((TextView) page.findViewById(R.id.atv_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://app.example/app/page/userRule", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.ib_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void walletBindingLoadsUsersPageFromServerAndBackCloses() throws Exception {
        Activity page = Start.run("bindingWallet?jwt=wallet-user", null, null, null).get(1);

        WebView web = (WebView) ((LinearLayout) page.findViewById(R.id.ll_webview)).getChildAt(0);
        // The wallet page is loaded as data with a base URL rather than by URL, so the HTML is
        // read from the last loadDataWithBaseURL call.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<html>") && html.contains("用户：wallet-user"));
        page.findViewById(R.id.go_back).performClick();
        assertTrue(page.isFinishing());
    }
}
