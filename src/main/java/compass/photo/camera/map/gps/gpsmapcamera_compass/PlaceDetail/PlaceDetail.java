/*
 * Shows the details of one place. onCreate builds a place-details request URL from the "placeId"
 * extra and starts a PlaceDetailsTask with this activity as its PlaceDetailsListener. The activity
 * receives showProgressDialog and onPlaceLoaded through that interface. onPlaceLoaded parses the
 * JSON and creates the details and reviews fragments from it. It then builds the pager and tab
 * strip, fills the header views and stores the query used by the directions button. When the
 * result is empty or fails to parse, a MessageFragment is added instead, and retry resends the
 * same URL.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.PlaceDetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.places.PlaceDetailsListener;
import compass.photo.camera.map.gps.gpsmapcamera_compass.places.PlaceDetailsParser;
import compass.photo.camera.map.gps.gpsmapcamera_compass.places.PlaceDetailsTask;
import compass.photo.camera.map.gps.gpsmapcamera_compass.nearby.MessageFragment;
import compass.photo.camera.map.gps.gpsmapcamera_compass.nearby.SlidingTabLayout;
import compass.photo.camera.map.gps.gpsmapcamera_compass.nearby.ZoomOutPageTransformer;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;

import java.util.ArrayList;
import java.util.List;

public class PlaceDetail extends FragmentActivity implements View.OnClickListener, PlaceDetailsListener {

    /**
     * placeUrl is kept so retry can send exactly the same request again.
     */
    private String placeUrl, placeName, placeAddress, directionsQuery;

    /**
     * Created by showProgressDialog and dismissed in onPlaceLoaded; it stays null if no dialog was
     * ever shown.
     */
    private ProgressDialog progressDialog;

    private DetailsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * messageFragment holds the error page currently added to R.id.message, so the next result can
     * remove it.
     */
    private Fragment detailsFragment, reviewsFragment, messageFragment;

    private ImageView directionsButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.place_detail);

        directionsButton = findViewById(R.id.nearby_directions);
        directionsButton.setOnClickListener(this);


        Intent intent = getIntent();

        placeUrl = AdsConstants.GOOGLE_MAPS_HOST + "/maps/api/place/details/json?placeid=" + intent.getStringExtra("placeId") + "&key=YOUR_API_KEY";
        Log.e("PlaceDetail", "placeId=" + intent.getStringExtra("placeId"));

        // This activity is passed as the listener, so the result of the request arrives in
        // onPlaceLoaded.
        new PlaceDetailsTask(this).execute(placeUrl);

    }

    /**
     * Must run only after detailsFragment and reviewsFragment are assigned. The adapter takes them
     * in call order as pages 0 and 1, matching the titles "DETAILS" and "REVIEW".
     */
    private void setupViewPager() {
        pagerAdapter = new DetailsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(detailsFragment);
        pagerAdapter.addFragment(reviewsFragment);
        viewPager = findViewById(R.id.places_detail);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(2);


        tabLayout = findViewById(R.id.tabs);
        tabLayout.distributeEvenly();
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

            @Override
            public int getIndicatorColor(int position) {
                // The indicator is white for every tab; position is ignored.
                return getResources().getColor(R.color.white);
            }

        });
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onPlaceLoaded(String placeDetailsJson) {

        // Dismissed before anything else so the spinner also closes when the load failed.
        if (progressDialog != null)
            progressDialog.dismiss();
        // Clears an error page left by an earlier failed attempt, for example before a retry
        // succeeds.
        if (messageFragment != null)
            getSupportFragmentManager().beginTransaction().remove(messageFragment).commit();

        // A null or empty result is treated as a connection failure and handled by the else
        // branch.
        if (placeDetailsJson != null && !placeDetailsJson.equals("")) {

            try {

                PlaceDetailsParser parser = new PlaceDetailsParser(placeDetailsJson);
                PlaceDetailsInfo info = parser.parse();

                detailsFragment = new DetailsFragment();
                reviewsFragment = new ReviewsFragment();


                Bundle detailsArgs = new Bundle();
                detailsArgs.putDouble("Lat", info.getLat());
                detailsArgs.putDouble("Lng", info.getLng());
                detailsArgs.putString("Name", info.getName());
                detailsArgs.putStringArray("photos", info.getPhotos());

                detailsFragment.setArguments(detailsArgs);

                Bundle reviewsArgs = new Bundle();
                reviewsArgs.putSerializable("reviews", info.getReviews());

                reviewsFragment.setArguments(reviewsArgs);


                setupViewPager();


                TextView name = findViewById(R.id.places_detail_name);
                TextView telephone = findViewById(R.id.places_detail_int_phone_detail);
                TextView address = findViewById(R.id.places_detail_address_detail);

                RatingBar ratingBar = findViewById(R.id.rating);

                placeName = info.getName();
                placeAddress = info.getAddress();
                // Name and address joined with a comma form the navigation query; until a load
                // succeeds this stays null and the button does nothing.
                directionsQuery = placeName + "," + placeAddress;

                name.setText(info.getName());
                telephone.setText(info.getPhone());

                address.setText(info.getAddress());

                ratingBar.setRating(info.getRating());

            } catch (final Exception e) {
                // Any exception from parsing or view setup shows its message in a MessageFragment.
                // Steps that ran before the throw, such as setupViewPager, are not undone.
                messageFragment = new MessageFragment();
                Bundle args = new Bundle();
                args.putString("msg", e.getMessage());

                messageFragment.setArguments(args);
                getSupportFragmentManager().beginTransaction().add(R.id.message, messageFragment).commit();


            }

        } else {
            messageFragment = new MessageFragment();
            Bundle args = new Bundle();
            args.putString("msg", "No or poor internet connection.");

            messageFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.message, messageFragment).commit();
        }
    }

    /**
     * titles covers positions 0 and 1 only, so this adapter must hold at most two fragments or
     * getPageTitle indexes past the array.
     */
    public class DetailsPagerAdapter extends FragmentPagerAdapter {
        private final String[] titles = {"DETAILS", "REVIEW"};
        final List<Fragment> fragments = new ArrayList<Fragment>();

        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void showProgressDialog() {
        // The dialog cannot be cancelled by the user, so it stays up until onPlaceLoaded dismisses
        // it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Fetching Details");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nearby_directions:
                // Before a successful load there is no place to navigate to, so the tap is
                // ignored.
                if (directionsQuery == null) {
                    break;
                }
                // For example, name "Cafe" and address "1 Main St" give the URI
                // "google.navigation:q=Cafe,1 Main St"; the query is not URL-encoded.
                startActivity(new Intent(
                        android.content.Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" + directionsQuery)));
                break;
        }
    }

    /**
     * Creates a new task on each call and reuses the URL built in onCreate.
     */
    public void retry() {
        new PlaceDetailsTask(this).execute(placeUrl);
    }


}
