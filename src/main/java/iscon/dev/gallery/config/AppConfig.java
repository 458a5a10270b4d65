package iscon.dev.gallery.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import iscon.dev.gallery.Model.AppList;

import java.util.ArrayList;

/**
 * App-wide links and state, with the preferences and the network check that the screens use.
 */
public class AppConfig {

    /**
     * The maker's store page opened by "Our App"; the exit answer's ac_link replaces it.
     */
    public static String acLink = "market://search?q=pub:Iscon+Dev";
    /**
     * Replaced by the exit answer's privacy_link.
     */
    public static String privacyLink = "";
    /**
     * Set once the rate dialog has been shown in this process.
     */
    public static boolean rateDialogShown = false;
    /**
     * The apps shown on the exit screen.
     */
    public static ArrayList<AppList> exitApps = new ArrayList<>();

    private static final String PREFS_NAME = "app_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getPrefBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void savePrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns null when the key was never saved.
     */
    public static String getPrefString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void savePrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
