/*
 * Runs the main screen: a toolbar with a title, a settings popup button and a delete button, a
 * navigation drawer, and one container where content fragments are swapped. Drawer choices and the
 * popup menu go through showFragment. showFragment sets the title, pops any earlier back-stack
 * entry that has the same tag, and pushes the new fragment under that tag. onBackStackChanged then
 * reads the top fragment's tag to choose the title and the toolbar's navigation icon. Static
 * fields expose this activity and its views to other classes. Back presses clear selection flags
 * in static lists owned by MainActivity and VideosFragment before popping. AdMob and Facebook
 * interstitials are requested in onCreate and requested again each time one is closed.
 */
package iscon.dev.gallery.Activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import iscon.dev.gallery.Fragment.DashboardFragment;
import iscon.dev.gallery.Fragment.FragmentDrawer;
import iscon.dev.gallery.Fragment.InnerViewFragment;
import iscon.dev.gallery.Fragment.SettingsFragment;
import iscon.dev.gallery.Fragment.VideoInnerFragment;
import iscon.dev.gallery.Fragment.VideosFragment;
import iscon.dev.gallery.R;
import iscon.dev.gallery.config.AppConfig;
import iscon.dev.gallery.util.AppHelper;

/**
 * Listens to back-stack changes to keep the toolbar in step with the visible fragment, and
 * receives drawer item clicks from FragmentDrawer.
 */
public class DaseBordActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener, FragmentDrawer.DrawerItemListener {

    public FragmentDrawer navigationDrawer;
    /**
     * These static view references are reassigned in initViews, so they always point at the views
     * of the most recently created instance.
     */
    public static ImageView btnDelete, btnSettingMenu;
    public static TextView lblTitle;
    public static Toolbar toolbar;
    public static DaseBordActivity instance;
    PopupMenu headerPopupMenu;
    DrawerLayout drawerLayout;

