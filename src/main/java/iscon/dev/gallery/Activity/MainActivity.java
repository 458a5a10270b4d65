package iscon.dev.gallery.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import iscon.dev.gallery.Fragment.InnerViewFragment;
import iscon.dev.gallery.Model.ModelImages;
import iscon.dev.gallery.R;
import iscon.dev.gallery.config.AppConfig;
import iscon.dev.gallery.receiver.NetworkChangeReceiver;
import iscon.dev.gallery.util.AppHelper;

import java.util.ArrayList;

/**
 * Start screen after the splash. Gallery loads the device's image folders into modelImages and
 * opens DaseBordActivity; Back asks ExitActivity, whose RESULT_OK closes this screen.
 */
public class MainActivity extends AppCompatActivity {

    private static final int REQUEST_EXIT = 1;

    /**
     * The image folders shared by the gallery screens; starts empty, never null here.
     */
    public static ArrayList<ModelImages> modelImages = new ArrayList<>();

    private AdView adView;
    private TextView btnGallery;
    private NetworkChangeReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        adView = findViewById(R.id.adView);
        btnGallery = findViewById(R.id.btnGallery);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadImages();
            }
        });
    }

    /**
     * Groups the device's images by folder off the main thread, then opens the gallery.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadImages() {
        new AsyncTask<Void, Void, ArrayList<ModelImages>>() {
            @Override
            protected void onPreExecute() {
                AppHelper.showProgress(MainActivity.this, "Please wait while loading..");
            }

            @Override
            protected ArrayList<ModelImages> doInBackground(Void... voids) {
                return InnerViewFragment.loadFolders(MainActivity.this);
            }

            @Override
            protected void onPostExecute(ArrayList<ModelImages> folders) {
                // loadFolders answers null when there are no images.
                modelImages = folders != null ? folders : new ArrayList<ModelImages>();
                AppHelper.hideProgress(MainActivity.this);
                startActivity(new Intent(MainActivity.this, DaseBordActivity.class));
            }
        }.execute();
    }

    /**
     * Called by NetworkChangeReceiver; loads the banner only when online.
     */
    public void loadBanner() {
        if (AppConfig.isNetworkAvailable(this)) {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        startActivityForResult(new Intent(this, ExitActivity.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ExitActivity answers RESULT_OK only for Yes.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finish();
        }
    }
}
