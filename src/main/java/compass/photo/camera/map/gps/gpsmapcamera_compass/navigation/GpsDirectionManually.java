/*
 * Screen that lets the user pick a start and a destination, asks RouteFinder for routes between
 * them and draws the routes on a Google map, with the first route's duration and distance shown as
 * text. The start comes either from the From autocomplete box or, through the location toggle,
 * from LocationTracker plus a Geocoder lookup; the destination comes from the To box. Once both
 * points exist, picking either one sends a driving request through requestRoute, with the activity
 * itself as the RoutingListener. The car, transit and walk buttons instead send requests with
 * inline listeners, which draw thinner lines and default markers. startLatLng and endLatLng must
 * both be set before any request, progressDialog is shown before each request and dismissed by its
 * callbacks, and routePolylines holds the drawn lines so the next success can remove them. A
 * favourite button stores or removes the current pair through FavouritesStore, and a directions
 * button passes the coordinates to an external maps view.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.navigation;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import compass.photo.camera.map.gps.gpsmapcamera_compass.MainScreen;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.favorites.FavouritesStore;
import compass.photo.camera.map.gps.gpsmapcamera_compass.routing.Route;
import compass.photo.camera.map.gps.gpsmapcamera_compass.routing.RouteFinder;
import compass.photo.camera.map.gps.gpsmapcamera_compass.routing.RoutingException;
import compass.photo.camera.map.gps.gpsmapcamera_compass.routing.RoutingListener;
import compass.photo.camera.map.gps.gpsmapcamera_compass.routing.RoutingTypes;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.LocationTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The GoogleApiClient connection callbacks are implemented with empty bodies. Behaviour lives in
 * onMapReady, the RoutingListener methods used by requestRoute, and onClick for the favourite,
 * mode and directions buttons.
 */
