/*
 * Shows a Street View panorama above a map with a draggable marker, and lets the user pick the
 * location by place search, by one of nine preset buttons in a dialog, or by dragging the marker.
 * Each route sets latitude, longitude and currentLatLng, reverse geocodes through reverseGeocode,
 * and asks the panorama for a view within 200 m. The answer arrives in onStreetViewPanoramaChange:
 * on success it moves the marker to the panorama and shows it, and on failure it hides the
 * panorama, forces the map visible and re-adds the marker with a drag listener that also relabels
 * the place. The map and panorama are delivered asynchronously after onCreate, so handlers run
 * against fields that may still be null. The favorite button saves the last coordinates and
 * addressLine into FavoritesDatabase, or deletes the most recent row.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanorma;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

import compass.photo.camera.map.gps.gpsmapcamera_compass.MainScreen;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.database.FavoritesDatabase;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the favorite button and all nine preset buttons, and as the
 * panorama's ready and change callback; the GoogleApiClient callbacks have empty bodies.
 */
public class StreetPanormaVIew extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        OnStreetViewPanoramaReadyCallback, StreetViewPanorama.OnStreetViewPanoramaChangeListener {

    private static final LatLng DEFAULT_LOCATION = new LatLng(34.069829, -118.2656617);
    private static final LatLngBounds BOUNDS = new LatLngBounds(new LatLng(37.39816, -122.180831),
            new LatLng(37.43061, -121.97209));
    /**
     * Shared current position. Place search, presets and marker drags update it; it is read when
     * the panorama becomes ready and when the marker is re-added after a failed panorama lookup.
     */
    private LatLng currentLatLng = new LatLng(34.069829, -118.2656617);
    /**
     * Set in onCreate to the starting currentLatLng; onMapReady places the first marker here even
     * if currentLatLng has moved on by then.
     */
    private LatLng initialLatLng;
    private boolean panoramaAvailable = true;
    /**
     * True while the map half is shown. The full-screen button flips it, and a failed panorama
     * lookup forces it back to true.
     */
    private boolean mapVisible = true;
    /**
     * Mirrors the full-screen button's visibility, so onStreetViewPanoramaChange calls
     * setVisibility only when the state actually changes.
     */
    private boolean fullScreenButtonVisible = true;
    private LinearLayout streetViewLayout;
    private LinearLayout mapLayout;
    private ImageView fullScreenButton;
    /**
     * Toggles between insert and delete, and is reset with the heart when a new place is looked
     * up. It is never read back from the database, so it starts false on every launch even
     * for a place saved earlier.
     */
    private boolean isFavorite = false;
    private ImageView favoriteButton;
    private ImageView bestButton;
    /**
     * Text for locationName and the title of a marker re-added after a failed lookup. Place search
     * sets it to the place's address; the replacement drag listener sets it to all address lines
     * joined with newlines.
     */
    private String address;
    private StreetViewPanorama streetViewPanorama;
    private Marker marker;
    private GoogleMap map;
    private TextView locationName;
    /**
     * The activity itself, kept so anonymous listeners, where this is the listener, can still pass
     * it to Toast and Geocoder.
     */
    private final Context context = this;
    private FavoritesDatabase favoritesDb;
    /**
     * Refetched on every favorite tap; only the delete branch reads it.
     */
    private Cursor favoritesCursor;
    /**
     * Coordinates of the last chosen place, saved with a favorite. Search, both drag listeners and
     * every preset set them.
     */
    private double latitude;
    private double longitude;
    /**
     * First address line from reverseGeocode, saved with a favorite; starts null until a lookup
     * returns a result.
     */
    private String addressLine;
    /**
     * The nine preset buttons live in the dialog's layout, not the activity's, so they are found
     * through dialog.findViewById.
     */
    ImageView ex1Button;
    ImageView ex2Button;
    ImageView ex3Button;
    ImageView ex4Button;
    ImageView ex5Button;
    ImageView ex6Button;
    ImageView ex7Button;
    ImageView ex8Button;
    ImageView ex9Button;
    private Dialog dialog;
    private AdView adView;

