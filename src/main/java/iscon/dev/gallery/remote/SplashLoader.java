package iscon.dev.gallery.remote;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import iscon.dev.gallery.Model.AppList;
import iscon.dev.gallery.R;
import iscon.dev.gallery.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the linked apps from the app-link server, whose base address is R.string.app_link_base.
 */
public class SplashLoader {

    /**
     * Implemented by the activity that calls loadSplash; isExit is passed back unchanged.
     */
    public interface SplashListener {
        void onDataLoaded(ArrayList<AppList> appList, boolean isExit);
    }

    /**
     * Requests base + path off the main thread. On the exit path the answer is kept as pref
     * exit_json and its non-empty ac_link and privacy_link are applied to AppConfig. The activity,
     * a SplashListener, then gets the parsed data on the main thread, or null when the request or
     * its JSON fails.
     */
    public AsyncTask<Void, Void, String> loadSplash(final Activity activity, String path, final boolean isExit) {
        final String url = activity.getString(R.string.app_link_base) + path;
        return new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return fetch(url);
            }

            @Override
            protected void onPostExecute(String body) {
                ArrayList<AppList> apps = null;
                if (body != null) {
                    try {
                        JSONObject jobj = new JSONObject(body);
                        if (isExit) {
                            AppConfig.savePrefString(activity, "exit_json", body);
                            if (!TextUtils.isEmpty(jobj.optString("ac_link"))) {
                                AppConfig.acLink = jobj.optString("ac_link");
                            }
                            if (!TextUtils.isEmpty(jobj.optString("privacy_link"))) {
                                AppConfig.privacyLink = jobj.optString("privacy_link");
                            }
                        }
                        apps = parseApps(jobj.getJSONArray("data"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ((SplashListener) activity).onDataLoaded(apps, isExit);
            }
        }.execute();
    }

    /**
     * Turns packageName / className / label items into AppList entries.
     */
    public ArrayList<AppList> parseApps(JSONArray jsonArray) throws JSONException {
        ArrayList<AppList> apps = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            AppList app = new AppList();
            app.setPackageName(item.optString("packageName"));
            app.setClassName(item.optString("className"));
            app.setLabel(item.optString("label"));
            apps.add(app);
        }
        return apps;
    }

    /**
     * Returns the body of a 200 answer, or null.
     */
    private static String fetch(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
