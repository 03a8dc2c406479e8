package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.fragments.BestStreetViewFrag;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.fragments.FavoriteStreetviewFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with two tabs, the best places and the saved favourites; a place picked in either
 * tab is handed to StreetView, which dismisses the sheet.
 */
public class BottomSheetStreetView extends BottomSheetDialogFragment {

    /**
     * The framework re-creates fragments through this no-argument constructor, so nothing can be
     * passed in here.
     */
    public BottomSheetStreetView() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_street_view, container, false);

        ViewPager viewPager = view.findViewById(R.id.viewpager_street);
        // New pages on every showing, so the favourites tab reads the database again each time.
        TabsAdapter tab = new TabsAdapter(getChildFragmentManager());
        // The order of these calls sets the tab positions: best places first, favourites second.
        tab.addFragment(new BestStreetViewFrag(), getString(R.string.best_street_view));
        tab.addFragment(new FavoriteStreetviewFrag(), getString(R.string.favourite_street_view));
        viewPager.setAdapter(tab);

        TabLayout tabLayout = view.findViewById(R.id.tabs_street);
        // The tab labels are taken from getPageTitle, so each page must be added together with its
        // title.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * Pager adapter backed by two parallel lists; position 0 is the best places, 1 the favourites.
     */
    static class TabsAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsAdapter(FragmentManager fm) {
            // Only the visible page is resumed, so work done in onResume runs just for the tab on
            // screen.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the added pages throws, and getCount keeps the pager within range.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            // Both lists grow together, so one position picks a fragment and its matching title.
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