    /**
     * Order matters: layout, ad, dialog and database come first, then listeners, then the two
     * asynchronous fragment requests whose callbacks fill in map and streetViewPanorama.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_panorma_view);
        bestButton= findViewById(R.id.Street_Best);
        adView = findViewById(R.id.street_adView);
        // The banner becomes visible only in onAdLoaded; the other ad callbacks do nothing, so a
        // failed load leaves it as the layout declares it.
        AdRequest adRequest=new AdRequest.Builder().build();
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
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
        // The preset picker: a custom layout with an animation style and a transparent background
        // drawable.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_streetviewdialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.transdialogbox);
        // Opened here so it is ready before the first favorite tap can reach it.
        favoritesDb=new FavoritesDatabase(getApplicationContext());
        favoritesDb.open();
        // The preset dialog appears as soon as the screen opens; bestButton shows it again later.
        dialog.show();

        bestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();

            }
        });

        // These ids resolve against the content view set on the dialog above.
        ex1Button = dialog.findViewById(R.id.ex1);
        ex2Button = dialog.findViewById(R.id.ex2);
        ex3Button = dialog.findViewById(R.id.ex3);
        ex4Button = dialog.findViewById(R.id.ex4);
        ex5Button = dialog.findViewById(R.id.ex5);
        ex6Button = dialog.findViewById(R.id.ex6);
        ex7Button = dialog.findViewById(R.id.ex7);
        ex8Button = dialog.findViewById(R.id.ex8);
        ex9Button = dialog.findViewById(R.id.ex9);

        // All nine presets route to this activity's onClick, which tells them apart by view id.
        ex1Button.setOnClickListener(this);
        ex2Button.setOnClickListener(this);
        ex3Button.setOnClickListener(this);
        ex4Button.setOnClickListener(this);
        ex5Button.setOnClickListener(this);
        ex6Button.setOnClickListener(this);
        ex7Button.setOnClickListener(this);
        ex8Button.setOnClickListener(this);
        ex9Button.setOnClickListener(this);

        fullScreenButton = findViewById(R.id.StreetfullScreen);
        favoriteButton=findViewById(R.id.Street_favorite);
        favoriteButton.setOnClickListener(this);
        streetViewLayout = findViewById(R.id.linearstreet);
        locationName = findViewById(R.id.streetlocationname);
        locationName.setSelected(true);
        mapLayout = findViewById(R.id.linearMap);
        initialLatLng = currentLatLng;
        // The autocomplete and panorama fragments are looked up in the platform fragment manager
        // and the map in the support one; each must be fetched from the manager that holds it.
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment)
                getFragmentManager().findFragmentById(R.id.streetplace_autocomplete_fragment);
        autocompleteFragment.setHint("Enter Location");
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onError(Status status) {

                Log.i("Error", "An error occurred: " + status);
            }

            @Override
            public void onPlaceSelected(Place place) {
                // getAddress returns a CharSequence, which the cast turns into a String for the
                // label and the marker title.
                address = (String) place.getAddress();
                currentLatLng=place.getLatLng();
                latitude=currentLatLng.latitude;
                longitude=currentLatLng.longitude;
                // Resets the heart and refreshes addressLine before the panorama and camera move.
                reverseGeocode(latitude,longitude);
                // Requests the nearest panorama within 200 meters. The result comes back through
                // onStreetViewPanoramaChange, which moves or replaces the marker.
                streetViewPanorama.setPosition(currentLatLng, 200);
                streetViewPanorama.setUserNavigationEnabled(true);
                Log.d("CURRENTADDRESS",address);
                // newLatLng keeps the current zoom and jumps without animation, unlike the
                // presets, which animate to zoom 16.
                map.moveCamera(CameraUpdateFactory.newLatLng(currentLatLng));
                map.setMyLocationEnabled(false);
                // Returning true consumes the tap, so the map's default marker behavior does not
                // run and only the hint appears. This repeats the listener set in onMapReady.
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        Toast.makeText(context,"Drag Marker",Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

                map.setMyLocationEnabled(false);


                // The label shows the place's own address, not the geocoded addressLine that a
                // favorite would save.
                locationName.setText(address);
                Log.i("Serached ", "Place: " + place.getAddress());

            }
        });
        final StreetViewPanoramaFragment streetViewPanoramaFragment =
                (StreetViewPanoramaFragment) getFragmentManager()
                        .findFragmentById(R.id.streetviewpanorama);
        // The panorama arrives asynchronously. Until onStreetViewPanoramaReady runs,
        // streetViewPanorama is null; the search and drag handlers call into it, and the preset
        // handlers wait for it.
        streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);
        // Hiding mapLayout leaves the panorama the whole screen. The icon swaps between the two
        // mipmaps to match mapVisible.
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mapVisible) {
                    mapLayout.setVisibility(View.VISIBLE);
                    fullScreenButton.setImageResource(R.mipmap.btn_fullscreen);

                    mapVisible = true;
                } else {
                    mapLayout.setVisibility(View.GONE);
                    fullScreenButton.setImageResource(R.mipmap.btn_halfscreen);
                    mapVisible = false;
                }


            }
        });

        // map is also null until this callback runs. The preset buttons and
        // onStreetViewPanoramaChange both wait for it.
        mapFragment.getMapAsync(new OnMapReadyCallback() {

            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The first marker uses the pegman drawable and is draggable. Its drag listener is
                // the only path that moves it until a failed lookup replaces it.
                map = googleMap;
                marker = map.addMarker(new MarkerOptions().position(initialLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman)).draggable(true));
                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {

                        Toast.makeText(context,"Drag Marker",Toast.LENGTH_SHORT).show();
                        return true;
                    }
                });

                // Zoom 16, the same level the presets animate to, centered on currentLatLng rather
                // than on the marker's initialLatLng.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16f));
                map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                    @Override
                    public void onMarkerDragStart(Marker marker) {

                    }

                    @Override
                    public void onMarkerDrag(Marker marker) {

                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        // Only the end of a drag is handled, so intermediate positions trigger no
                        // geocoding or panorama requests.
                        LatLng latLng=marker.getPosition();

                        latitude=latLng.latitude;
                        longitude=latLng.longitude;
                        reverseGeocode(latitude,longitude);
                        // currentLatLng is updated after reverseGeocode, so a marker re-added on
                        // failure lands where the drag ended.
                        currentLatLng=new LatLng(latitude,longitude);
                        Log.d("STREETDRAGEND",String.valueOf(currentLatLng));

                        // If a panorama is found, the change callback snaps the marker from the
                        // drop point to the panorama's position.
                        streetViewPanorama.setPosition(currentLatLng, 200);

                    }
                });

            }
        });
    }

    /**
     * Keeps only the first line of the first result. On no result or IOException, addressLine is
     * left unchanged. Geocoder.getFromLocation runs synchronously on the calling thread, which
     * here is the UI thread. Each place looked up is a new one, so the heart shows it unsaved.
     */
    private void reverseGeocode(double latitude, double longitude) {
        // The heart is reset before the lookup, so it shows unsaved even when the lookup throws.
        isFavorite=false;
        favoriteButton.setImageResource(R.drawable.btn_unfav);
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addressList=geocoder.getFromLocation(latitude,longitude,1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                 addressLine = address.getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty; these methods exist only to satisfy the GoogleApiClient interfaces this class
     * declares.
     */
    @Override
    public void onConnected(Bundle savedInstanceState) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * The listener is registered before setPosition, so the result of this first request reaches
     * onStreetViewPanoramaChange.
     */
    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama streetViewPanorama) {
        this.streetViewPanorama = streetViewPanorama;


        this.streetViewPanorama.setOnStreetViewPanoramaChangeListener(this);
        this.streetViewPanorama.setStreetNamesEnabled(true);

        // Requests a panorama within 200 meters of currentLatLng, which is the starting point
        // unless a search already changed it.
        this.streetViewPanorama.setPosition(currentLatLng, 200);
    }

    @Override
    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation streetViewPanoramaLocation) {
        // A non-null location means a panorama was found. The marker is moved to that panorama's
        // own position, which can differ from the requested point by up to the 200 m radius.
        // marker and map are null until onMapReady runs; it places the first marker itself.
        if (streetViewPanoramaLocation != null) {
            if (marker != null) {
                marker.setPosition(streetViewPanoramaLocation.position);
            }
            streetViewLayout.setVisibility(View.VISIBLE);
            panoramaAvailable = true;
            // The button is only re-shown if an earlier failure hid it.
            if (!fullScreenButtonVisible) {
                fullScreenButton.setVisibility(View.VISIBLE);
            }

            fullScreenButtonVisible = true;



        } else {
            // On failure the button is hidden and the map is forced visible with mapVisible true.
            // If the map had been hidden, neither half would otherwise show, and the next
            // full-screen tap hides the map rather than re-showing it.
            if (fullScreenButtonVisible) {
                fullScreenButton.setVisibility(View.GONE);
            }

            fullScreenButtonVisible = false;

            Toast.makeText(context,"Sorry!!StreetView Not Available.",Toast.LENGTH_SHORT).show();
            streetViewLayout.setVisibility(View.GONE);
            panoramaAvailable = false;
            mapLayout.setVisibility(View.VISIBLE);
            mapVisible = true;
            // The latest marker is removed and a new one placed at currentLatLng, the requested
            // point, since no panorama position exists. Markers added by earlier presets stay.
            if (marker != null) {
                marker.remove();

            }
            // Before onMapReady there is no map to add to; onMapReady then places the first marker
            // itself.
            if (map == null) {
                return;
            }
            marker = map.addMarker(new MarkerOptions()
                    .position(currentLatLng)
                    .title(address)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                    .draggable(true));
            // Replaces the drag listener set in onMapReady. This version also labels the place with
            // every address line, using an English Geocoder.
            map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {

                }

                @Override
                public void onMarkerDrag(Marker marker) {


                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    // Repeats the first drag listener's steps, then runs a second, English geocode
                    // to relabel the place, so each drag end makes two synchronous lookups.
                    LatLng latLng=marker.getPosition();
                    double lat=latLng.latitude;
                    double lng=latLng.longitude;
                    latitude=lat;
                    longitude=lng;
                    reverseGeocode(latitude,longitude);
                    currentLatLng=new LatLng(lat,lng);
                    Log.d("STREETDRAGEND",String.valueOf(currentLatLng));

                    streetViewPanorama.setPosition(currentLatLng, 200);
                    Geocoder gcd = new Geocoder(context, Locale.ENGLISH);
                    try {
                        List<Address> addresses = gcd.getFromLocation(lat,lng, 1);
                        if (addresses != null && !addresses.isEmpty()) {

                            Address returnedAddress = addresses.get(0);
                            StringBuilder strReturnedAddress = new StringBuilder("");

                            // Each line is followed by a newline, so lines A and B give "A\nB\n".
                            // If the address has no lines, getMaxAddressLineIndex returns -1 and
                            // the text is empty.
                            for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                                strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                            }
                            address =strReturnedAddress.toString();
                            locationName.setText(address);
                            Log.d("ADRESS",strReturnedAddress.toString());
                        } else {
                            // With no result the label falls back to raw coordinates, for example
                            // "LAT:1.5,LNG:2.5", and address keeps its previous value.
                            locationName.setText("LAT:"+lat+",LNG:"+lng);
                            Log.d("ADRESS","No Address returned!");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();

                        Toast.makeText(context,"Sorry!!Try Again",Toast.LENGTH_SHORT).show();
                        Log.d("ADRESS","Canont get Address!");
                    }
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        intent = new Intent(getApplicationContext(), MainScreen.class);

        startActivity(intent);
        finish();
    }
    /**
     * Dispatches on view id: the favorite toggle first, then the nine presets.
     */
    @Override
    public void onClick(View v) {
        // The presets move the panorama and the map, so a tap waits until both are ready.
        if (v != favoriteButton && (streetViewPanorama == null || map == null)) {
            return;
        }
        switch (v.getId()){
            case R.id.Street_favorite:

                // Fetched before either branch; only the delete branch uses it.
                favoritesCursor=favoritesDb.getAllFavorites();
                if(!isFavorite) {
                    try {
                        favoriteButton.setImageResource(R.drawable.btn_fav);
                        // Saves addressLine with latitude and longitude from the most recent
                        // search, drag or preset.
                        favoritesDb.insertFavorite(addressLine, latitude, longitude);
                        Toast.makeText(context, "Added to Favourites", Toast.LENGTH_SHORT).show();
                        // Set only once the insert went through, so the next click removes it.
                        isFavorite=true;
                    }catch(Exception e){
                        Toast.makeText(context, "Sorry!! Try Again", Toast.LENGTH_SHORT).show();

                    }

                }else if(isFavorite)
                {
                    favoriteButton.setImageResource(R.drawable.btn_unfav);
                    // Deletion takes the id from column 0 of the cursor's last row. This removes
                    // the entry added by the previous tap when getAllFavorites returns that row
                    // last.
                    favoritesCursor.moveToLast();
                    String id=favoritesCursor.getString(0);

                    Toast.makeText(context, "Removed From Favourites", Toast.LENGTH_SHORT).show();
                    favoritesDb.deleteFavorite(id);

                    isFavorite=false;

                }

                break;
            // Preset location. Every ex case follows the same steps: set the stored coordinates,
            // refresh addressLine, move the panorama, drop a draggable marker, recenter at zoom 16
            // and close the dialog. Markers added here do not replace earlier ones. currentLatLng
            // is updated too, so a marker re-added after a failed panorama lookup sits there.
            case R.id.ex1:
            {
                // Fixed preset coordinates; each ex case differs from the others only in these two
                // values.
                latitude=27.171954;
                longitude=78.0419927;
                reverseGeocode(latitude,longitude);

                LatLng preset=new LatLng(latitude,longitude);
                currentLatLng=preset;
                // The outcome arrives later: a found panorama moves the marker added next, and
                // none within 200 m replaces that marker at currentLatLng.
                streetViewPanorama.setPosition(preset, 200);
                marker = map.addMarker(new MarkerOptions()
                        .position(preset)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                        .draggable(true));

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(preset, 16f));

                // The dialog closes only after the map work; bestButton reopens it.
                dialog.dismiss();

                break;
            }
            case R.id.ex2:
            {
                latitude=28.418732;
                longitude=-81.5813006;

                reverseGeocode(latitude,longitude);
                LatLng preset=new LatLng(latitude,longitude);
                currentLatLng=preset;
                // Same request as every preset. Each tap adds a marker, and only the newest one is
                // tracked in marker.
                streetViewPanorama.setPosition(preset, 200);
                marker = map.addMarker(new MarkerOptions()
                        .position(preset)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                        .draggable(true));

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(preset, 16f));

                dialog.dismiss();

                break;
            }
            case R.id.ex3:
            {
                latitude=30.7409413;
                longitude=104.1392259;

                reverseGeocode(latitude,longitude);

                // currentLatLng is set before setPosition, so a failed lookup re-adds the marker
                // at this preset.
                LatLng preset=new LatLng(latitude,longitude);
                currentLatLng=preset;
                streetViewPanorama.setPosition(preset, 200);
                marker = map.addMarker(new MarkerOptions()
                        .position(preset)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                        .draggable(true));

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(preset, 16f));
                dialog.dismiss();

                break;
            }
            case R.id.ex4:
            {
                latitude=25.197184;
                longitude=55.274378;
                reverseGeocode(latitude,longitude);

                LatLng preset=new LatLng(latitude,longitude);
                currentLatLng=preset;
                streetViewPanorama.setPosition(preset, 200);
                // The previous marker reference is overwritten without removal, so earlier preset
                // markers stay on the map.
                marker = map.addMarker(new MarkerOptions()
                        .position(preset)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                        .draggable(true));

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(preset, 16f));

                dialog.dismiss();
                break;
            }
            case R.id.ex5:
            {
                latitude=41.8879994;
                longitude=-87.6292953;
                reverseGeocode(latitude,longitude);

                LatLng preset=new LatLng(latitude,longitude);
                currentLatLng=preset;
                streetViewPanorama.setPosition(preset, 200);
                marker = map.addMarker(new MarkerOptions()
                        .position(preset)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                        .draggable(true));

                // Animates to zoom 16 at the preset, independent of where the panorama is
                // eventually found.
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(preset, 16f));

