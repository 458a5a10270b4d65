package iscon.dev.gallery.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import iscon.dev.gallery.Model.AppList;
import iscon.dev.gallery.R;

/**
 * One page of an image slider, built from a single AppList passed through the fragment arguments.
 */
public class ImageSliderFragment extends Fragment {
    AppList appList;
    /**
     * The key "AppList" must match the one read back in onCreateView.
     */
    public static ImageSliderFragment newInstance(AppList appList) {
        Bundle args = new Bundle();
        args.putParcelable("AppList", appList);
        ImageSliderFragment fragment = new ImageSliderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slider, container, false);
        ImageView ivGalleryImage = rootView.findViewById(R.id.ivGalleryImage);
        final Bundle bundle = getArguments();
        if(bundle != null){
            appList = bundle.getParcelable("AppList");
            // Nothing is requested for a null AppList or an empty label, so the view keeps its
            // layout image.
            if (appList != null && appList.getLabel() !=null && !appList.getLabel().equals("")) {
                // The request address is the R.string.slider_image_base setting followed by the
                // label, so the label must be a valid path segment.
                Glide.with(getActivity())
                        .load(getString(R.string.slider_image_base)+appList.getLabel())
                        .into(ivGalleryImage);

            }
        }
        ivGalleryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The class name is parsed as a URI and opened with ACTION_VIEW. A page without an
                // address opens nothing, and one that no app can view is told as in the app grid.
                if (appList == null || appList.getClassName() == null)
                    return;
                try {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(appList.getClassName())));
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        return rootView;
    }
}
