/*
 * Follows face registration and face-checked clock-in through Start.run, passing a face name and
 * the name of the button to press. Registration goes through the faceRecognition route to
 * PreviewActivity. Clocking in from the clock screen opens FaceDetectionActivity at index 2, and
 * its intent carries any stored face feature. Each test instance uses its own jwt, so no face
 * registered in another test is visible.
 */
package com.fenravo.labour.activity;

import android.app.Activity;
import android.content.Intent;

import com.fenravo.labour.R;
import com.fenravo.labour.Start;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceStepTest {
    private static final String INSIDE = "31.2310,121.4740";
    private final String jwt = "face-" + System.nanoTime();

    @After
    public void resetServerClock() {
        System.clearProperty("stub.server.time");
    }

    /**
     * Noon falls in the middle window, so the sign goes out with describe 2 and the clock screen
     * shows the middle label.
     */
    private List<Activity> clockIn(String face) throws Exception {
        System.setProperty("stub.server.time", "2026-12-18 12:00:00");
        return Start.run("locationClock?jwt=" + jwt, INSIDE, face, "tb_sign");
    }

    @Test
    public void registrationStoresTheFaceFeature() throws Exception {
        // Before any registration, the detection screen gets no faceFeature extra.
        assertNull(clockIn(null).get(2).getIntent().getStringExtra("faceFeature"));

        Activity preview = Start.run("faceRecognition?jwt=" + jwt, null, "alice", "tb_capture").get(1);
        assertTrue(preview instanceof PreviewActivity);
        // The preview screen finishes itself once the face is stored.
        assertTrue(preview.isFinishing());
        assertEquals("人脸注册成功！", ShadowToast.getTextOfLatestToast());

        assertNotNull(clockIn(null).get(2).getIntent().getStringExtra("faceFeature"));
    }

    @Test
    public void matchingFaceClocksInAndClosesClockScreenOtherFaceSendsNothing() throws Exception {
        Start.run("faceRecognition?jwt=" + jwt, null, "alice", "tb_capture");

        // A face other than the registered one leaves both screens open and shows no success
        // toast.
        List<Activity> stranger = clockIn("bob");
        assertTrue(stranger.get(2) instanceof FaceDetectionActivity);
        assertFalse(stranger.get(2).isFinishing());
        assertFalse(stranger.get(1).isFinishing());
        assertFalse(ShadowToast.showedToast("打卡成功！"));

        List<Activity> owner = clockIn("alice");
        Intent sign = owner.get(2).getIntent();
        // The detection intent carries the user, the middle-window code and the server's clock
        // date.
        assertEquals(jwt + " 2 2026-12-18", sign.getStringExtra("jwt") + " " + sign.getStringExtra("describe") + " " + sign.getStringExtra("clockDate"));
        assertEquals("中间打卡", ((android.widget.TextView) owner.get(1).findViewById(R.id.tb_sign)).getText().toString());
        assertTrue(owner.get(2).isFinishing());
        assertTrue(owner.get(1).isFinishing());
        assertTrue(ShadowToast.showedToast("打卡成功！"));
    }

    @Test
    public void registerModeSignRegistersTheFaceThenClocksIn() throws Exception {
        Activity host = clockIn(null).get(0);
        // Passing true opens the clock screen in register mode. Start.open turns the started
        // intent into a live activity with no face.
        ClockDateActivity.open(host, true, jwt);
        Activity clock = Start.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), null);
        clock.findViewById(R.id.tb_sign).performClick();
        // In register mode, the sign button starts PreviewActivity instead of detection, carrying
        // the same describe code and date.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2 2026-12-18", intent.getStringExtra("describe") + " " + intent.getStringExtra("clockDate"));

        Activity preview = Start.open(intent, "carol");
        preview.findViewById(R.id.tb_capture).performClick();
        // settle lets registration and the sign request complete before the toast and the
        // finishing state are checked.
        Start.settle();
        assertTrue(ShadowToast.showedToast("打卡成功！"));
        assertTrue(preview.isFinishing());
        assertTrue(clock.isFinishing());
    }

    @Test
    public void captureBeforeAnyFrameAndUnregisteredFaceToast() throws Exception {
        // With no face presented, the capture finds no frame, so the screen stays open and asks
        // the user to retry.
        Activity preview = Start.run("faceRecognition?jwt=" + jwt, null, null, "tb_capture").get(1);
        assertFalse(preview.isFinishing());
        assertEquals("未获取到图像，请对准镜头后重试", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceDetectionActivity.class).putExtra("jwt", jwt);
        // Opened directly for a user with no registered face, detection closes at once with a
        // toast.
        Activity detection = Robolectric.buildActivity(FaceDetectionActivity.class, intent).setup().get();
        assertTrue(detection.isFinishing());
        assertEquals("您还未注册人脸，请先注册人脸！", ShadowToast.getTextOfLatestToast());
    }
}
