/*
 * Shows the linked apps on the launch screen once the device is online. Each onResume registers a
 * NetworkChangeReceiver, which calls loadData. loadData asks SplashLoader for the splash path.
 * SplashLoader answers through onDataLoaded, and that one list fills both the slider pager and the
 * app grid. Start replaces this screen with MainActivity.
 */
package iscon.dev.gallery.Activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import iscon.dev.gallery.Adapter.AppListAdapter2;
import iscon.dev.gallery.Model.AppList;
import iscon.dev.gallery.R;
import iscon.dev.gallery.config.AppConfig;
import iscon.dev.gallery.receiver.NetworkChangeReceiver;
import iscon.dev.gallery.remote.SplashLoader;

import java.util.ArrayList;

/**
 * Launcher screen. Shows the apps from the app-link server as slider pages and as a grid; Start
 * opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity implements SplashLoader.SplashListener {

    private ViewPager sliderPager;
    private GridView appGrid;
    private TextView btnStart;
    private SplashLoader splashLoader;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashLoader = new SplashLoader();
        sliderPager = findViewById(R.id.vpSlider);
        appGrid = findViewById(R.id.gvApps);
        btnStart = findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so Back on MainActivity goes
                // to its exit prompt and never returns here.
                finish();
            }
        });
    }

    /**
     * Called by NetworkChangeReceiver; asks the server for the splash apps only when online.
     */
    public void loadData() {
        if (AppConfig.isNetworkAvailable(this)) {
            // isExit is false, so the loader neither stores exit_json nor changes AppConfig's
            // links; the flag comes back unchanged in onDataLoaded.
            splashLoader.loadSplash(SplashActivity.this, "app_link/iscon_splash/", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is visible, as in ExitActivity.
        networkReceiver = new NetworkChangeReceiver(this);
        // onPause unregisters exactly the instance created here, so registration and
        // unregistration must stay paired across the resume/pause cycle.
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(networkReceiver);
    }

    @Override
    public void onDataLoaded(ArrayList<AppList> appList, boolean isExit) {
        // A null list shows no apps.
        if (!isExit) {
            ArrayList<AppList> apps = appList != null ? appList : new ArrayList<AppList>();
            // Both adapters get the same list: three apps give three slider pages and three grid
            // cells.
            sliderPager.setAdapter(new SliderAdapter(getSupportFragmentManager(), apps));
            appGrid.setAdapter(new AppListAdapter2(this, apps));
        }
    }

    /**
     * One ImageSliderFragment page per app.
     */
    static class SliderAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<AppList> apps;

        SliderAdapter(FragmentManager fm, ArrayList<AppList> apps) {
            super(fm);
            this.apps = apps;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions 0 to getCount() - 1, so get stays in bounds while
            // the list is unchanged.
            return ImageSliderFragment.newInstance(apps.get(position));
        }

        @Override
        public int getCount() {
            // An empty list gives a pager with no pages.
            return apps.size();
        }
    }
}
