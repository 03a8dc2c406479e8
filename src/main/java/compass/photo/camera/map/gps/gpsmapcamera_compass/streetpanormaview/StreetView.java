/*
 * Keeps a Google map and a Street View panorama on the same spot. Dragging the marker asks the
 * panorama for imagery within 200 metres of the drop point. The panorama's change callback then
 * either snaps the marker to where imagery was found or, when none was, puts a fresh marker back
 * at the dropped point. The favourite button writes the last chosen coordinates (lati, longi) to a
 * Room table under a timestamp name. Static fields give the static favstreetview and setfavimage
 * access to the map, panorama, marker, button and bottom sheet, so those methods work only after
 * onCreate and both async callbacks, and only until onDestroy clears them.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.room.Room;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.StreetViewPanoramaFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db.AppDataBase;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db.StreetViewDBMode;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db.StreetViewDao;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own panorama-ready, panorama-change and click listener, so all three callbacks share
 * the instance fields below.
 */
public class StreetView extends AppCompatActivity implements StreetViewPanorama.OnStreetViewPanoramaChangeListener, OnStreetViewPanoramaReadyCallback, View.OnClickListener {


    /**
     * Static so favstreetview and setfavimage can run without an instance. These fields hold views
     * of the last created activity until onDestroy lets them go.
     */
    private static GoogleMap gMap;
    public static StreetViewPanorama mStreetViewPanorama;
    /**
     * Start point for both the first marker and the first panorama request; each drag end
     * overwrites it with the dropped position.
     */
    LatLng currentLatLng = new LatLng(32.9065714, -96.9279871);
    MapFragment street_map;
    ImageView beststreet;
    LatLng markerPosition;
    RelativeLayout rlStreetOptions;
    static BottomSheetStreetView bottomSheetStreetView;

