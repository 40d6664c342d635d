/*
 * Checks PageRouter's mapping from route strings to screens. It calls openPageByUrl on a live host
 * activity and reads the started intent from the application's shadow. Query parameters such as
 * jwt become intent extras. The web routes all open WebViewActivity with a url and title extra.
 */
package com.fenravo.labour.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageRouterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A real NativePageActivity gives openPageByUrl a context to start activities from.
     */
    private final Activity host = Robolectric.buildActivity(NativePageActivity.class).setup().get();

    private Intent open(String url) {
        // The route doubles as the assertion message, so a failing route names itself.
        assertTrue(url, PageRouter.openPageByUrl(host, url));
        // getNextStartedActivity removes the intent it returns, so each call sees the intent from
        // the route just opened.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertWebPage(String route, String url, String title) {
        Intent intent = open(route);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void eachRouteOpensItsScreenWithItsExtras() {
        Intent tab = open("tab?jwt=j1");
        assertEquals(FlutterPageActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals("j1", tab.getStringExtra("jwt"));

        Intent face = open("faceRecognition?jwt=j2");
        assertEquals(PreviewActivity.class.getName(), face.getComponent().getClassName());
        assertEquals("j2", face.getStringExtra("jwt"));
        // The default false in getBooleanExtra means a missing register flag fails this check.
        assertTrue(face.getBooleanExtra("isResigter", false));

        Intent clock = open("locationClock?jwt=j3");
        assertEquals(ClockDateActivity.class.getName(), clock.getComponent().getClassName());
        assertEquals("j3", clock.getStringExtra("jwt"));

        Intent wallet = open("bindingWallet?jwt=j4");
        assertEquals(ICBCWebViewActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("j4", wallet.getStringExtra("jwt"));

        // In these checks, only the record route carries the jwt into the loaded URL; the rule
        // pages load fixed URLs.
        assertWebPage("webRecord?jwt=j5", "https://app.example/app/page/reCard?jwt=j5", "补卡记录");
        assertWebPage("webCashRule", "https://app.example/app/page/cashRule", "提现规则");
        assertWebPage("webClockIn", "https://app.example/app/page/ClockIn", "打卡规则");
        assertWebPage("webUserRule", "https://app.example/app/page/userRule", "用户协议");
        assertWebPage("webManageRule", "https://app.example/app/page/ManageRule", "规章制度");
    }

    @Test
    public void fragmentRouteAnswersTrueAndUnknownOrNullRoutesFalse() {
        // The fragment route answers true without starting anything. The final null check confirms
        // that none of these three calls started an activity.
        assertTrue(PageRouter.openPageByUrl(host, PageRouter.FLUTTER_FRAGMENT_PAGE_URL));
        assertFalse(PageRouter.openPageByUrl(host, "unknownPage?jwt=j1"));
        assertFalse(PageRouter.openPageByUrl(host, null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
