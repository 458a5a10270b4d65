/*
 * Robolectric tests of ExitActivity's app grid, its server answer and the offline copy kept as
 * exit_json, its one-time rate dialog, and its Yes, No and Back handling. AppConfig holds static
 * state (the rate-dialog flag, two links and exitApps) that outlives any activity, so reset sets
 * it to known values before every test. Each test opens the screen through open, which fixes
 * connectivity first and lets queued work finish before returning, and counts the grid through
 * apps.
 */
package iscon.dev.gallery.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;

import iscon.dev.gallery.Device;
import iscon.dev.gallery.Model.AppList;
import iscon.dev.gallery.R;
import iscon.dev.gallery.config.AppConfig;
import iscon.dev.gallery.stubs.AppLinkServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @Before
    public void reset() {
        // True keeps the dialog out of every test that does not clear it itself.
        AppConfig.rateDialogShown = true;
        // The links start at values no answer here uses, so a test sees whether its answer
        // replaced them.
        AppConfig.acLink = "old";
        AppConfig.privacyLink = "oldp";
        AppConfig.exitApps = new ArrayList<>();
    }

    @After
    public void tearDown() {
        Device.closeActivities();
    }

    private ExitActivity open(boolean online) {
        // Connectivity is fixed before the activity starts; the broadcast after it makes any
        // network-change handling run with that state, and idle drains the queued work so the grid
        // is filled before the caller asserts.
        Device.online(online);
        ExitActivity activity = Device.open(ExitActivity.class, null);
        Device.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.idle();
        return activity;
    }

    private static int apps(Activity activity) {
        GridView grid = activity.findViewById(R.id.rvAppList);
        // Visibility is asserted first, so a count of 0 means a shown but empty grid.
        assertEquals(View.VISIBLE, grid.getVisibility());
        return grid.getAdapter().getCount();
    }

    /** Online, the server's apps show, the answer is kept and its links applied; Rate us opens the store. */
    @Test
    public void onlineShowsServerApps() throws Exception {
        // The stub server must run before open so the online request reaches it; finally stops it
        // even when an assertion fails.
        AppLinkServer server = Device.appLinkServer();
        try {
            ExitActivity activity = open(true);
            assertEquals(3, apps(activity));
            // The kept exit_json must match the stub file exactly, since the offline path reads
            // that text back.
            assertEquals(new String(Files.readAllBytes(Paths.get("stubs/data/app_link/iscon_exit.json")), "UTF-8"),
                    AppConfig.getPrefString(activity, "exit_json"));
            assertEquals("market://search?q=pub:Example+Apps+Studio", AppConfig.acLink);
            assertEquals("https://apps.example/privacy.html", AppConfig.privacyLink);
            activity.findViewById(R.id.llRateUs).performClick();
            assertEquals("market://details?id=iscon.dev.gallery", shadowOf(activity).getNextStartedActivity().getDataString());
        } finally {
            server.stop();
        }
    }

    /** Offline: the cached exit_json fills the grid; missing data keeps the apps; empty keys keep the links. */
    @Test
    public void offlineUsesCachedAnswer() {
        // First cached answer: two links and one app, so the grid shows 1 and the links become a1
        // and p1.
        AppConfig.savePrefString(Device.context(), "exit_json",
                "{\"ac_link\":\"a1\",\"privacy_link\":\"p1\",\"data\":[{\"packageName\":\"X\",\"className\":\"c\",\"label\":\"l\"}]}");
        assertEquals(1, apps(open(false)));
        assertEquals("X", AppConfig.exitApps.get(0).getPackageName());
        assertEquals("a1", AppConfig.acLink);
        assertEquals("p1", AppConfig.privacyLink);
        // No data key: the links move to a2 and p2, yet exitApps keeps the one app from the
        // previous open.
        AppConfig.savePrefString(Device.context(), "exit_json", "{\"ac_link\":\"a2\",\"privacy_link\":\"p2\"}");
        open(false);
        assertEquals("a2", AppConfig.acLink);
        assertEquals("p2", AppConfig.privacyLink);
        assertEquals(1, AppConfig.exitApps.size());
        // An empty data array empties the grid, while an empty ac_link and a missing privacy_link
        // leave a2 and p2 untouched.
        AppConfig.savePrefString(Device.context(), "exit_json", "{\"ac_link\":\"\",\"data\":[]}");
        assertEquals(0, apps(open(false)));
        assertEquals("a2", AppConfig.acLink);
        assertEquals("p2", AppConfig.privacyLink);
    }

    /** Online with no answer: exitApps becomes empty and the grid still shows. */
    @Test
    public void failedAnswerEmptiesApps() {
        // A stale entry goes in first, so the empty list afterwards shows the online request with
        // no stub server running cleared exitApps.
        AppConfig.exitApps.add(new AppList());
        assertEquals(0, apps(open(true)));
        assertTrue(AppConfig.exitApps.isEmpty());
    }

    /** The rate dialog shows once; 5 stars opens the store and is remembered; dislike closes it. */
    @Test
    public void rateDialogOnce() {
        AppConfig.rateDialogShown = false;
        open(false);
        // The looper advances a full second before the dialog is looked up, so a show posted with
        // up to that delay has run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.txtDislike).performClick();
        assertFalse(dialog.isShowing());
        open(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same dialog object as before means the reopen showed no new one.
        assertEquals(dialog, ShadowDialog.getLatestDialog());

        AppConfig.rateDialogShown = false;
        ExitActivity activity = open(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txtRate5Star).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("market://details?id=iscon.dev.gallery", shadowOf(activity).getNextStartedActivity().getDataString());
        // With the flag cleared again afterwards, the saved isRate is what keeps the last open
        // from showing another dialog.
        assertTrue(AppConfig.getPrefBoolean(activity, "isRate"));
        AppConfig.rateDialogShown = false;
        open(false);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    /** Yes answers RESULT_OK, No finishes without it and with no rate dialog after, Back is ignored. */
    @Test
    public void buttons() {
        AppConfig.rateDialogShown = false;
        ExitActivity activity = open(false);
        activity.onBackPressed();
        // Back is ignored: the activity is still not finishing.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.txtNo).performClick();
        assertTrue(activity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No dialog was ever shown, even a second after No finished the activity.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        activity = open(false);
        activity.findViewById(R.id.txtYes).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
