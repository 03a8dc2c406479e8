/*
 * Hosts three fragments in swipeable tabs under a banner ad, and sends Back to MainScreen.
 * onCreate loads the ad, fills a ViewPager through setupTabs and links a TabLayout to it. The
 * TabLayout labels its tabs from the adapter's page titles.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import compass.photo.camera.map.gps.gpsmapcamera_compass.MainScreen;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import java.util.ArrayList;
import java.util.List;

public class FavriteTabsActivity extends AppCompatActivity {

    private AdView adView;

    /**
     * Tab order follows the order of the addFragment calls: position 0 is NearBy, 1 is Navigation
     * and 2 is Street View.
     */
    private void setupTabs(ViewPager viewPager) {

        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
        adapter.addFragment(new NearByFragment(), "NearBy");
        adapter.addFragment(new NavigationFragment(), "Navigation");
        adapter.addFragment(new StreetViewFragment(), "Street View");
        viewPager.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {

        // Back opens MainScreen and finishes this activity instead of returning to the previous
        // screen.
        Intent intent = new Intent(getApplicationContext(), MainScreen.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tabs);

        adView = findViewById(R.id.favor_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdLoaded() {
                // The banner becomes visible only once an ad has loaded.
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdClicked() {

            }
        });

        ViewPager viewPager = findViewById(R.id.viewpager);
        setupTabs(viewPager);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Builds one tab per adapter page, each titled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i in both lists describes the
     * same tab.
     */
    class TabsAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position indexes the fragments list directly, so position 1 returns the
            // Navigation fragment.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Adds to both lists together, so they stay the same length and aligned.
         */
        public void addFragment(Fragment fragment, String title) {

            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
