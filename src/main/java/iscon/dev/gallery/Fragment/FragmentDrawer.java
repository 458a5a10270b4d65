/*
 * Builds the navigation drawer: a list of four fixed entries shown through GroupAdapter, plus a
 * drawer toggle tied to a DrawerLayout. setUp stores the drawer view and layout in static fields
 * that the item click handler uses to close the drawer, so setUp must run before any item is
 * tapped. setListener must also be called first, because the tap calls the listener without a null
 * check. Because drawerView, drawerLayout and context are static, every instance shares them and
 * the last assignment wins.
 */
package iscon.dev.gallery.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import iscon.dev.gallery.Adapter.GroupAdapter;
import iscon.dev.gallery.Model.CountedName;
import iscon.dev.gallery.R;

import java.util.ArrayList;

public class FragmentDrawer extends Fragment {

    private static String TAG = FragmentDrawer.class.getSimpleName();
    private static String[] navLabels = null;
    public static View drawerView;
    private ActionBarDrawerToggle drawerToggle;
    public static DrawerLayout drawerLayout;
    private DrawerItemListener listener;
    public static Context context;

    public void setListener(DrawerItemListener listener) {
        this.listener = listener;
    }

    private ArrayList<CountedName> createNavItems() {

        // The list order fixes the index sent to onItemSelected: 0 is Images, 1 Videos, 2 Settings
        // and 3 Our App.
        ArrayList<CountedName> navItems = new ArrayList<CountedName>();
        navItems.add(new CountedName("Images", R.drawable.images));
        navItems.add(new CountedName("Videos", R.drawable.videos));
        navItems.add(new CountedName("Settings", R.drawable.settings));
        navItems.add(new CountedName("Our App", R.drawable.our_apps));
        return navItems;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navLabels = getActivity().getResources().getStringArray(R.array.nav_drawer_labels);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        ArrayList<CountedName> navItems = createNavItems();
        // Each onCreateView overwrites the static context with the current host activity.
        context = getActivity();
        ListView listView = view.findViewById(R.id.listView);
        GroupAdapter groupAdapter = new GroupAdapter(getActivity(), navItems);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is reported before the drawer closes. closeDrawer uses the static
                // drawerView stored by setUp.
                listener.onItemSelected(view, position);
                drawerLayout.closeDrawer(drawerView);
            }
        });
        return view;

    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        // No toolbar is passed to the toggle itself; the toolbar argument is used only for the
        // fade in onDrawerSlide below.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, null,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Invalidating the options menu makes the activity rebuild its menu each time the
                // drawer fully opens or closes.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            // Fades the toolbar while the drawer slides open
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Alpha falls from 1 when closed to 0.5 when fully open; for example, a half-open
                // offset of 0.5 gives 0.75.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        this.drawerLayout.addDrawerListener(drawerToggle);
        // syncState is posted so it runs after the current layout pass, once the drawer's open or
        // closed state can be read by the toggle.
        this.drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    public interface DrawerItemListener {
        void onItemSelected(View view, int position);
    }
}
