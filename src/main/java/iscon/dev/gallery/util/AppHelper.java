package iscon.dev.gallery.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shared helpers: the settings file, the two asset fonts and a single progress dialog.
 */
public class AppHelper {

    /**
     * The last toast shown by the app, cancelled when the dashboard closes.
     */
    public static Toast toast;

    private static final String PREFS_NAME = "gallery_settings";
    private static ProgressDialog progressDialog;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key was never saved.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void saveString(Context context, String value, String key) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key was never saved.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void applyMontserratFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Montserrat-Regular.otf"));
    }

    public static void applyCustomFont(Context context, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "font3.ttf"));
    }

    /**
     * Shows a progress dialog with the message, replacing one that is already showing.
     */
    public static void showProgress(Context context, String message) {
        hideProgress(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress(Context context) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