    /**
     * Zero-padded, 24-hour fields from year down to second, so names compare as text in time
     * order.
     */
    private static final String DEFAULT_FILE_PATTERN = "yyyy-MM-dd-HH-mm-ss";
    private static Marker mMarker;
    static ImageView Streetfavourite;
    boolean isStreetViewavailble = true;
    boolean isFullScreen = true;
    boolean isFavorite = false;
    /**
     * lati and longi hold the point last dropped or chosen, not the snapped panorama position, and
     * are what the favourite button saves.
     */
    static double lati;
    static double longi;
    AppDataBase dataBase;
    StreetViewDao streetViewDao;
    StreetviewAdapter streetviewAdapter;
    List<Streetviewmodel> al_streetview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_street_view);
        // Seeds the marker position so the first marker appears at the same start point the
        // panorama is asked for.
        markerPosition = currentLatLng;
        beststreet = findViewById(R.id.beststreet);
        rlStreetOptions = findViewById(R.id.rl_street_options);
        beststreet.setOnClickListener(this);
        Streetfavourite = findViewById(R.id.Streetfavourite);
        Streetfavourite.setOnClickListener(this);
        // allowMainThreadQueries lets onClick insert and delete on the UI thread.
        // fallbackToDestructiveMigration drops and rebuilds the tables when the schema version
        // changes with no migration, which erases saved favourites.
        dataBase = Room.databaseBuilder(this, AppDataBase.class, "db-streetview").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        streetViewDao = dataBase.getStreetViewDao();

        // map fragment for map view
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.street_map);

        // One sheet instance per activity, shown again on each beststreet click and dismissed by
        // favstreetview.
        bottomSheetStreetView = new BottomSheetStreetView();
        // street view panorama fragment for panorama view

        StreetViewPanoramaFragment streetViewPanoramaFragment = (StreetViewPanoramaFragment) getFragmentManager()
                .findFragmentById(R.id.streetviewpanorama);
        // The panorama and the map load asynchronously in either order. The panorama change
        // callback waits for gMap; the other callbacks that use mStreetViewPanorama or gMap assume
        // the other one is ready too.
        streetViewPanoramaFragment.getStreetViewPanoramaAsync(this);

        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                gMap = googleMap;
                // Kept in mMarker so the panorama change callback can move or replace this marker.
                mMarker = gMap.addMarker(new MarkerOptions()
                        .position(markerPosition)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                        .draggable(true));
                gMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        Toast.makeText(getApplicationContext(), "Drag Marker", Toast.LENGTH_SHORT).show();
                        // Returning true consumes the tap, so the map skips its default of
                        // centring on the marker and opening an info window.
                        return true;
                    }
                });
                // Zoom 16 on the start point, animated rather than jumped.
                gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 16));
                // Only the drag end matters here; start and move are no-ops.
                gMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                    @Override
                    public void onMarkerDragStart(Marker marker) {

                    }

                    @Override
                    public void onMarkerDrag(Marker marker) {

                    }

                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        LatLng position = marker.getPosition();
                        lati = position.latitude;
                        longi = position.longitude;
                        // currentLatLng is also where a replacement marker goes if no panorama is
                        // found near this point.
                        currentLatLng = new LatLng(lati, longi);
                        Log.d("STREETDRAGEND", String.valueOf(currentLatLng));
                        // Requests the nearest panorama within 200 metres; the outcome arrives in
                        // onStreetViewPanoramaChange, which may move this marker.
                        mStreetViewPanorama.setPosition(currentLatLng, 200);
                        // Resets the icon to not-favourite for the new point without looking in
                        // the database.
                        setfavimage(false);
                    }
                });
            }
        });


    }


    /**
     * Formats the current time in the default time zone. Each call builds a fresh
     * SimpleDateFormat, so no instance of that non-thread-safe class is shared. Two calls in the
     * same second give the same name.
     */
    public static String createFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_FILE_PATTERN);
        return dateFormat.format(date);
    }

    @Override
    public void onStreetViewPanoramaChange(StreetViewPanoramaLocation streetViewPanoramaLocation) {
        // A null location means no panorama was found near the requested point. A non-null one
        // moves the marker to the panorama's actual position, which may differ from the dragged
        // point. mMarker and gMap are null until onMapReady runs, which places the first marker
        // itself.
        if (streetViewPanoramaLocation != null) {
            if (mMarker != null) {
                mMarker.setPosition(streetViewPanoramaLocation.position);
            }
            isStreetViewavailble = true;
        } else {
            isFullScreen = true;
            if (mMarker != null) {
                // The old marker is replaced by one at currentLatLng.
                mMarker.remove();
            }
            if (gMap == null) {
                return;
            }
            // currentLatLng here is the dropped point, or the start point if no drag has happened,
            // so the marker returns to where it was left.
            mMarker = gMap.addMarker(new MarkerOptions()
                    .position(currentLatLng)
                    .title("")
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                    .draggable(true));
            // Map-wide listener that replaces the one set in onMapReady; unlike that one it leaves
            // the favourite icon unchanged after a drag.
            gMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
                @Override
                public void onMarkerDragStart(Marker marker) {

                }

                @Override
                public void onMarkerDrag(Marker marker) {

                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    LatLng position = marker.getPosition();
                    lati = position.latitude;
                    longi = position.longitude;
                    currentLatLng = new LatLng(lati, longi);
                    Log.d("STREETDRAGEND", String.valueOf(currentLatLng));
                    mStreetViewPanorama.setPosition(currentLatLng, 200);
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Room database opened in onCreate; nothing may query through this instance
        // afterwards.
        dataBase.close();
        // Clearing the statics lets the destroyed activity's views and map objects be collected;
        // after this, favstreetview and setfavimage must not be called.
        gMap = null;
        mStreetViewPanorama = null;
        mMarker = null;
        Streetfavourite = null;
        bottomSheetStreetView = null;
    }

    @Override
    public void onStreetViewPanoramaReady(@NonNull StreetViewPanorama streetViewPanorama) {
        mStreetViewPanorama = streetViewPanorama;
        // The change listener is set before setPosition so the first lookup result reaches
        // onStreetViewPanoramaChange.
        mStreetViewPanorama.setOnStreetViewPanoramaChangeListener(this);
        mStreetViewPanorama.setStreetNamesEnabled(true);
        // Seeding lati and longi lets the favourite button save the start point before any drag.
        lati = currentLatLng.latitude;
        longi = currentLatLng.longitude;
        mStreetViewPanorama.setPosition(currentLatLng, 200);
    }

    /**
     * Jumps both views to a given point and marks it favourite; gMap, mStreetViewPanorama,
     * bottomSheetStreetView and Streetfavourite must all be set. currentLatLng is left unchanged,
     * so if no panorama exists here the replacement marker goes to the previous point.
     */
    public static void favstreetview(LatLng latLng) {
        lati = latLng.latitude;
        longi = latLng.longitude;
        setfavimage(true);
        // clear removes every marker including mMarker, so a fresh one is added and stored.
        gMap.clear();
        mMarker = gMap.addMarker(new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pegman))
                .draggable(true));
        mStreetViewPanorama.setPosition(latLng, 200);

        gMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
        bottomSheetStreetView.dismiss();
    }

    /**
     * Only swaps the button icon; it neither reads nor writes the database, and needs
     * Streetfavourite non-null.
     */
    public static void setfavimage(boolean isFavorite) {
        if (isFavorite) {
            Streetfavourite.setImageResource(R.drawable.btn_street_fav);
        } else {
            Streetfavourite.setImageResource(R.drawable.btn_street_unfav);
        }
    }

    /**
     * Suppresses the lint warning about switching on R.id values, which are not compile-time
     * constants in every build setup.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.Streetfavourite:
                // Insert as favourite; if the insert fails, the entry is removed instead
                try {
                    // Latitude goes in as text and longitude as the double itself; the name is the
                    // current timestamp.
                    String latitude = String.valueOf(lati);
                    StreetViewDBMode favourite = new StreetViewDBMode();
                    favourite.setLatitude(latitude);
                    favourite.setLongitue(longi);
                    favourite.setStreetview_name(createFileName());
                    dataBase.getStreetViewDao().InsertStreetview(favourite);
                    // Reached only when the insert returns without throwing.
                    setfavimage(true);
                } catch (Exception e) {
                    // The delete gets a new entity built from the same lati and longi, with a
                    // newly generated timestamp name.
                    String latitude = String.valueOf(lati);
                    StreetViewDBMode favourite = new StreetViewDBMode();
                    favourite.setLatitude(latitude);
                    favourite.setLongitue(longi);
                    favourite.setStreetview_name(createFileName());
                    dataBase.getStreetViewDao().DeleteStreetview(favourite);
                    setfavimage(false);
                    Toast.makeText(this, getResources().getString(R.string.deleted), Toast.LENGTH_SHORT).show();
                    Log.d("TAG", "onViewClicked: " + e.getMessage());
                }

                break;

            case R.id.beststreet:
                // Shows the single sheet created in onCreate under the tag "tag".
                bottomSheetStreetView.show(getSupportFragmentManager(), "tag");
                break;
        }
    }
}
