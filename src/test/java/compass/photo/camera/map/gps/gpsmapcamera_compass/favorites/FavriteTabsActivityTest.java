/*
 * Robolectric tests for the favourites screen. Each test seeds the nearby-place, route and
 * street-place stores directly, then launches FavriteTabsActivity. The tests check that each of
 * the three tabs lists only the rows of its own store, that an empty tab shows its placeholder,
 * and that back starts MainScreen. start() and tab() both drain the main looper, so work the
 * activity or pager posted during start-up or a tab switch has run before anything is read.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.favorites;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import compass.photo.camera.map.gps.gpsmapcamera_compass.MainScreen;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.database.FavoritesDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavriteTabsActivityTest {
    /**
     * Used both to open the stores and to build the launch intent. The empty-tab test relies on
     * every store starting empty in each test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private FavriteTabsActivity start() {
        // setup() runs create, start, resume and makes the window visible. The idle that follows
        // runs whatever the activity posted during those steps, such as loading its lists.
        FavriteTabsActivity activity = Robolectric.buildActivity(FavriteTabsActivity.class,
                new Intent(app, FavriteTabsActivity.class)).setup().get();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The rows the tab at this position shows, after switching to it. */
    private static List<String> tab(FavriteTabsActivity activity, int position) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        // Switching the tab lets the ViewPager instantiate that page's fragment. Idling lets the
        // fragment create its view before it is looked up.
        shadowOf(getMainLooper()).idle();
        // The tag follows the naming FragmentPagerAdapter gives its pages: "android:switcher:",
        // the container id, ":", then the position. The lookup only finds the fragment if the
        // pager's adapter uses that scheme.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        ListAdapter adapter = ((ListView) fragment.requireView().findViewById(R.id.favourites_list)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every adapter item must be a String, or the cast throws ClassCastException.
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    @Test
    public void threeTabsListTheFavouritesSavedByTheirScreensBackOpensMainScreen() {
        // One entry goes into each store before the activity starts, because the tabs read their
        // lists when the screen opens.
        NearbyPlacesStore places = new NearbyPlacesStore(app);
        places.open();
        places.addPlace("p1", "British Museum", "Great Russell St, London", 51.5194, -0.1270);
        FavouritesStore routes = new FavouritesStore(app);
        routes.open();
        routes.addFavourite("Home", "Office", 51.50, -0.12, 51.52, -0.10);
        FavoritesDatabase streetPlaces = new FavoritesDatabase(app);
        streetPlaces.open();
        streetPlaces.insertFavorite("10 Downing Street, London", 51.5034, -0.1276);

        FavriteTabsActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("NearBy", tabs.getTabAt(0).getText().toString());
        assertEquals("Navigation", tabs.getTabAt(1).getText().toString());
        assertEquals("Street View", tabs.getTabAt(2).getText().toString());
        // The expected row formats differ by tab. A nearby row is the name and address joined by a
        // newline, a route row is start and destination joined by an arrow, and a street row is
        // the address alone.
        assertEquals(List.of("British Museum\nGreat Russell St, London"), tab(activity, 0));
        assertEquals(List.of("Home → Office"), tab(activity, 1));
        assertEquals(List.of("10 Downing Street, London"), tab(activity, 2));

        activity.onBackPressed();
        // getNextStartedActivity pops the first intent the activity started, so back must start
        // MainScreen before anything else.
        assertEquals(MainScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTabWithNothingSavedShowsItsLine() {
        FavriteTabsActivity activity = start();
        // With no route saved, the Navigation tab at position 1 has an adapter with zero items.
        assertEquals(List.of(), tab(activity, 1));
        // The fragment is looked up again because tab() returns only the row texts.
        Fragment navigation = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        assertEquals(View.VISIBLE, navigation.requireView().findViewById(R.id.favourites_empty).getVisibility());
    }
}
