/*
 * Builds the settings screen, where the user picks one animation option and a White or Black
 * theme. Each choice is stored through AppHelper as a list index plus a "done" marker.
 * onCreateView inflates the layout and hides the activity's delete button, then initViews fills
 * both option lists, shows the saved choices or the defaults, paints the colours and wires the two
 * rows to their dialogs. Each dialog lists its options, saves the tapped index and marker, updates
 * the row text and closes; the theme dialog then repaints the screen. VideosFragment and
 * VideoInnerFragment read the same theme keys to colour themselves.
 */
package iscon.dev.gallery.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import iscon.dev.gallery.Activity.DaseBordActivity;
import iscon.dev.gallery.Adapter.StringTitleAdapter;
import iscon.dev.gallery.R;
import iscon.dev.gallery.util.AppHelper;

import java.util.ArrayList;

public class SettingsFragment extends Fragment {

    TextView themeValue, animationValue;
    ArrayList<String> animationOptions = new ArrayList<>();
    ArrayList<String> themeOptions = new ArrayList<>();
    LinearLayout animationLayout, themeLayout, settingsBackground;
    TextView themeHeader;
    TextView animationHeader;
    View rootView;
    private CardView settingCard;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // The activity's delete button is static and shared by its fragments; each screen in this
        // document hides it when its view is built.
        DaseBordActivity.btnDelete.setVisibility(View.GONE);
        settingsBackground = rootView.findViewById(R.id.linear_fragment_setting);
        settingCard = rootView.findViewById(R.id.cvSetting);
        initViews(rootView);
        return rootView;
    }

    public void initViews(View view)
    {
        animationHeader = view.findViewById(R.id.setting_animation_header);
        themeHeader = view.findViewById(R.id.setting_theme_header);
        themeValue = view.findViewById(R.id.settings_theme);
        animationValue = view.findViewById(R.id.settings_animation);
        animationLayout = view.findViewById(R.id.lin_animation);
        themeLayout = view.findViewById(R.id.lin_theme);
        // There are 12 entries, so valid saved indices run 0 to 11. Index 3 ("Default") is also
        // the text shown when nothing has been saved. The view is rebuilt when the screen comes
        // back from the back stack, so both lists are emptied first.
        animationOptions.clear();
        themeOptions.clear();
        animationOptions.add("Accordian");
        animationOptions.add("Background to Foreground");
        animationOptions.add("Cube");
        animationOptions.add("Default");
        animationOptions.add("Foreground to Background");
        animationOptions.add("Rotate Down");
        animationOptions.add("Rotate Up");
        animationOptions.add("Stack");
        animationOptions.add("Tablet");
        animationOptions.add("Zoom in");
        animationOptions.add("Zoom Outside");
        animationOptions.add("Zoom Out");

        themeOptions.add("White");
        themeOptions.add("Black");

        // A saved index counts only once the marker exists and is non-empty, so a first run shows
        // the defaults instead of whatever getInt returns for a missing key. The index must be a
        // valid position in animationOptions, or get throws; only showAnimationDialog writes it,
        // with a position taken from this same list.
        if(AppHelper.getString(getActivity(), "animation_position_done") != null && !AppHelper.getString(getActivity(), "animation_position_done").equalsIgnoreCase(""))
            animationValue.setText(animationOptions.get(AppHelper.getInt(getActivity(), "animation_position")));
        else
            animationValue.setText("Default");

        // The theme follows the same rule: 0 is White, 1 is Black. Black is the text shown when no
        // theme has been saved, which matches the dark colours applyTheme paints in that case.
        if(AppHelper.getString(getActivity(), "theme_position_done") != null && !AppHelper.getString(getActivity(), "theme_position_done").equalsIgnoreCase(""))
            themeValue.setText(themeOptions.get(AppHelper.getInt(getActivity(), "theme_position")));
        else
            themeValue.setText("Black");

        // applyTheme must run after the views above are bound, because it sets colours on the
        // headers, values and background found here.
        applyTheme();
        setClickListeners();
    }

    /**
     * Each row hands its dialog the field list itself, so a tapped position indexes the same list
     * that initViews later reads saved indices against.
     */
    private void setClickListeners() {
        animationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnimationDialog(animationOptions);
            }
        });
        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showThemeDialog(themeOptions);
            }
        });
    }


    /**
     * Builds a fresh dialog on every tap from the shared list layout, with one row per option
     * through StringTitleAdapter.
     */
    public void showAnimationDialog(final ArrayList<String> options) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_spinner_list, null);
        TextView header;
        ListView listView;
        header = view.findViewById(R.id.bank_list_header);
        header.setText("Select Animation");
        listView = view.findViewById(R.id.list_bank);
        StringTitleAdapter optionsAdapter = new StringTitleAdapter(getActivity(), options);
        listView.setAdapter(optionsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The marker "done" is paired with the key that initViews checks, and the
                    // index is saved next to it; together they make initViews show this choice
                    // next time. Position i comes from the options list, so options.get(i) is
                    // always in range.
                    AppHelper.saveString(getActivity(), "done", "animation_position_done");
                    AppHelper.saveInt(getActivity(), i, "animation_position");
                    animationValue.setText(options.get(i));
                    dialog.dismiss();
            }
        });
        dialog.setView(view);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        dialog.show();
    }

    /**
     * Follows the same flow as showAnimationDialog, but it uses the theme keys and ends by
     * repainting.
     */
    public void showThemeDialog(final ArrayList<String> options) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.dialog_spinner_list, null);
        TextView header;
        ListView listView;
        header = view.findViewById(R.id.bank_list_header);
        header.setText("Select Theme");
        listView = view.findViewById(R.id.list_bank);
        StringTitleAdapter optionsAdapter = new StringTitleAdapter(getActivity(), options);
        listView.setAdapter(optionsAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    AppHelper.saveString(getActivity(), "done", "theme_position_done");
                    AppHelper.saveInt(getActivity(), i, "theme_position");
                    themeValue.setText(options.get(i));
                    dialog.dismiss();
                    // Repaints at once from the index just saved, so this screen and the shared
                    // toolbar change without leaving the screen.
                    applyTheme();
            }
        });
        dialog.setView(view);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        dialog.show();
    }

    /**
     * Reads the saved theme from AppHelper, not from themeValue, so it reflects whatever was last
     * stored. Index 0 gives a #ffffff background. Any other saved index, or no saved theme, gives
     * #222222. The four text views get #f5f5f5 in every branch, and the activity's static toolbar
     * is coloured along with the background.
     */
    public void applyTheme()
    {
        if(AppHelper.getString(getActivity(), "theme_position_done") != null && !AppHelper.getString(getActivity(), "theme_position_done").equalsIgnoreCase(""))
        {
            if(AppHelper.getInt(getActivity(), "theme_position") == 0)
            {
                animationHeader.setTextColor(Color.parseColor("#f5f5f5"));
                themeHeader.setTextColor(Color.parseColor("#f5f5f5"));
                themeValue.setTextColor(Color.parseColor("#f5f5f5"));
                animationValue.setTextColor(Color.parseColor("#f5f5f5"));
                settingsBackground.setBackgroundColor(Color.parseColor("#ffffff"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            else
            {
                animationHeader.setTextColor(Color.parseColor("#f5f5f5"));
                themeHeader.setTextColor(Color.parseColor("#f5f5f5"));
                themeValue.setTextColor(Color.parseColor("#f5f5f5"));
                animationValue.setTextColor(Color.parseColor("#f5f5f5"));
                settingsBackground.setBackgroundColor(Color.parseColor("#222222"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));

            }
        }
        else
        {
            animationHeader.setTextColor(Color.parseColor("#f5f5f5"));
            themeHeader.setTextColor(Color.parseColor("#f5f5f5"));
            themeValue.setTextColor(Color.parseColor("#f5f5f5"));
            animationValue.setTextColor(Color.parseColor("#f5f5f5"));
            settingsBackground.setBackgroundColor(Color.parseColor("#222222"));
            DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));
        }
    }
}
