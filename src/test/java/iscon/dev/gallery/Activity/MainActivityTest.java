/*
 * Robolectric tests of MainActivity and the DaseBordActivity folder screen it opens: the banner,
 * the Gallery button, Exit on Back, an empty media store and the interstitial ads. The ads and
 * their listeners sit in private fields, so field reads them by reflection, and the interstitial
 * test wraps each listener to record calls in order while still passing them on to the originals.
 */
package iscon.dev.gallery.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import iscon.dev.gallery.Device;
import iscon.dev.gallery.Fragment.InnerViewFragment;
import iscon.dev.gallery.R;
import iscon.dev.gallery.stubs.MediaStoreProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        Device.closeActivities();
    }

    /** Banner only online; Gallery loads folders and opens the dashboard; Back asks Exit, whose OK finishes. */
    @Test
    public void galleryBannerAndExit() throws Exception {
        Device.fillMediaStore();
        // modelImages is static, so it is emptied and the count after Gallery comes only from this
        // load.
        MainActivity.modelImages = new ArrayList<>();
        Device.online(false);
        MainActivity activity = Device.open(MainActivity.class, null);
        AdView banner = activity.findViewById(R.id.adView);
        Device.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.idle();
        // Offline, the banner stays unloaded after the broadcast; only a second broadcast once
        // online loads it.
        assertFalse(banner.isLoaded());
        Device.online(true);
        Device.context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Device.idle();
        assertTrue(banner.isLoaded());

        activity.findViewById(R.id.btnGallery).performClick();
        Device.idle();
        // The filled media store gives two folders.
        assertEquals(2, MainActivity.modelImages.size());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(DaseBordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.onBackPressed();
        ShadowActivity.IntentForResult exit = shadow.getNextStartedActivityForResult();
        assertEquals(ExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        // RESULT_CANCELED from Exit keeps MainActivity open; the second Back answered with
        // RESULT_OK finishes it.
        shadow.receiveResult(exit.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    /** With no pictures: an empty folder list, and the gallery opens on it. */
    @Test
    public void emptyMediaStoreOpensEmptyGallery() {
        // The stub provider is registered under the media authority with no fillMediaStore, so the
        // store holds no images.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity activity = Device.open(MainActivity.class, null);
        activity.findViewById(R.id.btnGallery).performClick();
        Device.idle();
        assertEquals(0, MainActivity.modelImages.size());
        DaseBordActivity dashboard = Device.open(DaseBordActivity.class, null);
        assertEquals(0, ((ListView) dashboard.findViewById(R.id.gv_folder)).getCount());
    }

    /** Drawer Videos and Settings show the AdMob interstitial, a folder tap the Facebook one; each reloads. */
    @Test
    public void interstitials() throws Exception {
        Device.fillMediaStore();
        MainActivity.modelImages = InnerViewFragment.loadFolders(Device.context());
        DaseBordActivity activity = Device.open(DaseBordActivity.class, null);
        final List<String> calls = new ArrayList<>();
        // The activity's AdMob ad and its own listener are read so the wrapper can forward to that
        // listener.
        final InterstitialAd adMob = (InterstitialAd) field(activity, DaseBordActivity.class, "adMobInterstitial");
        final AdListener adMobListener = (AdListener) field(adMob, InterstitialAd.class, "listener");
        // Only opens are recorded; closes are passed on so the activity's close handling, which
        // the loaded checks rely on, still runs.
        adMob.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                calls.add("adMob");
            }

            @Override
            public void onAdClosed() {
                adMobListener.onAdClosed();
            }
        });
        com.facebook.ads.InterstitialAd facebook = (com.facebook.ads.InterstitialAd) field(activity, DaseBordActivity.class, "facebookInterstitial");
        final Object fbListener = field(facebook, com.facebook.ads.InterstitialAd.class, "listener");
        // A dynamic proxy records the name of every Facebook listener call and forwards each to
        // the original.
        facebook.setAdListener((InterstitialAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{InterstitialAdListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(fbListener, args);
                }));

        ListView drawer = activity.findViewById(R.id.listView);
        // Drawer positions 1 and 2 each show the AdMob ad; it is loaded again after each, so both
        // shows find an ad.
        drawer.performItemClick(null, 1, 1);
        Device.idle();
        assertTrue(adMob.isLoaded());
        drawer.performItemClick(null, 2, 2);
        Device.idle();
        assertEquals("[adMob, adMob]", calls.toString());
        assertTrue(adMob.isLoaded());

        drawer.performItemClick(null, 0, 0);
        Device.idle();
        // Position 0 is chosen before clearing, so only the folder tap's calls count.
        calls.clear();
        ListView folders = activity.findViewById(R.id.gv_folder);
        folders.performItemClick(null, 0, 0);
        Device.idle();
        // Displayed, dismissed, then loaded: the Facebook ad reloads after it is dismissed.
        assertEquals("[onInterstitialDisplayed, onInterstitialDismissed, onAdLoaded]", calls.toString());
        assertTrue(facebook.isAdLoaded());
    }

    /**
     * getDeclaredField sees only fields declared in that exact class, so callers pass the
     * declaring class, not the runtime type.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