public class GpsDirectionManually extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback, RoutingListener {
    /**
     * Colours are picked by route index modulo the array length of five: route 0 takes entry 0,
     * route 4 takes entry 4 and route 5 wraps back to entry 0. Entries 1 to 3 name the same
     * resource, so routes 1 to 3 are drawn in one colour and differ only by width.
     */
    private static final int[] routeColors = {R.color.colorAccent, R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimary, R.color.primary_dark_material_light};
    private TextView distanceText;
    private TextView durationText;
    /**
     * hours, minutes and seconds hold the first route's duration as split by whichever success
     * callback ran last. They only feed the duration label and log lines.
     */
    private int hours;
    private int minutes;
    private int seconds;
    private LatLng currentLatLng;
    private ImageView carButton;
    private ImageView trainButton;
    private ImageView walkButton;
    private PlaceAutocompleteFragment startAutocompleteFragment;
    /**
     * Fetched again on every favourite tap; the remove path reads the id from this cursor's last
     * row.
     */
    private Cursor favCursor;
    /**
     * startLat/startLng mirror startLatLng; the favourite and the external maps link read them.
     */
    private double startLat;
    private double startLng;
    private double endLat;
    private double endLng;
    private ToggleButton locationToggle;
    private double savedLat;
    private double savedLng;
    private ImageView favButton;
    /**
     * Opened in onCreate before any click can reach it, because the favourite handler calls
     * getCursor, addFavourite and removeFavourite on it.
     */
    private FavouritesStore favouritesStore;
    private String startName;
    private String endName;
    private GoogleMap googleMap;
    private LocationTracker locationTracker;
    /**
     * Null until a From place or the location toggle sets it, and set back to null when the toggle
     * is switched off. Every route request and the external maps link need this and endLatLng to
     * be non-null.
     */
    private LatLng startLatLng;
    private LatLng endLatLng;
    /**
     * Shown right before each route request; that request's success or failure callback dismisses
     * it.
     */
    private ProgressDialog progressDialog;
    /**
     * Lines drawn by the last successful route request. The next success removes each of them from
     * the map and replaces the list. It is created in onCreate, so the size check in the success
     * handlers never meets null.
     */
    private List<Polyline> routePolylines;
    private String currentAddress;
    private double currentLat;
    private double currentLng;
    /**
     * Written only by lookupAddress. When a lookup fails or finds nothing, it keeps its previous
     * value, so startName can then receive an older address.
     */
    private String addressText = "";
    /**
     * The same object as the activity, stored so that anonymous listeners can pass it to Toast
     * without qualifying this.
     */
    private final Context context = this;
    /**
     * True only after a successful add for the current start and destination pair. Any new From or
     * To place, or a new device start, resets it to false along with the icon, so the next tap
     * adds a fresh record.
     */
    private boolean isFavourite = false;
    /**
     * Set true when the toggle supplies the start and false when the toggle is switched off.
     */
    private boolean usingCurrentLocation = false;
    /**
     * The network and GPS listeners registered in onCreate, kept so onDestroy can remove them.
     */
    private LocationListener networkListener;
    private LocationListener gpsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gps_directions_manually);
        this.favouritesStore = new FavouritesStore(getApplicationContext());
        // The store has to be open before the favourite button is used, since every tap on it
        // reads a cursor from the store.
        this.favouritesStore.open();
        this.favButton = findViewById(R.id.direction_fav);
        this.favButton.setOnClickListener(this);
        this.carButton = findViewById(R.id.directions_car);
        this.trainButton = findViewById(R.id.directions_transist);
        this.walkButton = findViewById(R.id.directions_walk);
        this.carButton.setOnClickListener(this);
        this.trainButton.setOnClickListener(this);
        this.walkButton.setOnClickListener(this);
        // Kept in a field because the location toggle and myClickMethod rewrite its text later;
        // the To fragment below is only used locally.
        this.startAutocompleteFragment = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.startplace_autocomplete_fragment);
        this.startAutocompleteFragment.setHint("From");
        // Tapping the From fragment's view empties its text.
        this.startAutocompleteFragment.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GpsDirectionManually.this.startAutocompleteFragment.setText("");
            }
        });
        this.startAutocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onError(Status status) {
                // A selection error is only logged; the previous start and the drawn map stay as
                // they were.
                Log.i("Error", "An error occurred: " + status);
            }

            @Override
            public void onPlaceSelected(Place place) {
                // Clears the map before each new selection, so old polylines and markers
                // disappear. routePolylines still holds references to the removed lines. Before
                // onMapReady there is no map and nothing drawn to clear.
                if (GpsDirectionManually.this.googleMap != null) {
                    GpsDirectionManually.this.googleMap.clear();
                }
                // startName feeds the favourite record. The doubles copied next are what the
                // favourite and the external maps link read.
                GpsDirectionManually.this.startName = (String) place.getAddress();
                GpsDirectionManually.this.startLatLng = place.getLatLng();
                GpsDirectionManually.this.startLat = GpsDirectionManually.this.startLatLng.latitude;
                GpsDirectionManually.this.startLng = GpsDirectionManually.this.startLatLng.longitude;
                // A new start makes any stored favourite refer to the old pair, so the flag and
                // icon return to the unfavourite state.
                GpsDirectionManually.this.isFavourite = false;
                GpsDirectionManually.this.favButton.setImageResource(R.drawable.btn_unfav);
                Log.d("START", String.valueOf(GpsDirectionManually.this.startLatLng));
                // A request is sent only when the other end already exists. Whichever point is
                // picked second triggers the route; picking first only shows a prompt.
                if (GpsDirectionManually.this.endLatLng != null) {
                    GpsDirectionManually.this.requestRoute();
                } else {
                    Toast.makeText(GpsDirectionManually.this.context, "Select Destination", Toast.LENGTH_SHORT).show();
                }
                Log.i("Serached ", "Place: " + place.getAddress());
            }
        });
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.destinationplace_autocomplete_fragment);
        autocompleteFragment.setHint("To");
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onError(Status status) {
                Log.i("Error", "An error occurred: " + status);
            }

            // Mirror of the From handler with the roles swapped: it fills the destination name and
            // coordinates, resets the favourite state, and routes only if a start already exists.
            @Override
            public void onPlaceSelected(Place place) {
                if (GpsDirectionManually.this.googleMap != null) {
                    GpsDirectionManually.this.googleMap.clear();
                }
                GpsDirectionManually.this.endName = (String) place.getAddress();
                GpsDirectionManually.this.endLatLng = place.getLatLng();
                GpsDirectionManually.this.endLat = GpsDirectionManually.this.endLatLng.latitude;
                GpsDirectionManually.this.endLng = GpsDirectionManually.this.endLatLng.longitude;
                GpsDirectionManually.this.isFavourite = false;
                GpsDirectionManually.this.favButton.setImageResource(R.drawable.btn_unfav);
                Log.d("END", String.valueOf(GpsDirectionManually.this.endLatLng));
                if (GpsDirectionManually.this.startLatLng != null) {
                    GpsDirectionManually.this.requestRoute();
                } else {
                    Toast.makeText(GpsDirectionManually.this.context, "Select Start Point", Toast.LENGTH_SHORT).show();
                }
                Log.i("Serached ", "Place: " + place.getAddress());
            }
        });
        this.durationText = findViewById(R.id.directions_time);
        this.distanceText = findViewById(R.id.directions_distance);
        // The current-location toggle; its handler below decides the start point.
        this.locationToggle = findViewById(R.id.buttonCurLoc);
        // The toggle switches the start point between the device location and the From box.
        // Before onMapReady has run there is no map, so the map is neither cleared nor moved.
        this.locationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GpsDirectionManually.this.googleMap != null) {
                    GpsDirectionManually.this.googleMap.clear();
                }
                // Checked means the device location becomes the start.
                if (((ToggleButton) v).isChecked()) {
                    // A new LocationTracker is made on every switch-on; canGetLocation decides
                    // whether its coordinates are used.
                    GpsDirectionManually.this.locationTracker = new LocationTracker(GpsDirectionManually.this);
                    if (GpsDirectionManually.this.locationTracker.canGetLocation()) {
                        v.setBackgroundResource(R.drawable.ic_action_location_found_green);
                        // The tracker's latitude and longitude become the start. startLatLng is
                        // then built from these same doubles so both forms agree.
                        GpsDirectionManually.this.startLat = GpsDirectionManually.this.locationTracker.getLatitude();
                        GpsDirectionManually.this.startLng = GpsDirectionManually.this.locationTracker.getLongitude();
                        String latLngText = GpsDirectionManually.this.savedLat + "," + GpsDirectionManually.this.savedLng;
                        GpsDirectionManually.this.startLatLng = new LatLng(GpsDirectionManually.this.startLat, GpsDirectionManually.this.startLng);
                        GpsDirectionManually.this.isFavourite = false;
                        GpsDirectionManually.this.favButton.setImageResource(R.drawable.btn_unfav);
                        // lookupAddress runs the Geocoder synchronously and fills addressText
                        // before startName reads it on the next line. A lookup that finds nothing
                        // leaves addressText unchanged, so startName gets whatever it held before.
                        GpsDirectionManually.this.lookupAddress(GpsDirectionManually.this.startLat, GpsDirectionManually.this.startLng);
                        GpsDirectionManually.this.startName = GpsDirectionManually.this.addressText;
                        // Both updates are built here, but they are applied only if the map
                        // exists: the camera first jumps to the start, then animates to zoom level
                        // 16.
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(GpsDirectionManually.this.startLatLng);
                        CameraUpdate zoom = CameraUpdateFactory.zoomTo(16.0f);
                        if (GpsDirectionManually.this.googleMap != null) {
                            GpsDirectionManually.this.googleMap.moveCamera(cameraUpdate);
                            GpsDirectionManually.this.googleMap.animateCamera(zoom);
                        }
                        // While the toggle is on, the From box shows this label instead of an
                        // address.
                        GpsDirectionManually.this.startAutocompleteFragment.setText("My Location");
                        GpsDirectionManually.this.usingCurrentLocation = true;
                        // startLatLng was assigned just above, so this test passes and
                        // requestRoute runs. If no destination is set yet, requestRoute only shows
                        // its choose-a-destination toast.
                        if (GpsDirectionManually.this.startLatLng != null || GpsDirectionManually.this.endLatLng == null) {
                            GpsDirectionManually.this.requestRoute();
                        }
                    } else {
                        // With no location available the toggle is turned back off. The start is
                        // left unchanged, but the map has already been cleared.
                        GpsDirectionManually.this.locationToggle.setChecked(false);
                    }
                } else {
                    // Switching off drops startLatLng, so routing and the maps link wait for a new
                    // From place. startLat and startLng keep their last values.
                    v.setBackgroundResource(R.drawable.ic_action_location_found);
                    GpsDirectionManually.this.usingCurrentLocation = false;
                    GpsDirectionManually.this.startAutocompleteFragment.setText("");
                    GpsDirectionManually.this.startLatLng = null;
                }
            }
        });
        // Both names start empty until a place selection or an address lookup fills them.
        this.startName = "";
        this.endName = "";
        findViewById(R.id.getDirections).setOnClickListener(this);
        // Both points are still null at this stage of onCreate, so these lines log null.
        Log.d("origin", String.valueOf(this.startLatLng));
        Log.d("destination", String.valueOf(this.endLatLng));
        ((MapFragment) getFragmentManager().findFragmentById(R.id.directionsmap)).getMapAsync(this);
        // Must exist before any success callback reads its size; a request needs user input, which
        // can only come after onCreate.
        this.routePolylines = new ArrayList<>();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location updates are requested only when at least one location permission is granted.
        // Without permission the listeners are never registered.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Network fixes arrive at most once every 1000 ms with no minimum distance. Each fix
            // only refreshes currentAddress; the chosen start is left alone.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0.0f, this.networkListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    Log.d("Directtopns: ", "Present LatLong: " + loc.getLatitude() + " | " + loc.getLongitude());
                    // English locale here, whereas lookupAddress uses the device default locale.
                    Geocoder geocoder = new Geocoder(GpsDirectionManually.this.getApplicationContext(), Locale.ENGLISH);
                    try {
                        // At most one result is asked for. getFromLocation blocks, and these
                        // updates arrive on the main thread that registered the listener.
                        List<Address> addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                        if (addresses != null && addresses.size() > 0) {
                            Address returnedAddress = addresses.get(0);
                            StringBuilder strReturnedAddress = new StringBuilder("\n");
                            for (int i = 0; i < returnedAddress.getMaxAddressLineIndex(); i++) {
                                strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                            }
                            GpsDirectionManually.this.currentAddress = strReturnedAddress.toString();
                            Log.d("CURRENTADRESS", GpsDirectionManually.this.currentAddress);
                            Log.d("ADRESS", strReturnedAddress.toString());
                            // Returning here skips the no-address log below.
                            return;
                        }
                        Log.d("ADRESS", "No Address returned!");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(GpsDirectionManually.this.getApplicationContext(), "Sorry!!Try Again", Toast.LENGTH_SHORT).show();
                        Log.d("ADRESS", "Canont get Address!");
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            });
            // GPS fixes only update the currentLat/currentLng fields and currentLatLng. None of
            // these is read in this class.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0f, this.gpsListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    GpsDirectionManually.this.currentLat = loc.getLatitude();
                    GpsDirectionManually.this.currentLng = loc.getLongitude();
                    GpsDirectionManually.this.currentLatLng = new LatLng(GpsDirectionManually.this.currentLat, GpsDirectionManually.this.currentLng);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the two location listeners from onCreate; without permission neither was added.
        if (this.networkListener != null) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(this.networkListener);
            locationManager.removeUpdates(this.gpsListener);
        }
    }

    /**
     * Empty connection callbacks; connection events change nothing on this screen.
     */
    @Override
    public void onConnected(Bundle connectionHint) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored so every other map call can reach it; before this point googleMap is null.
        this.googleMap = googleMap;
        // The my-location layer needs a location permission, so it is enabled only when fine or
        // coarse access is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            this.googleMap.setMyLocationEnabled(true);
            // Returning false keeps the map's default marker behaviour. The first route success
            // replaces this with a listener that returns true.
            this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return false;
                }
            });
        }
    }

    @Override
    public void onRoutingFailure(RoutingException e) {
        // Dismissed first so the dialog closes on both branches. This listener is attached only
        // from requestRoute, which shows the dialog before executing.
        this.progressDialog.dismiss();
        // A null exception gets a generic message; otherwise the exception's own message is shown
        // for longer.
        if (e != null) {
            Toast.makeText(this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "Something went wrong, Try again", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRoutingStart() {
    }

    @Override
    public void onRoutingSuccess(List<Route> route) {
        // Handles results of requests sent by requestRoute. The dialog is closed before any
        // drawing.
        this.progressDialog.dismiss();
        // Each old line is removed from the map before the list is replaced, so lines from an
        // earlier mode button request also disappear.
        if (this.routePolylines.size() > 0) {
            for (Polyline poly : this.routePolylines) {
                poly.remove();
            }
        }
        this.routePolylines = new ArrayList<>();
        // One polyline per returned route, in list order. Width grows by 3 per index: the first
        // three routes are 18, 21 and 24 wide.
        for (int i = 0; i < route.size(); i++) {
            int colorIndex = i % routeColors.length;
            PolylineOptions polyOptions = new PolylineOptions();
            polyOptions.color(getResources().getColor(routeColors[colorIndex]));
            polyOptions.width((i * 3) + 18);
            polyOptions.addAll(route.get(i).getPoints());
            Polyline polyline = this.googleMap.addPolyline(polyOptions);
            this.routePolylines.add(polyline);
            // The labels always use route 0, the first result, and are recomputed on every pass
            // with the same numbers. For example, 3725 gives 3725 / 3600 = 1 hour, (3725 % 3600) /
            // 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as "1hour 2 mins"; under an hour
            // only minutes show.
            int time = route.get(0).getDurationValue();
            // The distance value is divided by 1000 and labelled KM; for example, 12345 becomes
            // 12.345.
            float distanceKm = route.get(0).getDistanceValue() / 1000.0f;
            this.hours = time / 3600;
            this.minutes = (time % 3600) / 60;
            this.seconds = time % 60;
            String durationLabel = this.hours != 0 ? this.hours + "hour " + this.minutes + " mins" : this.minutes + " mins";
            Log.d("TIMER", durationLabel);
            String hms = String.format("%02d:%02d:%02d", this.hours, this.minutes, this.seconds);
            this.durationText.setText("Duration:" + durationLabel);
            this.distanceText.setText("Distance:" + distanceKm + " KM");
            // The bounds include only the two chosen points, not the shape of the route, and the
            // camera keeps a 150 pixel padding around them.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(this.startLatLng);
            builder.include(this.endLatLng);
            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 150);
            this.googleMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Markers are added after the loop, so they appear even when the route list is empty; in
        // that case the labels and camera keep their previous state.
        Bitmap icon_start = BitmapFactory.decodeResource(getResources(), R.drawable.markerstart);
        Bitmap icon_end = BitmapFactory.decodeResource(getResources(), R.drawable.markerend);
        MarkerOptions mOrigin = new MarkerOptions();
        mOrigin.position(this.startLatLng);
        mOrigin.icon(BitmapDescriptorFactory.fromBitmap(icon_start));
        this.googleMap.addMarker(mOrigin);
        MarkerOptions mDestination = new MarkerOptions();
        mDestination.position(this.endLatLng);
        mDestination.icon(BitmapDescriptorFactory.fromBitmap(icon_end));
        this.googleMap.addMarker(mDestination);
        // Returning true consumes marker taps, so the map neither centres on a marker nor opens an
        // info window.
        this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return true;
            }
        });
    }

    @Override
    public void onRoutingCancelled() {
        Log.i("MyActivity", "Routing was cancelled.");
    }

    /**
     * Clears the From text when called with a view whose id matches the start fragment's id; any
     * other id does nothing.
     */
    public void myClickMethod(View v) {
        switch (v.getId()) {
            case R.id.startplace_autocomplete_fragment:
                this.startAutocompleteFragment.setText("");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainScreen and finishes this activity instead of returning to whatever
        // screen came before.
        Intent i = new Intent(getApplicationContext(), MainScreen.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.direction_fav:
                // The cursor is fetched at the start of every tap, before any add or remove.
                this.favCursor = this.favouritesStore.getCursor();
                if (!this.isFavourite) {
                    try {
                        this.favButton.setImageResource(R.drawable.btn_fav);
                        // startLat/startLng/endLat/endLng are stored, not the LatLng objects.
                        this.favouritesStore.addFavourite(this.startName, this.endName, this.startLat, this.startLng, this.endLat, this.endLng);
                        Toast.makeText(this.context, "Added to Favourites", Toast.LENGTH_SHORT).show();
                        // The flag flips to true only once the add went through, so the next tap
                        // removes the row just added.
                        this.isFavourite = true;
                    } catch (Exception e) {
                        Toast.makeText(this.context, "Sorry!! Try Again", Toast.LENGTH_SHORT).show();
                    }
                    break;
                } else {
                    this.favButton.setImageResource(R.drawable.btn_unfav);
                    // Removal takes column 0 of the cursor's last row as the id and passes it to
                    // removeFavourite.
                    this.favCursor.moveToLast();
                    String id = this.favCursor.getString(0);
                    Toast.makeText(this.context, "Removed From Favourites", Toast.LENGTH_SHORT).show();
                    this.favouritesStore.removeFavourite(id);
                    this.isFavourite = false;
                    break;
                }
            // Marks the car image and selected state, then sends a DRIVING request with
            // alternatives through an inline listener.
            case R.id.directions_car:
                if (this.startLatLng != null && this.endLatLng != null) {
                    this.progressDialog = ProgressDialog.show(this, "Please wait.", "Fetching route information.", true);
                    this.carButton.setImageResource(R.mipmap.btn_car1_selected);
                    this.walkButton.setImageResource(R.mipmap.walk1_unselected);
                    this.trainButton.setImageResource(R.mipmap.train1_unselected);
                    this.trainButton.setSelected(false);
                    this.carButton.setSelected(true);
                    this.walkButton.setSelected(false);
                    new RouteFinder.Builder().travelMode(RoutingTypes.TravelMode.DRIVING).listener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure(RoutingException e) {
                            // Failures here only close the dialog; no toast is shown, unlike the
                            // activity's own failure handler.
                            GpsDirectionManually.this.progressDialog.dismiss();
                        }

                        @Override
                        public void onRoutingStart() {
                        }

                        @Override
                        public void onRoutingSuccess(List<Route> route) {
                            GpsDirectionManually.this.progressDialog.dismiss();
                            if (GpsDirectionManually.this.routePolylines.size() > 0) {
                                for (Polyline poly : GpsDirectionManually.this.routePolylines) {
                                    poly.remove();
                                }
                            }
                            GpsDirectionManually.this.routePolylines = new ArrayList<>();
                            for (int i = 0; i < route.size(); i++) {
                                int colorIndex = i % GpsDirectionManually.routeColors.length;
                                PolylineOptions polyOptions = new PolylineOptions();
                                polyOptions.color(GpsDirectionManually.this.getResources().getColor(GpsDirectionManually.routeColors[colorIndex]));
                                // Widths here start at 10 and grow by 3 (10, 13, 16), thinner than
                                // the lines drawn by onRoutingSuccess.
                                polyOptions.width((i * 3) + 10);
                                polyOptions.addAll(route.get(i).getPoints());
                                Polyline polyline = GpsDirectionManually.this.googleMap.addPolyline(polyOptions);
                                GpsDirectionManually.this.routePolylines.add(polyline);
                                Log.d("Time", String.valueOf(route.get(0).getDurationValue()));
                                int time = route.get(0).getDurationValue();
                                float distanceKm = route.get(0).getDistanceValue() / 1000.0f;
                                GpsDirectionManually.this.hours = time / 3600;
                                GpsDirectionManually.this.minutes = (time % 3600) / 60;
                                GpsDirectionManually.this.seconds = time % 60;
                                String durationLabel = GpsDirectionManually.this.hours != 0 ? GpsDirectionManually.this.hours + "hour " + GpsDirectionManually.this.minutes + " mins" : GpsDirectionManually.this.minutes + " mins";
                                Log.d("TIMER", durationLabel);
                                String hms = String.format("%02d:%02d:%02d", GpsDirectionManually.this.hours, GpsDirectionManually.this.minutes, GpsDirectionManually.this.seconds);
                                GpsDirectionManually.this.durationText.setText("Duration:" + durationLabel);
                                GpsDirectionManually.this.distanceText.setText("Distance:" + distanceKm + " KM");
                            }
                            MarkerOptions mOrigin = new MarkerOptions();
                            mOrigin.position(GpsDirectionManually.this.startLatLng);
                            // Default markers are used: hue 120 (green) for the start and hue 0
                            // (red) for the destination, in place of the bitmap icons that
                            // onRoutingSuccess uses.
                            mOrigin.icon(BitmapDescriptorFactory.defaultMarker(120.0f));
                            GpsDirectionManually.this.googleMap.addMarker(mOrigin);
                            MarkerOptions mDestination = new MarkerOptions();
                            mDestination.position(GpsDirectionManually.this.endLatLng);
                            mDestination.icon(BitmapDescriptorFactory.defaultMarker(0.0f));
                            GpsDirectionManually.this.googleMap.addMarker(mDestination);
                            // Like onRoutingSuccess, this consumes marker taps once a route is
                            // shown.
                            GpsDirectionManually.this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    return true;
                                }
                            });
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            builder.include(GpsDirectionManually.this.startLatLng);
                            builder.include(GpsDirectionManually.this.endLatLng);
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 150);
                            GpsDirectionManually.this.googleMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }

                        @Override
                        public void onRoutingCancelled() {
                        }
                    }).alternatives().waypoints(this.startLatLng, this.endLatLng).build().execute();
                    break;
                } else {
                    // With both points missing, both toasts show. The inner break and the outer
                    // break end the case the same way.
                    if (this.startLatLng == null) {
                        Toast.makeText(this, "Please choose a starting point.", Toast.LENGTH_SHORT).show();
                    }
                    if (this.endLatLng == null) {
                        Toast.makeText(this, "Please choose a destination.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            // Same flow as the car case with TRANSIT mode. Only the images change; the buttons'
            // selected state is left as it was.
            case R.id.directions_transist:
                if (this.startLatLng != null && this.endLatLng != null) {
                    this.progressDialog = ProgressDialog.show(this, "Please wait.", "Fetching route information.", true);
                    this.carButton.setImageResource(R.mipmap.btn_car1_unselected);
                    this.walkButton.setImageResource(R.mipmap.walk1_unselected);
                    this.trainButton.setImageResource(R.mipmap.train1_selected);
                    // The inline listener repeats the car case's drawing, markers and camera fit.
                    new RouteFinder.Builder().travelMode(RoutingTypes.TravelMode.TRANSIT).listener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure(RoutingException e) {
                            GpsDirectionManually.this.progressDialog.dismiss();
                        }

                        @Override
                        public void onRoutingStart() {
                        }

                        @Override
                        public void onRoutingSuccess(List<Route> route) {
                            GpsDirectionManually.this.progressDialog.dismiss();
                            if (GpsDirectionManually.this.routePolylines.size() > 0) {
                                for (Polyline poly : GpsDirectionManually.this.routePolylines) {
                                    poly.remove();
                                }
                            }
                            GpsDirectionManually.this.routePolylines = new ArrayList<>();
                            for (int i = 0; i < route.size(); i++) {
                                int colorIndex = i % GpsDirectionManually.routeColors.length;
                                PolylineOptions polyOptions = new PolylineOptions();
                                polyOptions.color(GpsDirectionManually.this.getResources().getColor(GpsDirectionManually.routeColors[colorIndex]));
                                polyOptions.width((i * 3) + 10);
                                polyOptions.addAll(route.get(i).getPoints());
                                Polyline polyline = GpsDirectionManually.this.googleMap.addPolyline(polyOptions);
                                GpsDirectionManually.this.routePolylines.add(polyline);
                                int time = route.get(0).getDurationValue();
                                float distanceKm = route.get(0).getDistanceValue() / 1000.0f;
                                GpsDirectionManually.this.hours = time / 3600;
                                GpsDirectionManually.this.minutes = (time % 3600) / 60;
                                GpsDirectionManually.this.seconds = time % 60;
                                String durationLabel = GpsDirectionManually.this.hours != 0 ? GpsDirectionManually.this.hours + "hour " + GpsDirectionManually.this.minutes + " mins" : GpsDirectionManually.this.minutes + " mins";
                                Log.d("TIMER", durationLabel);
                                String hms = String.format("%02d:%02d:%02d", GpsDirectionManually.this.hours, GpsDirectionManually.this.minutes, GpsDirectionManually.this.seconds);
                                GpsDirectionManually.this.durationText.setText("Duration:" + durationLabel);
                                GpsDirectionManually.this.distanceText.setText("Distance:" + distanceKm + " KM");
                            }
                            MarkerOptions mOrigin = new MarkerOptions();
                            mOrigin.position(GpsDirectionManually.this.startLatLng);
                            mOrigin.icon(BitmapDescriptorFactory.defaultMarker(120.0f));
                            GpsDirectionManually.this.googleMap.addMarker(mOrigin);
                            MarkerOptions mDestination = new MarkerOptions();
                            mDestination.position(GpsDirectionManually.this.endLatLng);
                            mDestination.icon(BitmapDescriptorFactory.defaultMarker(0.0f));
                            GpsDirectionManually.this.googleMap.addMarker(mDestination);
                            GpsDirectionManually.this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    return true;
                                }
                            });
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            builder.include(GpsDirectionManually.this.startLatLng);
                            builder.include(GpsDirectionManually.this.endLatLng);
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 150);
                            GpsDirectionManually.this.googleMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }

                        @Override
                        public void onRoutingCancelled() {
                        }
                    }).alternatives().waypoints(this.startLatLng, this.endLatLng).build().execute();
                    break;
                } else {
                    if (this.startLatLng == null) {
                        Toast.makeText(this, "Please choose a starting point.", Toast.LENGTH_SHORT).show();
                    }
                    if (this.endLatLng == null) {
                        Toast.makeText(this, "Please choose a destination.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            // Same flow with WALKING mode; again only the images change.
            case R.id.directions_walk:
                if (this.startLatLng != null && this.endLatLng != null) {
                    this.progressDialog = ProgressDialog.show(this, "Please wait.", "Fetching route information.", true);
                    this.carButton.setImageResource(R.mipmap.btn_car1_unselected);
                    this.walkButton.setImageResource(R.mipmap.walk1_selected);
                    this.trainButton.setImageResource(R.mipmap.train1_unselected);
                    // Same drawing steps as the other mode buttons, with the same widths and
                    // marker hues.
                    new RouteFinder.Builder().travelMode(RoutingTypes.TravelMode.WALKING).listener(new RoutingListener() {
                        @Override
                        public void onRoutingFailure(RoutingException e) {
                            GpsDirectionManually.this.progressDialog.dismiss();
                        }

                        @Override
                        public void onRoutingStart() {
                        }

                        @Override
                        public void onRoutingSuccess(List<Route> route) {
                            GpsDirectionManually.this.progressDialog.dismiss();
                            if (GpsDirectionManually.this.routePolylines.size() > 0) {
                                for (Polyline poly : GpsDirectionManually.this.routePolylines) {
                                    poly.remove();
                                }
                            }
                            GpsDirectionManually.this.routePolylines = new ArrayList<>();
                            for (int i = 0; i < route.size(); i++) {
                                int colorIndex = i % GpsDirectionManually.routeColors.length;
                                PolylineOptions polyOptions = new PolylineOptions();
                                polyOptions.color(GpsDirectionManually.this.getResources().getColor(GpsDirectionManually.routeColors[colorIndex]));
                                polyOptions.width((i * 3) + 10);
                                polyOptions.addAll(route.get(i).getPoints());
                                Polyline polyline = GpsDirectionManually.this.googleMap.addPolyline(polyOptions);
                                GpsDirectionManually.this.routePolylines.add(polyline);
                                int time = route.get(0).getDurationValue();
                                float distanceKm = route.get(0).getDistanceValue() / 1000.0f;
                                GpsDirectionManually.this.hours = time / 3600;
                                GpsDirectionManually.this.minutes = (time % 3600) / 60;
                                GpsDirectionManually.this.seconds = time % 60;
                                String durationLabel = GpsDirectionManually.this.hours != 0 ? GpsDirectionManually.this.hours + "hour " + GpsDirectionManually.this.minutes + " mins" : GpsDirectionManually.this.minutes + " mins";
                                Log.d("TIMER", durationLabel);
                                String hms = String.format("%02d:%02d:%02d", GpsDirectionManually.this.hours, GpsDirectionManually.this.minutes, GpsDirectionManually.this.seconds);
                                GpsDirectionManually.this.durationText.setText("Duration:" + durationLabel);
                                GpsDirectionManually.this.distanceText.setText("Distance:" + distanceKm + " KM");
                            }
                            MarkerOptions mOrigin = new MarkerOptions();
                            mOrigin.position(GpsDirectionManually.this.startLatLng);
                            mOrigin.icon(BitmapDescriptorFactory.defaultMarker(120.0f));
                            GpsDirectionManually.this.googleMap.addMarker(mOrigin);
                            MarkerOptions mDestination = new MarkerOptions();
                            mDestination.position(GpsDirectionManually.this.endLatLng);
                            mDestination.icon(BitmapDescriptorFactory.defaultMarker(0.0f));
                            GpsDirectionManually.this.googleMap.addMarker(mDestination);
                            GpsDirectionManually.this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                                @Override
                                public boolean onMarkerClick(Marker marker) {
                                    return true;
                                }
                            });
                            LatLngBounds.Builder builder = new LatLngBounds.Builder();
                            builder.include(GpsDirectionManually.this.startLatLng);
                            builder.include(GpsDirectionManually.this.endLatLng);
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), 150);
                            GpsDirectionManually.this.googleMap.animateCamera(cu, new GoogleMap.CancelableCallback() {
                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }

                        @Override
                        public void onRoutingCancelled() {
                        }
                    }).alternatives().waypoints(this.startLatLng, this.endLatLng).build().execute();
                    break;
                } else {
                    if (this.startLatLng == null) {
                        Toast.makeText(this, "Please choose a starting point.", Toast.LENGTH_SHORT).show();
                    }
                    if (this.endLatLng == null) {
                        Toast.makeText(this, "Please choose a destination.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
            // Passes the pair to an external viewer through ACTION_VIEW instead of drawing it
            // here.
            case R.id.getDirections:
                if (this.startLatLng != null && this.endLatLng != null) {
                    // The URL is built from the double fields, not the LatLng objects. For
                    // example, a start of 1.5, 2.5 and an end of 3.0, 4.0 gives
                    // saddr=1.5,2.5&daddr=3.0,4.0.
                    Uri gmmIntentUri = Uri.parse("http://maps.google.com/maps?saddr=" + this.startLat + "," + this.startLng + "&daddr=" + this.endLat + "," + this.endLng);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);
                    break;
                } else {
                    if (this.startLatLng == null) {
                        Toast.makeText(this, "Please choose a starting point.", Toast.LENGTH_SHORT).show();
                    }
                    if (this.endLatLng == null) {
                        Toast.makeText(this, "Please choose a destination.", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                break;
        }
    }

    private void lookupAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // At most one result is requested.
            List<Address> listAddresses = geocoder.getFromLocation(lat, lng, 1);
            if (listAddresses != null && listAddresses.size() > 0) {
                this.addressText = listAddresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Requests a driving route between the chosen start and destination.
    private void requestRoute() {
        // Both points must be set. With both missing, the start toast and then the destination
        // toast show before returning.
        if (this.startLatLng == null || this.endLatLng == null) {
            if (this.startLatLng == null) {
                Toast.makeText(this, "Please choose a starting point.", Toast.LENGTH_SHORT).show();
            }
            if (this.endLatLng == null) {
                Toast.makeText(this, "Please choose a destination.", Toast.LENGTH_SHORT).show();
                return;
            }
            return;
        }
        // The dialog must exist before execute, because onRoutingSuccess and onRoutingFailure
        // dismiss it.
        this.progressDialog = ProgressDialog.show(this, "Please wait.", "Fetching route information.", true);
        // The activity itself is the listener, so results reach onRoutingSuccess, which uses
        // bitmap markers and wider lines.
        RouteFinder routeFinder = new RouteFinder.Builder().travelMode(RoutingTypes.TravelMode.DRIVING).listener(this).alternatives().waypoints(this.startLatLng, this.endLatLng).build();
        // The car image is marked selected because this request always uses DRIVING; the buttons'
        // selected states are not changed.
        this.carButton.setImageResource(R.mipmap.btn_car1_selected);
        this.walkButton.setImageResource(R.mipmap.walk1_unselected);
        this.trainButton.setImageResource(R.mipmap.train1_unselected);
        // The request starts only after the images have been updated.
        routeFinder.execute();
    }
}
