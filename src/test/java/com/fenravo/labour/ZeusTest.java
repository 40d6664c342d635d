/*
 * Covers Zeus as the shared store for configuration and error routing, and covers SmartToast's
 * toast kinds and centring. The reset after each test puts the toast gravity back to zero and
 * removes any error task. Both live in static fields, so without the reset they would carry into
 * later tests in the same run.
 */
package com.fenravo.labour;

import android.view.Gravity;
import android.widget.Toast;

import com.fenravo.labour.config.ConfigKeys;
import com.fenravo.labour.net.callback.IErrorData;
import com.fenravo.labour.net.callback.IErrorTask;
import com.fenravo.labour.toast.SmartToast;
import com.fenravo.labour.toast.Toasty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ZeusTest {

    @After
    public void reset() {
        Toasty.gravty = 0;
        Zeus.removeConfig(ConfigKeys.ERROR_TASK);
    }

    @Test
    public void smartToastKindsShowTheirTextCentredOnRequest() {
        SmartToast.success("成功");
        SmartToast.error("错误");
        SmartToast.info("提示");
        SmartToast.warn("警告");
        SmartToast.show(R.string.zeus_json_error);
        // Each of the five calls shows one toast, and the last one comes from a string resource.
        // With gravity left at zero, none of the CENTER bits are set.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("数据解析错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowToast.getLatestToast().getGravity() & Gravity.CENTER);

        // showInCenter(true) changes the gravity for later toasts, which is why reset sets it back
        // to zero.
        SmartToast.showInCenter(true);
        SmartToast.show("居中");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("居中", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, toast.getGravity());
    }

    @Test
    public void configIsSharedAndErrorsReachTheErrorTask() {
        // init on the same application returns a builder, and its settings overwrite the values
        // read back through Zeus's getters.
        Zeus.init(Zeus.getApp()).withApiHost("https://other.example").withTimeOut(5L);
        assertEquals("https://other.example", Zeus.getApiHost());
        assertEquals(5L, Zeus.getTimeOut());
        Zeus.setConfig("key", "value");
        assertEquals("value", Zeus.<String>getConfig("key"));
        Zeus.removeConfig("key");
        assertNull(Zeus.getConfig("key"));
        assertEquals("数据解析错误", Zeus.getString(R.string.zeus_json_error));

        List<String> errors = new ArrayList<>();
        // No error task is set yet, so this error is dropped and never shows up in the list
        // checked at the end.
        Zeus.handleError("1", "dropped without a task");
        Zeus.setConfig(ConfigKeys.ERROR_TASK, (IErrorTask) (code, message) -> errors.add(code + " " + message));
        Zeus.handleError("401", "未登录");
        // A null error object adds nothing, so the final list holds only the two real errors.
        Zeus.handleError(null);
        Zeus.handleError(new IErrorData() {
            @Override
            public String getErrorMessage() {
                return "服务器错误";
            }

            @Override
            public String getErrorCode() {
                return "500";
            }
        });
        assertEquals("[401 未登录, 500 服务器错误]", errors.toString());
    }
}
