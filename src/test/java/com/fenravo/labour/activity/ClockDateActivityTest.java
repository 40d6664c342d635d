/*
 * Drives the clock-in screen through Start.run with a fixed server time and a device location,
 * then reads its labels, colours, sign button and map state. The server time is a system property
 * set before each screen opens and cleared after each test, so one test's time cannot leak into
 * the next. The nanosecond clock makes the jwt unique per test instance. bindData is reached by
 * reflection, which lets hand-written SignModel JSON go straight into the screen.
 */
package com.fenravo.labour.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.fenravo.labour.R;
import com.fenravo.labour.Start;
import com.fenravo.labour.model.SignModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockDateActivityTest {
    /**
     * The device location passed to Start.run, which the screen reports as inside the fence.
     */
    private static final String INSIDE = "31.2310,121.4740";
    private final String jwt = "clock-" + System.nanoTime();

    @After
    public void resetServerClock() {
        System.clearProperty("stub.server.time");
    }

    private ClockDateActivity openAt(String time) throws Exception {
        System.setProperty("stub.server.time", "2026-12-18 " + time);
        // The locationClock route opens the clock screen at index 1 of the returned list.
        return (ClockDateActivity) Start.run("locationClock?jwt=" + jwt, INSIDE, null, null).get(1);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int color(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void showsServerRulesAndEnablesSignOnlyInsideFenceAndWindow() throws Exception {
        ClockDateActivity screen = openAt("08:15:00");
        // Both colours come from resources, so the checks follow the theme values rather than
        // fixed ints.
        int normal = screen.getResources().getColor(R.color.normalColor);
        int error = screen.getResources().getColor(R.color.errorColor);

        assertEquals("上班打卡", text(screen, R.id.tb_sign));
        assertEquals("提示：您的班种为-白班。上班打卡时间：07:00-09:00、中间打卡时间：11:30-13:30、下班打卡时间：17:00-19:00。"
                + "打卡地点：上海市黄浦区人民大道200号", text(screen, R.id.atv_notice));
        assertEquals("08", text(screen, R.id.atv_hour));
        assertEquals("15", text(screen, R.id.atv_minute));
        assertEquals("已在指定时间范围内", text(screen, R.id.atv_time_limt));
        assertEquals(normal, color(screen, R.id.atv_time_limt));
        assertEquals("已到达地理位置范围内", text(screen, R.id.atv_address_limt));
        assertEquals(normal, color(screen, R.id.atv_address_limt));
        // Time and place both report the normal state here, so the sign button is enabled.
        assertTrue(screen.findViewById(R.id.tb_sign).isEnabled());
        // The map centres on the fence centre at zoom 16, not on the device position passed in.
        MapStatus status = ((MapView) screen.findViewById(R.id.map)).getMap().getMapStatus();
        assertEquals(16f, status.zoom, 0f);
        assertEquals(31.230416, status.target.latitude, 1e-9);
        assertEquals(121.473701, status.target.longitude, 1e-9);

        // The device moves about 0.009 degrees of latitude north, roughly one kilometre. settle
        // lets the update reach the screen before the labels are read.
        Start.setLocation(31.2400, 121.4737);
        Start.settle();
        assertEquals("未到达地理位置范围内", text(screen, R.id.atv_address_limt));
        assertEquals(error, color(screen, R.id.atv_address_limt));
        assertFalse(screen.findViewById(R.id.tb_sign).isEnabled());
    }

    @Test
    public void planPopupChangesWorkTypeAndReloadsRules() throws Exception {
        // At this hour the day shift has no open window, so the button shows the plain label.
        // After the switch to night, the same hour falls inside the first window.
        ClockDateActivity screen = openAt("20:00:00");
        assertEquals("打卡", text(screen, R.id.tb_sign));

        screen.findViewById(R.id.ib_plan).performClick();
        // The popup's ticks mirror the current shift: day is shown and night is hidden.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.aiv_day).getVisibility());
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.aiv_night).getVisibility());
        popup.findViewById(R.id.ll_night).performClick();
        // settle lets the shift change and the reload of rules finish before the toast, popup and
        // labels are checked.
        Start.settle();

        assertTrue(ShadowToast.showedToast("班种修改成功！"));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(text(screen, R.id.atv_notice).startsWith("提示：您的班种为-夜班。上班打卡时间：19:00-21:00、"));
        assertEquals("上班打卡", text(screen, R.id.tb_sign));
        assertTrue(screen.findViewById(R.id.tb_sign).isEnabled());
    }

    @Test
    public void bindDataRulesForLabelsMissingRulesUnsetFenceAndTimeFlag() throws Exception {
        // This time falls between the day shift's first and middle windows. The time label
        // therefore reports outside, and the button stays disabled even though the location is
        // inside.
        ClockDateActivity screen = openAt("10:00:00");
        assertEquals("打卡", text(screen, R.id.tb_sign));
        assertEquals("未在指定时间范围内", text(screen, R.id.atv_time_limt));
        assertEquals("已到达地理位置范围内", text(screen, R.id.atv_address_limt));
        assertFalse(screen.findViewById(R.id.tb_sign).isEnabled());
        String notice = text(screen, R.id.atv_notice);

        // Without clockRulesInfo, the button label and notice stay as they were, even though
        // describe and workType are set.
        bind(screen, "{describe:'2',workType:'night',clockDateResult:'1'}");
        assertEquals("打卡", text(screen, R.id.tb_sign));
        assertEquals(notice, text(screen, R.id.atv_notice));

        // An empty rules object with a 500 m fence; the device sits about 70 m from its centre.
        // describe picks the label: 2 gives the middle label, 3 the end label.
        String fence = ",clockRulesInfo:{},latStandart:31.230416,lonStandart:121.473701,radius:500,clockDateResult:'1'}";
        bind(screen, "{describe:'2'" + fence);
        assertEquals("中间打卡", text(screen, R.id.tb_sign));
        assertTrue(screen.findViewById(R.id.tb_sign).isEnabled());
        bind(screen, "{describe:'3'" + fence);
        assertEquals("下班打卡", text(screen, R.id.tb_sign));

        // An all-zero centre and radius count as an unset fence and produce the admin toast.
        bind(screen, "{describe:'1',clockRulesInfo:{},latStandart:0,lonStandart:0,radius:0,clockDateResult:'1'}");
        assertEquals("打卡区域未设置，请联系管理员！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutLocationGrantToastsAndFetchesNothing() throws Exception {
        // Built directly rather than through Start.run, so no location permission is granted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClockDateActivity.class).putExtra("jwt", jwt);
        ClockDateActivity screen = Robolectric.buildActivity(ClockDateActivity.class, intent).setup().get();
        Start.settle();

        assertEquals("请开启定位权限", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(screen, R.id.atv_notice));
    }

    /**
     * bindData cannot be called directly from here, so it is found by reflection. Gson's lenient
     * reading accepts the single-quoted, unquoted-key JSON used above.
     */
    private static void bind(ClockDateActivity screen, String json) throws Exception {
        Method bindData = ClockDateActivity.class.getDeclaredMethod("bindData", SignModel.class);
        bindData.setAccessible(true);
        bindData.invoke(screen, new Gson().fromJson(json, SignModel.class));
    }
}
