/*
 * Drives one run of the app end to end: run starts ApiServer, grants the manifest's permissions
 * and sets the location. It then opens the launcher, applies the route and each tap in order, and
 * prints the result. Every screen started along the way is opened by open and appended to one
 * shared list, so taps always act on the most recently opened screen. After each action, settle
 * pumps the main looper so that replies and newly started activities are in place before follow
 * drains them.
 */
package com.fenravo.labour;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenravo.labour.activity.FaceDetectionActivity;
import com.fenravo.labour.activity.PageRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here: the Application from the manifest, then the
 * launcher activity. Then, as a user would, it grants the permissions the manifest asks for and:
 * -Droute=R  hands R to PageRouter.openPageByUrl, as the Flutter side would;
 * -Dlocation=LAT,LON  puts the device there (Android's LocationManager);
 * -Dface=NAME  shows every camera screen the face NAME;
 * -Dtap=ID,ID  taps these views in turn.
 * It prints each screen that opened, its visible text and the toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // An absent property gives null, and run then skips that step.
        run(System.getProperty("route"), System.getProperty("location"), System.getProperty("face"), System.getProperty("tap"));
    }

    /**
     * Returns the screens in the order they were opened, the launcher first.
     */
    public static List<Activity> run(String route, String location, String face, String taps) throws Exception {
        ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted at once, so the permission checks on
        // the screens pass.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);
        if (location != null) {
            // Expects "LAT,LON", e.g. "10.5,20.25" gives latitude 10.5 and longitude 20.25; a
            // value without a comma throws here.
            String[] latLon = location.split(",");
            setLocation(Double.parseDouble(latLon[0]), Double.parseDouble(latLon[1]));
        }
        List<Activity> screens = new ArrayList<>();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        screens.add(open(launcher, face));
        if (route != null) {
            System.out.println("openPageByUrl(" + route + ") = " + PageRouter.openPageByUrl(screens.get(0), route));
            follow(screens, face);
        }
        for (String tap : taps == null ? new String[0] : taps.split(",")) {
            // Always the last screen opened, even if it has already finished.
            Activity screen = screens.get(screens.size() - 1);
            // The id is looked up by name in the app package; an unknown name gives 0,
            // findViewById then returns null and performClick throws.
            screen.findViewById(screen.getResources().getIdentifier(tap, "id", app.getPackageName())).performClick();
            // Settling first lets replies arrive and queues any activity the tap started before
            // follow looks for it.
            settle();
            follow(screens, face);
        }
        for (Activity screen : screens) {
            System.out.println("== " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (closed)" : ""));
            print(screen.getWindow().getDecorView());
        }
        // Holds every toast shown during the whole run, in order.
        for (Toast toast : shadowOf(app).getShownToasts()) {
            System.out.println("== toast");
            print(toast.getView());
        }
        return screens;
    }

    /**
     * Places the device at the position for both the GPS and the network provider.
     */
    public static void setLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // Both providers are enabled and given the same fix, stamped with the current time, so
        // code reading either one gets the position.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
    }

    /**
     * A 640x480 NV21 camera frame of the face NAME: bright and dark blobs placed by the name.
     */
    public static byte[] faceFrame(String name) {
        int width = 640, height = 480;
        // NV21 size is a full luma plane plus a half-size chroma plane: 640*480*3/2 = 460800
        // bytes. Only the luma plane is written below; the rest stays 0.
        byte[] frame = new byte[width * height * 3 / 2];
        // Seeded by the name's hash, so the same name always gives the same frame.
        Random random = new Random(name.hashCode());
        double[][] blobs = new double[6][];
        for (int i = 0; i < blobs.length; i++) {
            // Each blob holds centre x, centre y, a radius from 40 to 119, and a sign: +1 bright
            // or -1 dark.
            blobs[i] = new double[]{random.nextInt(width), random.nextInt(height), 40 + random.nextInt(80), random.nextBoolean() ? 1 : -1};
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                double level = 128;
                for (double[] blob : blobs) {
                    double distance = ((x - blob[0]) * (x - blob[0]) + (y - blob[1]) * (y - blob[1])) / (blob[2] * blob[2]);
                    // Gaussian falloff: at a bright blob's centre the distance is 0 and the blob
                    // adds 100, so grey 128 becomes 228 if no other blob is near; at one radius it
                    // adds about 37.
                    level += blob[3] * 100 * Math.exp(-distance);
                }
                // Clamped to 0..255 before the byte cast, so overlapping bright blobs do not wrap
                // around to dark.
                frame[y * width + x] = (byte) Math.max(0, Math.min(255, level));
            }
        }
        return frame;
    }

    /**
     * Runs the main looper until the app's requests have had their answers.
     */
    public static void settle() throws InterruptedException {
        // Twenty rounds of idling with 50 ms sleeps give work on other threads about a second to
        // post results back; the final idle runs whatever arrived during the last sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the screen the intent names; a camera screen is then shown the face, if any.
     */
    public static Activity open(Intent intent, String face) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so onResume has already
        // opened the camera.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        if (face != null && screen instanceof FaceDetectionActivity) {
            // The camera field is private to FaceDetectionActivity, so it is read by reflection on
            // that class, which also works for a PreviewActivity instance.
            Field camera = FaceDetectionActivity.class.getDeclaredField("camera");
            camera.setAccessible(true);
            // Delivers one frame to the registered preview callback, onPreviewFrame.
            shadowOf((Camera) camera.get(screen)).invokePreviewCallback(faceFrame(face));
            settle();
        }
        return screen;
    }

    private static void follow(List<Activity> screens, String face) throws Exception {
        Intent next;
        // Drains every intent the app started, in order; screens opened here may start more, and
        // the same loop picks those up.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            screens.add(open(next, face));
        }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so neither it nor its children print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof WebView) {
            WebView web = (WebView) view;
            // Prefers the last url loaded, then the data of the last loadDataWithBaseURL call,
            // else prints nothing after the label.
            System.out.println("  web: " + (shadowOf(web).getLastLoadedUrl() != null ? shadowOf(web).getLastLoadedUrl()
                    : shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
