/*
 * Checks the start-up path driven by Start.run: the application fills in Zeus's shared
 * configuration, the launcher opens the tab container, and a tab route with a jwt reaches the
 * Flutter container. Each test reads the returned list of activities by index and checks the text
 * each page puts in its content view.
 */
package com.fenravo.labour;

import android.app.Activity;
import android.widget.TextView;

import com.fenravo.labour.activity.FlutterPageActivity;
import com.fenravo.labour.activity.HttpURl;
import com.fenravo.labour.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationSetsUpZeusAndLauncherOpensTabContainer() throws Exception {
        // With every argument null, the returned list holds only the launcher screen.
        List<Activity> screens = Start.run(null, null, null, null);

        // Zeus must hold the very application instance the test runtime created, not a copy.
        assertSame(RuntimeEnvironment.getApplication(), Zeus.getApp());
        assertEquals(HttpURl.httpBaseUrl, Zeus.getApiHost());
        assertEquals(30L, Zeus.getTimeOut());
        assertEquals(500L, Zeus.getClickIntervalTime());
        assertEquals(1, screens.size());
        MainActivity main = (MainActivity) screens.get(0);
        assertEquals("tab", main.getContainerName());
        assertEquals("Flutter container tab null", pageText(main));
    }

    @Test
    public void tabRouteHandsJwtToFlutterContainer() throws Exception {
        // Index 0 is the launcher, so the screen opened by the route is at index 1.
        List<Activity> screens = Start.run("tab?jwt=j1", null, null, null);

        FlutterPageActivity page = (FlutterPageActivity) screens.get(1);
        assertEquals("j1", page.getContainerParams().get("jwt"));
        assertEquals("Flutter container tab {jwt=j1}", pageText(page));
    }

    /**
     * The container's text is read from the first child of the content view, where a null
     * parameter map prints as null.
     */
    private static String pageText(Activity page) {
        android.view.ViewGroup content = page.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }
}
