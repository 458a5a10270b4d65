/*
 * Calls a reload method on the context passed to the constructor, picked by its activity type,
 * whenever any broadcast arrives; the broadcast's context and intent are never read.
 */
package iscon.dev.gallery.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import iscon.dev.gallery.Activity.ExitActivity;
import iscon.dev.gallery.Activity.MainActivity;
import iscon.dev.gallery.Activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context activity;

    public NetworkChangeReceiver(Context activityCallback) {
        this.activity = activityCallback;
    }

    /**
     * With no context stored, onReceive matches no branch and does nothing.
     */
    public NetworkChangeReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {


        // Types are tested in this order; any other context is ignored.
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).loadData();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).loadExitData();
        } else if (activity instanceof MainActivity) {
            ((MainActivity) activity).loadBanner();
        }

    }
}