    /**
     * Facebook interstitial; it is only shown through showFacebookAd, which checks that an ad is
     * loaded.
     */
    private InterstitialAd facebookInterstitial;
    /**
     * AdMob interstitial ad
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private long backPressedTime = 0L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView because the generated binding looks up
        // txtRate1 in the inflated layout and attaches onClickMenu to it.
        setContentView(R.layout.activity_dashboard);
        ButterKnife.bind(this);


        // Both interstitials are built and their first requests start here, so an ad may be ready
        // by the time a drawer item calls showAdMobAd.
        initAdMobInterstitial(DaseBordActivity.this);
        initFacebookAd(DaseBordActivity.this);
        loadFacebookAd();
        requestAdMobAd();

        drawerLayout = findViewById(R.id.drawer_layout);

        instance = this;
        // The listener is registered before the first showFragment, so the first commit already
        // triggers onBackStackChanged and sets the menu icon for "Images".
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        initViews();

        // This depends on initViews having run, because showFragment writes to lblTitle.
        showFragment(new DashboardFragment(), "Images");
        btnSettingMenu.setVisibility(View.VISIBLE);

    }

    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        btnSettingMenu = findViewById(R.id.btn_setting_menu);
        btnSettingMenu.setVisibility(View.VISIBLE);
        btnSettingMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHeaderMenu(view);
            }
        });

        btnDelete = findViewById(R.id.btn_delete);
        btnDelete.setVisibility(View.GONE);

        lblTitle = findViewById(R.id.lbl_title);

        // The drawer fragment comes from the layout itself; setUp links it to the DrawerLayout and
        // the toolbar, and setListener routes clicks to onItemSelected.
        navigationDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        // Set up the drawer.
        navigationDrawer.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
        navigationDrawer.setListener(this);

    }

    @Override
    public void onItemSelected(View view, int position) {
        showDrawerItem(position);
    }

    /**
     * Position 0 shows images, 1 shows videos, 2 shows settings and hides the settings button, and
     * 1 and 2 also try to show an AdMob ad. Position 3 opens AppConfig.acLink in any app that
     * handles ACTION_VIEW, with a toast if none exists. Any other position falls back to images.
     */
    private void showDrawerItem(int position) {
        switch (position) {
            case 0:
                showFragment(new DashboardFragment(), "Images");
                btnSettingMenu.setVisibility(View.VISIBLE);
                break;
            case 1:
                showFragment(new VideosFragment(), "Videos");
                btnSettingMenu.setVisibility(View.VISIBLE);
                showAdMobAd();
                break;
            case 2:
                showFragment(new SettingsFragment(), "Settings");
                btnSettingMenu.setVisibility(View.GONE);
                showAdMobAd();
                break;
            case 3:
                Uri uri = Uri.parse(AppConfig.acLink);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(DaseBordActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                showFragment(new DashboardFragment(), "Images");
                btnSettingMenu.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Get the Fragment Manager.
     */
    protected FragmentManager getFragmentManagerSafe() {
        return getSupportFragmentManager();
    }

    /**
     * Scans entries from the bottom of the stack, index 0 being the oldest, and returns the first
     * whose name equals tag, or -1. tag must be non-null because equals is called on it. Example:
     * with the stack [Images, Videos, Settings], "Videos" gives 1.
     */
    public int findBackStackIndex(FragmentManager fragmentManager, String tag) {
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(i);
            if (tag.equals(entry.getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: with the stack [Images, Videos, Settings], calling with "Videos" pops from Videos
     * upward to leave [Images], then pushes the new Videos to give [Images, Videos]. The pop is
     * queued before this transaction's commit, so it runs first.
     */
    public void showFragment(Fragment fragment, String screenTag) {

        // The title is set at once; onBackStackChanged sets it again from the tag after the commit
        // runs.
        lblTitle.setText(screenTag);

        FragmentManager fragmentManager = getFragmentManagerSafe();
        FragmentTransaction transaction = fragmentManager.beginTransaction();


        // case of retrieving a fragment from fragment manager because it been added in the past
        if (fragmentManager.findFragmentByTag(screenTag) != null) {
            int index = findBackStackIndex(fragmentManager, screenTag);
            if (index != -1 && fragmentManager.getBackStackEntryCount() > index) {
                FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(index);
                fragmentManager.popBackStack(backEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        transaction.replace(R.id.container_body, fragment, screenTag);
        // The entry name equals the fragment tag, and findBackStackIndex relies on that when the
        // same screen is shown again.
        transaction.addToBackStack(screenTag);
        // commitAllowingStateLoss does not throw when called after the activity state is saved,
        // but the transaction may be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    // check back stack is not images fragment
    private boolean isNotImagesTab(String screenTag) {
        return !screenTag.equalsIgnoreCase("Images");
    }

    // check back stack is images fragment
    private boolean isImagesTab(String screenTag) {
        return screenTag.equalsIgnoreCase("Images");
    }

    @Override

    public void onBackPressed() {
        // f is whichever fragment currently fills the content container, and it decides what back
        // does.
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.container_body);

        // Closing the drawer does not end the handling; the checks below still run during the same
        // press.
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }

        // On the dashboard, back ends the activity. Any pending toast held by AppHelper is
        // cancelled first so it does not linger after the screen closes.
        if (f instanceof DashboardFragment) {
            if (AppHelper.toast != null) {
                AppHelper.toast.cancel();
            }
            finish();
        } else if (f instanceof InnerViewFragment) {

            // Clears every selection flag in every folder so the list is shown unselected next
            // time. Each getSelections() list must be at least as long as its getNames().
            for (int i = 0; i < MainActivity.modelImages.size(); i++) {
                for (int j = 0; j < MainActivity.modelImages.get(i).getNames().size(); j++) {
                    MainActivity.modelImages.get(i).getSelections().set(j, false);
                }

            }
            getFragmentManagerSafe().popBackStack();
            btnSettingMenu.setVisibility(View.VISIBLE);
        } else if (f instanceof VideoInnerFragment) {
            // Same reset for video folders; each getChecked() list must be at least as long as its
            // getPaths().
            for (int i = 0; i < VideosFragment.videoFolders.size(); i++) {

                for (int j = 0; j < VideosFragment.videoFolders.get(i).getPaths().size(); j++) {
                    VideosFragment.videoFolders.get(i).getChecked().set(j, false);
                }

            }
            getFragmentManagerSafe().popBackStack();
            btnSettingMenu.setVisibility(View.VISIBLE);
        } else if (getFragmentManagerSafe().getBackStackEntryCount() > 1) {
            getFragmentManagerSafe().popBackStack();
            btnSettingMenu.setVisibility(View.VISIBLE);
        } else {
            if (AppHelper.toast != null) {
                AppHelper.toast.cancel();
            }
            finish();
        }

    }

    @Override
    public void onBackStackChanged() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentById(R.id.container_body);
            if (fragment != null && isNotImagesTab(fragment.getTag())) {
                lblTitle.setText(fragment.getTag());
                toolbar.setNavigationIcon(R.drawable.back_icon);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

            } else if (fragment != null && isImagesTab(fragment.getTag())) {
                lblTitle.setText(fragment.getTag());
                toolbar.setNavigationIcon(R.drawable.menu_icon);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickMenu();
                    }
                });
            } else {
                navigationDrawer.setUp(R.id.fragment_navigation_drawer, findViewById(R.id.drawer_layout), toolbar);
            }
        }
    }


    /**
     * The generated binding attaches this method to the txtRate1 view with a debounced click
     * listener.
     */
    @OnClick(R.id.txtRate1)
    public void onClickMenu() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }



    /**
     * Builds a fresh themed popup on each click. Only the settings item does anything, but every
     * click is reported as handled.
     */
    private void showHeaderMenu(View v) {
        headerPopupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.popupMenuStyle), v);
        headerPopupMenu.getMenuInflater().inflate(R.menu.header_menu, headerPopupMenu.getMenu());
        headerPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.setting:
                        showFragment(new SettingsFragment(), "Settings");
                        btnSettingMenu.setVisibility(View.GONE);
                        break;

                }
                return true;
            }
        });
        headerPopupMenu.show();
    }


    /**
     * The ad unit ID comes from a string resource. After each close, onAdClosed requests a new ad
     * so that a later showAdMobAd can find one loaded.
     */
    private void initAdMobInterstitial(Context activity) {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);

        adMobInterstitial.setAdUnitId(activity.getResources().getString(R.string.admob_inter));
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestAdMobAd();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    private void requestAdMobAd() {
        if (adMobInterstitial != null) {
            adMobInterstitial.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Shows nothing when no ad has finished loading; the call is dropped rather than waiting.
     */
    public void showAdMobAd() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        }
    }

    /**
     * The placement ID comes from a string resource. Once an ad is dismissed, the next one is
     * loaded, which mirrors the AdMob flow.
     */
    private void initFacebookAd(Context activity) {
        facebookInterstitial = new InterstitialAd(this, activity.getResources().getString(R.string.fb_inter));
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                loadFacebookAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


    }

    private void loadFacebookAd() {
        if (facebookInterstitial != null) {
            facebookInterstitial.loadAd();
        }
    }

    /**
     * Like showAdMobAd, this shows an ad only when one is already loaded.
     */
    public void showFacebookAd() {
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        }

    }

}
