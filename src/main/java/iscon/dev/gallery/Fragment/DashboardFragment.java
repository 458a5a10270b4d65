/*
 * Shows the dashboard list of media folders from MainActivity.modelImages, along with a camera
 * button. Tapping a folder saves its index, opens an InnerViewFragment under the folder's title
 * with that index as the "value" argument, and asks the host activity to show an ad. The host must
 * be a DaseBordActivity whose static btnDelete and toolbar are already set, since initViews and
 * applyTheme use them directly.
 */
package iscon.dev.gallery.Fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Activity.MainActivity;
import iscon.dev.gallery.Adapter.FolderAdapter;
import iscon.dev.gallery.R;
import iscon.dev.gallery.util.AppHelper;

public class DashboardFragment extends Fragment {

    View rootView;
    FolderAdapter folderAdapter;
    ListView folderList;
    ImageView cameraButton;
    LinearLayout background;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initViews(rootView);
        return rootView;
    }


    public void initViews(View v) {

        cameraButton = v.findViewById(R.id.camera_floating_btn);
        // The delete button belongs to the host activity and is hidden whenever this list builds
        // its views.
        DaseBordActivity.btnDelete.setVisibility(View.GONE);
        background = v.findViewById(R.id.dashboard_background);



        folderList = v.findViewById(R.id.gv_folder);


        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle args = new Bundle();
                args.putInt("value", position);
                // The same index is saved under "page_position" as well as passed in the fragment
                // arguments.
                AppHelper.saveInt(getActivity(), position, "page_position");

                InnerViewFragment innerViewFragment = new InnerViewFragment();
                innerViewFragment.setArguments(args);
                ((DaseBordActivity) getActivity()).showFragment(innerViewFragment, MainActivity.modelImages.get(position).getTitle());
                ((DaseBordActivity) getActivity()).showFacebookAd();
            }
        });


        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchCamera();
            }
        });

        // applyTheme runs here, after background was found above, because it paints that view. Its
        // boolean result is handed to FolderAdapter.
        folderAdapter = new FolderAdapter(getActivity().getApplicationContext(), MainActivity.modelImages,applyTheme());
        folderList.setAdapter(folderAdapter);
        folderAdapter.notifyDataSetChanged();

    }

    // Starts the default camera app directly through its launcher activity
    public void launchCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // resolveActivity returns null when nothing handles image capture, which makes the
            // next line throw. The catch below logs the error, and no ad is shown.
            ResolveInfo cameraResolveInfo = getActivity().getPackageManager().resolveActivity(intent, 0);
            Intent newCameraIntent = new Intent();
            ComponentName cameraComp = new ComponentName(cameraResolveInfo.activityInfo.packageName,
                    cameraResolveInfo.activityInfo.name);
            newCameraIntent.setComponent(cameraComp);
            // The resolved camera app is started through its main launcher entry rather than as a
            // capture request, so it opens as a plain app launch.
            newCameraIntent.setAction(Intent.ACTION_MAIN);
            newCameraIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivityForResult(newCameraIntent, 1001);
            ((DaseBordActivity) getActivity()).showAdMobAd();
        } catch (Exception e) {
            Log.e("TAG", "Unable to launch camera: " + e);
        }
    }
    // Returns true when the light theme is active
    public  boolean applyTheme(){

        // Worked cases: with theme_position_done unset or empty, the screen and toolbar turn
        // #222222 and false is returned. With it set and theme_position 0, they turn #F5F5F5 and
        // true is returned. With it set and theme_position 2, they turn #222222 and false is
        // returned.
        if(AppHelper.getString(getActivity(), "theme_position_done")==null
                || AppHelper.getString(getActivity(), "theme_position_done").equalsIgnoreCase("")) {
            background.setBackgroundColor(Color.parseColor("#222222"));
            DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));
            return false;

        }
        else{
            if(AppHelper.getInt(getActivity(), "theme_position")==0){
                background.setBackgroundColor(Color.parseColor("#F5F5F5"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#F5F5F5"));
                return true;
            }else{
                background.setBackgroundColor(Color.parseColor("#222222"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));
            } return false;
        }
    }
}
