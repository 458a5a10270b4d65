/*
 * Runs an exit confirmation screen. Yes finishes with RESULT_OK, No finishes with no result set,
 * the rate-us area opens the store page, and back is ignored. A grid can show other apps from
 * AppConfig.exitApps. That list is filled by SplashLoader through onDataLoaded, or from JSON
 * cached in preferences under "exit_json". A rate dialog may open shortly after creation. A
 * NetworkChangeReceiver is registered in onResume and unregistered in onPause.
 */
package iscon.dev.gallery.Activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import iscon.dev.gallery.Adapter.AppListAdapter;
import iscon.dev.gallery.Model.AppList;
import iscon.dev.gallery.R;
import iscon.dev.gallery.config.AppConfig;
import iscon.dev.gallery.receiver.NetworkChangeReceiver;
import iscon.dev.gallery.remote.SplashLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends AppCompatActivity implements View.OnClickListener, SplashLoader.SplashListener {

    private LinearLayout llRateUs;
    private GridView appGrid;
    private GridLayoutManager gridLayoutManager;
    private AppListAdapter appAdapter;
    private SplashLoader splashLoader;
    private NetworkChangeReceiver networkReceiver;
    private TextView txtYes, txtNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        splashLoader = new SplashLoader();
        initViews();
        // The rate dialog appears at most once per process, because showRateDialog sets
        // AppConfig.rateDialogShown. It never appears after the user chose to rate, because of the
        // isRate preference. It opens 1000 ms after creation, unless Yes or No ended the screen.
        if (!AppConfig.rateDialogShown && !AppConfig.getPrefBoolean(ExitActivity.this, "isRate")) {
            // The delayed task runs on the main thread. The isFinishing check stops it from
            // opening a dialog on a screen that is already closing.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!isFinishing())
                        showRateDialog(ExitActivity.this);
                }
            }, 1000);

        }
        gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
    }

    private void initViews() {
        appGrid = findViewById(R.id.rvAppList);
        txtYes = findViewById(R.id.txtYes);
        txtYes.setOnClickListener(this);
        txtNo = findViewById(R.id.txtNo);
        txtNo.setOnClickListener(this);
        llRateUs = findViewById(R.id.llRateUs);
        llRateUs.setOnClickListener(this);
    }

    /**
     * Each call builds a new adapter, so the grid always reflects the list passed in most
     * recently.
     */
    private void showAppList(ArrayList<AppList> appList) {
        appGrid.setVisibility(View.VISIBLE);
        appAdapter = new AppListAdapter(this, appList);
        appGrid.setAdapter(appAdapter);

    }


    /**
     * When online, the list already in memory is shown at once, and a fresh request follows whose
     * result arrives through onDataLoaded. When offline, the cached JSON is used instead.
     */
    public void loadExitData() {
        if (AppConfig.isNetworkAvailable(this)) {

            if (AppConfig.exitApps.size() > 0) {
                showAppList(AppConfig.exitApps);
            }

            requestAppLinks(true);
        } else {
            loadCachedExitJson();
        }

    }

    /**
     * The flag selects the exit or splash link path, and SplashLoader passes it back to
     * onDataLoaded. Every call here passes true.
     */
    private void requestAppLinks(boolean isExit) {
        if (isExit) {
            splashLoader.loadSplash(ExitActivity.this, "app_link/iscon_exit/", isExit);
        } else {
            splashLoader.loadSplash(ExitActivity.this, "app_link/iscon_splash/", isExit);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new receiver is created on every resume; the unregister in onPause keeps registrations
        // paired.
        networkReceiver = new NetworkChangeReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored on this screen.
    }

    @Override
    public void onDataLoaded(ArrayList<AppList> appList, boolean isExit) {
        // Only exit responses update the list. A null list becomes an empty one, so the grid is
        // cleared instead of keeping stale entries.
        if (isExit) {
            if (appList != null) {
                AppConfig.exitApps = appList;

            } else {
                AppConfig.exitApps = new ArrayList<>();
            }
            showAppList(AppConfig.exitApps);
        }
    }


    /**
     * The cached object may carry ac_link and privacy_link, which replace the AppConfig values
     * only when non-empty. It must carry a "data" array. If "data" is missing, JSONException is
     * caught and logged, the list stays as it was, and any links already read are kept. Example:
     * {"ac_link":"x","data":[]} updates acLink and shows an empty grid.
     */
    private void loadCachedExitJson() {
        String cachedJson = AppConfig.getPrefString(this, "exit_json");
        if (!TextUtils.isEmpty(cachedJson)) {
            try {
                JSONObject jobj = new JSONObject(cachedJson);

                if (jobj.optString("ac_link") != null && !TextUtils.isEmpty(jobj.optString("ac_link"))) {
                    AppConfig.acLink = jobj.optString("ac_link");
                }
                if (jobj.optString("privacy_link") != null && !TextUtils.isEmpty(jobj.optString("privacy_link"))) {
                    AppConfig.privacyLink = jobj.optString("privacy_link");
                }
                JSONArray jsonArray = jobj.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    AppConfig.exitApps = splashLoader.parseApps(jsonArray);
                    showAppList(AppConfig.exitApps);
                } else {
                    AppConfig.exitApps = new ArrayList<>();
                    showAppList(AppConfig.exitApps);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.txtYes) {
            // RESULT_OK lets the launching screen tell Yes apart from No, which leaves the result
            // unset.
            setResult(RESULT_OK);
            finish();
        } else if (view.getId() == R.id.txtNo) {
            finish();
        } else if (view.getId() == R.id.llRateUs) {
            openPlayStore();
        }
    }

    public void openPlayStore() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The shown flag is set first, so the dialog is not offered again in this process whatever the
     * user picks. The dialog cannot be cancelled, so only its two buttons close it.
     */
    private void showRateDialog(final Context context) {
        AppConfig.rateDialogShown = true;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_us_dailog);
        dialog.setCancelable(false);

        Typeface typeface = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");

        TextView txtRate5Star = dialog
                .findViewById(R.id.txtRate5Star);
        TextView txtDislike = dialog
                .findViewById(R.id.txtDislike);
        TextView txtAppName = dialog
                .findViewById(R.id.txtAppName);
        TextView txtRate1 = dialog.findViewById(R.id.txtRate1);
        TextView txtRate2 = dialog.findViewById(R.id.txtRate2);

        txtAppName.setText("Like " + getString(R.string.app_name));

        txtRate1.setTypeface(typeface);
        txtRate2.setTypeface(typeface);
        txtAppName.setTypeface(typeface);
        txtRate5Star.setTypeface(typeface);
        txtDislike.setTypeface(typeface);

        txtRate5Star.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isRate is saved before the store launch, so later exit screens skip the dialog
                // even if no store app opens. The finally block dismisses the dialog in both
                // cases.
                AppConfig.savePrefBoolean(ExitActivity.this, "isRate", true);
                try {
                    final Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                } finally {
                    dialog.dismiss();
                }
            }
        });

        txtDislike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dislike saves nothing, so the dialog can be offered again in a later process.
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
