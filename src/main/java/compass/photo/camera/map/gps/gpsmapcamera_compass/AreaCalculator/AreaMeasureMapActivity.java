/*
 * Lets the user outline a polygon on a Google map, label its corners A to Z, and see its area, its
 * length and its area in six other units, then save it by name through ACDBClass or reopen a saved
 * one for viewing. onCreate sets the language, builds two arc menus and the add-point button, and
 * asks for the map; onMapReady then either loads a saved polygon or lets taps and the button add
 * corners. Each new corner goes through placemarker, then drawPolygon, then setAreaLength, and
 * these share counter, markerList, polygon and the unit strings. The field position, read from the
 * launching intent and reset by Clear, separates edit mode (negative) from view mode (zero or
 * more).
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bvapp.arcmenulibrary.ArcMenu;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.gson.Gson;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Activity.HomeActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaMeasureMapActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener {

    public static final String MAP_OPTION = "map_option";
    private static final String TAG = "MapsActivity";
    private static final String SHOWCASE_ID = "showcase";

    private ImageView rl_gridlines, fab_add_point;

    private GoogleMap mMap;
    private boolean isGridLinesVisible = true;
    private final boolean isShowCase = false;
    private static final int REQUEST_CHECK_SETTINGS = 0;
    private LocationManager locationManager;

    private AdView mAdView;
    private EditText etAreaName;
    private LatLng cameraIdelLatLng;

    private ACDBClass acdbClass;
    private LinearLayout ac_ll_unitsvalues;


    private Dialog dialog_unit;

    /**
     * Corners of the polygon being drawn in edit mode, in placement order; Save serialises this
     * list and Undo removes from its end.
     */
    private final ArrayList<LatLng> points = new ArrayList<>();
    /**
     * Corners read back from a saved area in view mode, kept apart from points so that loading a
     * saved polygon never makes it editable.
     */
    private final ArrayList<LatLng> intentpoints = new ArrayList<>();
    /**
     * Markers in the order placeMarker added them, so Undo can remove the newest marker along with
     * the newest point.
     */
    private final List<Marker> markerList = new ArrayList<>();

    private Marker customMarker;
    /**
     * Index 0 is empty because counter is incremented before the lookup, so the first marker reads
     * counter 1, which is "A", and the twenty-sixth reads "Z".
     */
    private static final String[] ALPHABET = {"", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Polygon polygon;
    /**
     * Number of lettered markers on the map; it also serves as the index into ALPHABET.
     */
    private int counter = 0;
    private final Context context = this;
    private TextView areaTextView;
    private TextView lengthTextView;
    private String s_lat;
    /**
     * Area of the latest polygon as CalUtils.getArea returned it; setAreaLength converts it into
     * the unit strings.
     */
    double areavalue;
    private String s_lng;
    /**
     * A negative value means edit mode, where new corners may be added; zero or more is the row
     * index of a saved area to display, and in that case the add actions only show a toast.
     */
    private int position;
    private LatLng currentLocation;
    /**
     * Point JSON from every saved row, in cursor order, so that position can pick one of them by
     * index.
     */
    private final ArrayList<String> savedAreaPoints = new ArrayList<>();

    PrefUtils prefUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale has to be applied before setContentView, so that the inflated layout and any
        // later getString calls use the chosen language, which defaults to "en".
        prefUtils = new PrefUtils(context);
        String lang_code = prefUtils.getStringFromPreference(PrefUtils.KEY_LANGUAGE, "en");

        //Change locale code to language code
        Locale myLocale = new Locale(lang_code);
        Configuration config = context.getResources().getConfiguration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        setContentView(R.layout.areacal_main);

        // Refreshes the shared static purchase flag from preferences each time this screen opens.
        PrefUtils.isPurchased = new PrefUtils(context).getBooleanFromPreference(PrefUtils.KEY_ISPURCHASED, PrefUtils.default_ispurchased);
        boolean mIsPurchased = PrefUtils.isPurchased;


        // Must run before any setAreaLength call, because setAreaLength shows ac_ll_unitsvalues,
        // which initbutton looks up.
        initbutton();

        acdbClass = new ACDBClass(context);

        rl_gridlines = findViewById(R.id.ac_rl_gridlines);
        fab_add_point = findViewById(R.id.fab_add_point);

        menu = findViewById(R.id.arcMenu);
        arcMenu_settings = findViewById(R.id.arcMenu_settings);

        // Adds a corner at the map centre, which the camera-idle listener keeps in
        // cameraIdelLatLng, so the user lines the crosshair up with a spot instead of tapping it.
        fab_add_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFabToggled = !isFabToggled;

                Log.d("ISENABLED", "true");
                // Only edit mode accepts new points, and at most 26 because of the letter labels:
                // the list may hold 25 before the add, so it can reach 26.
                if (position < 0) {
                    if (points.size() <= 25) {
                        // LatLng compares by value, so an exact repeat of a centre that is already
                        // a corner is refused, which stops two corners from stacking when the
                        // camera has not moved.
                        if (points.contains(cameraIdelLatLng)) {
                            Toast.makeText(context, getResources().getString(R.string.ac_toast_sorry_you_cant_place), Toast.LENGTH_SHORT).show();
                        } else {
                            // Stays null until the map has gone idle at least once, so an early
                            // tap on the button does nothing.
                            if (cameraIdelLatLng != null) {
                                placemarker(cameraIdelLatLng);
                                // The marker is placed before the point is added, and the polygon
                                // and the texts are redrawn from the whole list, so all three stay
                                // in step.
                                points.add(cameraIdelLatLng);
                                drawPolygon(points);
                                setAreaLength(points);
                            }
                        }
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.ac_toast_sorry_you_cant_place), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.ac_toast_sorry_you_cant_place), Toast.LENGTH_SHORT).show();
                }

            }
        });


        // The main menu shows tooltips and the settings menu does not; both share the same tooltip
        // style.
        menu.showTooltip(true);
        menu.setToolTipBackColor(Color.BLACK);
        menu.setToolTipCorner(6F);
        menu.setToolTipPadding(4F);
        menu.setToolTipTextSize(14);
        menu.setToolTipTextColor(Color.WHITE);

        arcMenu_settings.showTooltip(false);
        arcMenu_settings.setToolTipBackColor(Color.BLACK);
        arcMenu_settings.setToolTipCorner(6F);
        arcMenu_settings.setToolTipPadding(4F);
        arcMenu_settings.setToolTipTextSize(14);
        arcMenu_settings.setToolTipTextColor(Color.WHITE);

        int itemCount = MenuItemMap.ITEM_DRAWABLES.length;
        int itemCount_settings = MenuItemMap.ITEM_DRAWABLES_SETTINGS.length;

        // Each item label from MenuItemMap.STR is also the key the switch below matches, so a
        // label must equal one of the case strings exactly or the tap does nothing.
        for (int i = 0; i < itemCount; i++) {
            ImageView itemIcon = new ImageView(getApplicationContext());
            itemIcon.setImageResource(MenuItemMap.ITEM_DRAWABLES[i]);
            // Copied into a final local so the listener can capture this item's index.
            final int itemPos = i;
            menu.addItem(itemIcon, MenuItemMap.STR[i], new View.OnClickListener() {
                public void onClick(View view) {

                    switch (MenuItemMap.STR[itemPos]) {
                        case "Saved":
                            startActivity(new Intent(getApplicationContext(), ACSavedPlaces.class));
                            break;
                        // The grid overlay, the add button and its label are shown or hidden
                        // together, because the button places points under the grid's centre.
                        case "GridLines":
                            if (!isGridLinesVisible) {
                                rl_gridlines.setVisibility(LinearLayout.VISIBLE);
                                isGridLinesVisible = true;
                                fab_add_point.setEnabled(true);
                                fab_add_point.setVisibility(LinearLayout.VISIBLE);
                                findViewById(R.id.tv_add_point_label).setVisibility(LinearLayout.VISIBLE);
                            } else {
                                rl_gridlines.setVisibility(LinearLayout.GONE);
                                isGridLinesVisible = false;
                                fab_add_point.setEnabled(false);
                                fab_add_point.setVisibility(LinearLayout.GONE);
                                findViewById(R.id.tv_add_point_label).setVisibility(LinearLayout.GONE);
                            }
                            break;
                        // Fills the shared units dialog from the strings that the latest
                        // setAreaLength call computed.
                        case "Units":
                            dialog_unit.show();
                            TextView ACAcres = dialog_unit.findViewById(R.id.tvACAcres);
                            TextView ACHectares = dialog_unit.findViewById(R.id.tvACHectares);
                            TextView ACFeets = dialog_unit.findViewById(R.id.tvACFeets);
                            TextView ACInches = dialog_unit.findViewById(R.id.tvACInches);
                            TextView ACKilometer = dialog_unit.findViewById(R.id.tvACKilometer);
                            TextView ACYards = dialog_unit.findViewById(R.id.tvACYards);

                            ACKilometer.setText(str_sqkm);
                            ACAcres.setText(str_acres);
                            ACHectares.setText(str_hectares);
                            ACInches.setText(str_sqinches);
                            ACFeets.setText(str_sqfeets);
                            ACYards.setText(str_sqyards);
                            break;
                        // Switches between satellite and normal map types; the grid tint then
                        // becomes white on satellite and black on the normal map so it stays
                        // visible.
                        case "MAPTYPE":
                            mMap.setMapType(mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_SATELLITE);

                            if (mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
                                rl_gridlines.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                            } else {
                                rl_gridlines.setImageTintList(ColorStateList.valueOf(Color.BLACK));
                            }
                            break;
                        // A polygon needs at least three corners before it can be saved, and in
                        // view mode the area already exists, so the user only gets a toast.
                        case "Save":
                            if (points.size() < 3) {
                                Toast.makeText(context, getResources().getString(R.string.ac_toast_add_three_points), Toast.LENGTH_SHORT).show();
                            } else {
                                if (position < 0) {

                                    Dialog dialog = new Dialog(context);
                                    dialog.setContentView(R.layout.areacal_custom_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.show();
                                    etAreaName = dialog.findViewById(R.id.et_areaName);
                                    ImageView btn_add_area = dialog.findViewById(R.id.btn_add_area);
                                    ImageView btn_cancel_area = dialog.findViewById(R.id.btn_cancel_area);

                                    btn_add_area.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            String strArea = etAreaName.getText().toString();

                                            if (strArea.isEmpty()) {
                                                etAreaName.setError(getResources().getString(R.string.ac_et_errror));
                                                etAreaName.requestFocus();
                                            } else {
                                                acdbClass.openDatabase();

                                                final Gson gson = new Gson();
                                                // Gson writes each LatLng with its field names
                                                // "latitude" and "longitude", which are the keys
                                                // onMapReady reads back when a saved area is
                                                // reopened.
                                                String pointsToJson = gson.toJson(points);

                                                JSONObject jsonObject = new JSONObject();
                                                try {
                                                    jsonObject.put("uniqueArrays", new JSONArray(points));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                                // Stores the point JSON together with the name the
                                                // user typed; the dialog closes only after a name
                                                // that is not empty has been stored.
                                                acdbClass.InsertValues(pointsToJson, strArea);
                                                dialog.dismiss();
                                            }
                                        }
                                    });

                                    btn_cancel_area.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                } else {
                                    Toast.makeText(context, getResources().getString(R.string.ac_toast_area_saved), Toast.LENGTH_SHORT).show();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        // The settings menu works the same way: its STR_SETTINGS labels double as the switch keys.
        for (int i = 0; i < itemCount_settings; i++) {
            ImageView itemIcon = new ImageView(getApplicationContext());
            itemIcon.setImageResource(MenuItemMap.ITEM_DRAWABLES_SETTINGS[i]);
            final int itemPos = i;
            arcMenu_settings.addItem(itemIcon, MenuItemMap.STR_SETTINGS[i], new View.OnClickListener() {
                public void onClick(View view) {
                    switch (MenuItemMap.STR_SETTINGS[itemPos]) {
                        // Clears everything and forces edit mode by setting position back to the
                        // negative default, so a saved area that was opened becomes a new blank
                        // drawing.
                        case "Clear":
                            counter = 0;
                            position = -100000;
                            // Removes every marker and the polygon from the map; the lists and
                            // counter are reset next so the lettering starts again at "A".
                            mMap.clear();
                            areavalue = 0;
                            markerList.clear();
                            points.clear();
                            setAreaLength(points);
                            ac_ll_unitsvalues.setVisibility(View.GONE);
                            areaTextView.setText(getString(R.string.area_label)
                                    + String.format(Locale.ENGLISH, "%.2f", CalUtils.getArea(points))
                                    + getString(R.string.mm_label));

                            lengthTextView.setText(getString(R.string.length_label)
                                    + String.format(Locale.ENGLISH, "%.2f", CalUtils.getLength(points))
                                    + getString(R.string.m_label));

                            break;
                        case "ZOOMIN":
                            mMap.animateCamera(CameraUpdateFactory.zoomIn());
                            break;
                        case "ZOOMOUT":
                            mMap.animateCamera(CameraUpdateFactory.zoomOut());
                            break;
                        case "UNDO":
                            // Collapses the settings menu if it is open, so the map can be seen
                            // while undoing.
                            if (arcMenu_settings.isOpen()) {
                                arcMenu_settings.show();
                            }
                            if (points.size() > 0) {
                                // Stepping counter back means the next marker reuses the letter
                                // just removed.
                                counter = counter - 1;
                                customMarker = markerList.get(markerList.size() - 1);
                                customMarker.remove();
                                markerList.remove(customMarker);
                                points.remove(points.size() - 1);
                                // The polygon and the texts are redrawn only while at least one
                                // corner remains.
                                if (points.size() > 0) {
                                    drawPolygon(points);
                                    setAreaLength(points);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.area_calculator_map);
        // The map arrives later on the main thread through onMapReady, after onCreate has set
        // position below.
        Objects.requireNonNull(mapFragment).getMapAsync(this);

        setTextcalLayout();
        // Default -100000 puts a fresh launch into edit mode; a caller that opens a saved area
        // passes its row index.
        position = getIntent().getIntExtra("positionvalue", -100000);
    }

    ArcMenu menu,arcMenu_settings;

    boolean isFabToggled;

    private String str_acres, str_hectares, str_sqfeets, str_sqinches, str_sqyards, str_sqkm;

    /**
     * Looks up the units panel and builds the units dialog once; the "Units" menu item only fills
     * it in and shows it.
     */
    private void initbutton() {
        ac_ll_unitsvalues = findViewById(R.id.ac_ll_unitsvalues);

        // Inflated once and reused, so the TextViews looked up on each "Units" tap belong to this
        // same dialog.
        dialog_unit = new Dialog(context);
        dialog_unit.setContentView(R.layout.areacal_custom_measurements);
        Objects.requireNonNull(dialog_unit.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(true);
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        // View mode: rebuilds the saved polygon from the row at index position before any
        // listeners are added.
        if (position >= 0) {
            Log.d(TAG, "onCreate: " + position);
            Log.d("POSITONCALE", String.valueOf(position));
            acdbClass = new ACDBClass(context);
            acdbClass.openDatabase();
            // Rows are read in the order the cursor returns them, and column 1 holds the point
            // JSON; position must be a valid index into this list.
            Cursor c = acdbClass.getavalues();
            c.moveToFirst();
            for (int i = 0; i < c.getCount(); i++) {
                String rowPoints = c.getString(1);
                savedAreaPoints.add(rowPoints);
                c.moveToNext();
            }
            c.close();
            String pointsJson = savedAreaPoints.get(position);

            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(pointsJson);
            } catch (JSONException e) {
                jsonArray = null;
                e.printStackTrace();
            }

            // With unparsable JSON, jsonArray stays null and the loop runs zero times, so the map
            // simply shows no polygon.
            for (int i = 0; i < (jsonArray != null ? jsonArray.length() : 0); i++) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = jsonArray.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // s_lat and s_lng are fields, so a row that fails to parse keeps the previous
                    // corner's values.
                    s_lat = jsonObject != null ? jsonObject.getString("latitude") : null;
                    if (jsonObject != null) {
                        s_lng = jsonObject.getString("longitude");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LatLng latLng = new LatLng(Double.parseDouble(s_lat), Double.parseDouble(s_lng));

                // Each corner moves the camera there at zoom 18 over 10 ms, so the view ends on
                // the last corner.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(s_lat), Double.parseDouble(s_lng)), 18), 10, new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                // Adding one corner at a time and redrawing after each means the polygon and the
                // texts always match the corners loaded so far.
                intentpoints.add(latLng);
                placemarker(latLng);
                drawPolygon(intentpoints);
                setAreaLength(intentpoints);
                Log.d("AMMAP--------->", position + " ---" + latLng);
            }
        }


        // Keeps cameraIdelLatLng equal to the map centre each time the camera stops, for the
        // add-point button.
        mMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {

                // get the latlng at the center of the map
                cameraIdelLatLng = mMap.getCameraPosition().target;

                Log.d(TAG, "onCameraIdle: " + cameraIdelLatLng.latitude + "," + cameraIdelLatLng.longitude);

            }
        });

        // Without either location permission, the method returns here, so the my-location layer,
        // location updates, map taps and the marker click handler are never set up.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        mMap.setMyLocationEnabled(true);
        getCurrentLocation();

        // Tapping the map adds a corner at the tapped spot, under the same edit-mode and 26-corner
        // limits as the add button.
        mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (position < 0) {
                    if (points.size() <= 25) {
                        placemarker(latLng);
                        points.add(latLng);
                        drawPolygon(points);
                        setAreaLength(points);
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.ac_toast_sorry_you_cant_place), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, getResources().getString(R.string.ac_toast_sorry_you_cant_place), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Returning true consumes marker taps, so the map does not open info windows or re-centre
        // on a marker.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                return true;
            }
        });
    }


    /**
     * Draws the letter on an inflated marker layout, turns that view into a bitmap icon, and adds
     * the marker at latLng.
     */
    private void placemarker(LatLng latLng) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View marker = inflater.inflate(R.layout.areacal_marker_layout, null);

        TextView number = marker.findViewById(R.id.num_txt);

        // At 26 markers no marker is added and only a toast is shown; callers still add the point
        // to their list.
        if (counter == 26) {
            Toast.makeText(context, getResources().getString(R.string.ac_toast_cant_add_more_points), Toast.LENGTH_SHORT).show();
        } else {
            counter++;
            if (ALPHABET.length > 0) {
                String value = ALPHABET[counter];
                Log.d("ALPHABET POS", "" + value);

                number.setText(value);
                number.invalidate();

                // The marker's title and its icon text both use the same letter, for example "C"
                // for the third corner.
                customMarker = mMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(value)
                        .draggable(true)
                        .icon(BitmapDescriptorFactory.fromBitmap(createDrawableFromView(context, marker))));


                // The marker is created draggable and then locked, so corners stay where they were
                // placed.
                customMarker.setDraggable(false);
                markerList.add(customMarker);
            }
        }
        // The tag is set on a view that exists only to make the bitmap, so nothing else reads it.
        marker.setTag(latLng);
    }

    /**
     * The marker layout has no parent window, so it is given layout params, measured and laid out
     * using the display size, then drawn onto an ARGB_8888 bitmap of its measured size.
     */
    private Bitmap createDrawableFromView(Context context, View view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }


    /**
     * Removes the previous polygon first, so there is only ever one polygon, rebuilt from the full
     * list on each change.
     */
    private void drawPolygon(List<LatLng> points) {
        if (polygon != null) {
            polygon.remove();
        }

        PolygonOptions polygonOptions = new PolygonOptions();
        // The eight-digit fill colour includes an alpha byte, so the map shows through the filled
        // area while the edge is opaque.
        polygonOptions.fillColor(Color.parseColor("#9C2196F3"));
        polygonOptions.strokeColor(Color.parseColor("#2196F3"));
        polygonOptions.strokeWidth(5f);
        polygonOptions.addAll(points);
        polygon = mMap.addPolygon(polygonOptions);

    }


    /**
     * Writes the area and length texts and fills the six unit strings that the "Units" dialog
     * shows.
     */
    private void setAreaLength(ArrayList<LatLng> points) {
        areaTextView.setText(
                String.format(Locale.ENGLISH, "%.2f", CalUtils.getArea(points))
                        + getString(R.string.mm_label));

        lengthTextView.setText(
                String.format(Locale.ENGLISH, "%.2f", CalUtils.getLength(points))
                        + getString(R.string.m_label));

        // The factors below are the standard square-metre conversions to acres, hectares, square
        // feet, square inches, square kilometres and square yards.
        areavalue = CalUtils.getArea(points);

        // Multiplying by 100 and taking the floor truncates to two decimals rather than rounding;
        // for example, 5000 gives 1.2355269, then 123.55, then a floor of 123, so "1.23 ac".
        Double ACACRES = Math.floor(areavalue * 0.00024710538146717 * 100) / 100;
        str_acres = ACACRES + " ac";

        Double ACHECTARE = Math.floor(areavalue * 0.0001 * 100) / 100;
        str_hectares = ACHECTARE + " ha";

        Double ACFEET = Math.floor(areavalue * 10.76391041671 * 100) / 100;
        str_sqfeets = ACFEET + " ft^2";

        Double ACINCHES = Math.floor(areavalue * 1550.0031000062 * 100) / 100;
        str_sqinches = ACINCHES + " in^2";

        Double ACKM = Math.floor(areavalue * 0.000001 * 100) / 100;
        str_sqkm = ACKM + " \u33a2";

        // Shown here and hidden only by Clear, so the units panel appears once a corner exists.
        ac_ll_unitsvalues.setVisibility(View.VISIBLE);

        // Square yards are truncated to four decimals instead of two, because of the factor of
        // 10000.
        Double ACYARS = Math.floor(areavalue * 1.19599 * 10000) / 10000;
        str_sqyards = ACYARS + " yd^2";

    }

    /**
     * For REQUEST_CHECK_SETTINGS, the location-settings result is only logged; other request codes
     * are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                if (resultCode == RESULT_OK) {
                    Log.d(TAG, "User enabled location");
                } else if (resultCode == RESULT_CANCELED) {
                    Log.d(TAG, "User Cancelled enabling location");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The same permission check as onMapReady; it repeats here because requestLocationUpdates
     * needs the permission to be held at the call.
     */
    private void getCurrentLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return;
        }

        // Network-provider updates arrive at most once every 1000 ms and only after a move of 1000
        // m, and they are delivered to onLocationChanged on this activity.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1000, this);
    }

    /**
     * Must run before any setAreaLength call, which writes to these two views; onCreate calls it
     * before the map can be ready.
     */
    private void setTextcalLayout() {
        areaTextView = findViewById(R.id.areaTextView);
        lengthTextView = findViewById(R.id.lengthTextView);
    }

    /**
     * Stores the fix in currentLocation and, in edit mode only, moves the camera to it at zoom 18,
     * so a saved area in view mode is not pulled away.
     */
    @Override
    public void onLocationChanged(@NonNull Location location) {
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        currentLocation = new LatLng(lat, lng);

        if (position < 0) {
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 18), 10, new GoogleMap.CancelableCallback() {
                @Override
                public void onFinish() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {

    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the updates asked for in getCurrentLocation, if the map got that far.
        locationManager.removeUpdates(this);
    }

    /**
     * Going back always opens HomeActivity and finishes this screen, rather than returning to
     * whichever screen launched it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
    }
}
