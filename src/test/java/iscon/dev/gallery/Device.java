package iscon.dev.gallery;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;

import iscon.dev.gallery.stubs.AppLinkServer;
import iscon.dev.gallery.stubs.MediaStoreProvider;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The device's part in the tests, as Start plays it: media store, network state, app-link server.
 */
public final class Device {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private Device() {
    }

    /** Starts the activity up to visible; {@link #closeActivities()} ends it after the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Ends each opened activity and takes its window away, so that none lays out the next test's folder list. */
    public static void closeActivities() {
        while (!opened.isEmpty()) opened.remove(0).close();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers the media store stand-in and scans the sample pictures and videos into it. */
    public static void fillMediaStore() throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.scan(context(), new File("stubs/data/media"));
    }

    public static void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The app-link server stand-in on the address that the app's setting names; stop it after. */
    public static AppLinkServer appLinkServer() throws IOException {
        return AppLinkServer.start(URI.create(context().getString(R.string.app_link_base)).getPort());
    }

    /** Holds a finger on the view past the long-press time, then lifts it, as a user does. */
    public static void longPress(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Runs the main looper while background tasks and image loads finish on other threads. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }
}