                dialog.dismiss();

                break;
            }
            case R.id.ex6:
            {
                latitude=56.5518721;
                longitude=14.1344964;

                reverseGeocode(latitude,longitude);
                LatLng preset=new LatLng(latitude,longitude);
                currentLatLng=preset;
                streetViewPanorama.setPosition(preset, 200);
                // Like every preset marker, it is draggable, so the active drag listener can move
                // it afterwards.
                marker = map.addMarker(new MarkerOptions()
                        .position(preset)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                        .draggable(true));

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(preset, 16f));
                dialog.dismiss();

                break;
            }
            case R.id.ex7:
            {
                latitude=50.811676;
                longitude=15.3517061;
                reverseGeocode(latitude,longitude);

                LatLng preset=new LatLng(latitude,longitude);
                currentLatLng=preset;
                // The panorama request uses the fixed 200 m radius; a preset farther than that
                // from any panorama takes the failure path.
                streetViewPanorama.setPosition(preset, 200);
                marker = map.addMarker(new MarkerOptions()
                        .position(preset)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                        .draggable(true));

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(preset, 16f));
                dialog.dismiss();

                break;
            }
            case R.id.ex8:
            {
                latitude=48.1978637;
                longitude=16.3531311;
                reverseGeocode(latitude,longitude);

                LatLng preset=new LatLng(latitude,longitude);
                currentLatLng=preset;
                // reverseGeocode above has already reset the heart, so saving this preset needs a
                // fresh favorite tap.
                streetViewPanorama.setPosition(preset, 200);
                marker = map.addMarker(new MarkerOptions()
                        .position(preset)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                        .draggable(true));

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(preset, 16f));

                dialog.dismiss();

                break;
            }
            case R.id.ex9:
            {
                // A negative latitude is south of the equator; LatLng takes it as is, within its
                // -90 to 90 range.
                latitude=-51.3459209;
                longitude=-60.6895126;
                reverseGeocode(latitude,longitude);
                LatLng preset=new LatLng(latitude,longitude);
                currentLatLng=preset;

                // Same sequence as the other presets: panorama request, new marker, camera
                // animation, then dismissal.
                streetViewPanorama.setPosition(preset, 200);
                marker = map.addMarker(new MarkerOptions()
                        .position(preset)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                        .draggable(true));

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(preset, 16f));

                dialog.dismiss();

                break;
            }


            // Any other view id is ignored.
            default:
                break;
        }
    }
}
