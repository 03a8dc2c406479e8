package compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Takes a photo through the device's camera app, stamps the current fix's address,
 * latitude/longitude and time onto it, saves it in the app's folder on external storage and opens
 * it in ImageViewer.
 */
public class CameraActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener, View.OnClickListener {
    /**
     * The request code that onActivityResult matches to the camera app's result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    Context context = this;
    PrefUtils prefUtils;
    Geocoder geocoder;
    private GoogleApiClient mGoogleApiClient;
    private Location mLocation;
    /**
     * Empty until the first successful address lookup, so a photo taken before then gets an empty
     * address line.
     */
    private String sAdd = "";
    private TextView tv_camera_location;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // Empty VM policy so the file:// URI of the photo can be passed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        prefUtils = new PrefUtils(context);
        geocoder = new Geocoder(context, Locale.getDefault());
        tv_camera_location = findViewById(R.id.tv_camera_location);
        findViewById(R.id.btnCapture).setOnClickListener(this);
        findViewById(R.id.btnGallery).setOnClickListener(this);

        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    @Override
    public void onResume() {
        super.onResume();
        mGoogleApiClient.connect();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Asks for a high-accuracy fix every 1000 ms.
        locationRequest.setInterval(1000);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission, no updates are requested. mLocation then stays
            // null and every capture only shows the waiting message.
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    /**
     * Keeps the fix and its address for the next photo and shows the lines that will be stamped.
     */
    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        // The address is looked up before stampLines reads sAdd, so the preview shows the new
        // fix's address.
        getAddress(location.getLatitude(), location.getLongitude());
        String[] lines = stampLines();
        tv_camera_location.setText(lines[0] + "\n" + lines[1] + "\n" + lines[2]);
    }

    /**
     * Only the first result's first address line is used; no result or an IOException keeps the
     * previous address.
     */
    private void getAddress(double latitude, double longitude) {
        try {
            List<Address> address = geocoder.getFromLocation(latitude, longitude, 1);
            if (address != null && address.size() > 0) {
                sAdd = address.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Address, latitude/longitude and the fix's date-time, in the order they are stamped.
     */
    private String[] stampLines() {
        // Needs mLocation set, and it is called only after a fix. The time is the fix's own time,
        // as day/month/year with a 24-hour clock.
        return new String[]{sAdd,
                getString(R.string.camera_latlng, mLocation.getLatitude(), mLocation.getLongitude()),
                new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(mLocation.getTime())};
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCapture:
                captureImage();
                break;
            case R.id.btnGallery:
                startActivity(new Intent(getApplicationContext(), ShowPicActivity.class));
                break;
        }
    }

    /**
     * The camera app writes the photo straight into its file in the app's folder; without a fix
     * there is nothing to stamp, so no photo is taken.
     */
    private void captureImage() {
        if (mLocation == null) {
            Toast.makeText(context, R.string.camera_waiting_location, Toast.LENGTH_SHORT).show();
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "/GPS Map - Camera & Compass/");
        // A folder that already exists is left as it is.
        folder.mkdirs();
        // Named by the current time in milliseconds, so each photo gets its own file.
        photoFile = new File(folder, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full photo to this file rather than returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGE_CAPTURE) {
            return;
        }
        // A cancelled or unreadable capture leaves nothing behind in the folder.
        if (resultCode != RESULT_OK || !stampImage(photoFile)) {
            photoFile.delete();
            return;
        }
        // ImageViewer lists the same folder with listFiles(), so the index is taken from that
        // order.
        Intent intent = new Intent(getApplicationContext(), ImageViewer.class);
        // indexOf gives -1 if the file is missing from the listing.
        intent.putExtra("file_position", Arrays.asList(photoFile.getParentFile().listFiles()).indexOf(photoFile));
        startActivity(intent);
    }

    /**
     * Draws the stamp lines on a dark band along the bottom of the photo, each in its saved
     * colour, and writes the photo back as a JPEG. Returns false when the file holds no image.
     */
    private boolean stampImage(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A Canvas can draw only on a mutable bitmap.
        options.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return false;
        }
        // The order matches stampLines: address, latitude/longitude, then time. The default colour
        // applies when none has been saved.
        int[] colors = {
                prefUtils.getIntFromPreference(PrefUtils.SETTINGS_ADDRESS_COLOR, ContextCompat.getColor(context, R.color.stamp_address)),
                prefUtils.getIntFromPreference(PrefUtils.SETTINGS_LATLNG_COLOR, ContextCompat.getColor(context, R.color.stamp_latlng)),
                prefUtils.getIntFromPreference(PrefUtils.SETTINGS_TIME_COLOR, ContextCompat.getColor(context, R.color.stamp_time))};
        String[] lines = stampLines();

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text size follows the photo's width. A 3000 px wide photo gets 100 px text and a 400 px
        // band.
        float textSize = bitmap.getWidth() / 30f;
        paint.setTextSize(textSize);
        paint.setColor(ContextCompat.getColor(context, R.color.translucent_black));
        canvas.drawRect(0, bitmap.getHeight() - textSize * 4, bitmap.getWidth(), bitmap.getHeight(), paint);
        for (int i = 0; i < lines.length; i++) {
            paint.setColor(colors[i]);
            // Baselines sit 2.7, 1.7 and 0.7 text sizes above the bottom, inside the band that
            // starts 4 above it. With 100 px text on a 4000 px high photo they fall at 3730, 3830
            // and 3930, with a 50 px left margin.
            canvas.drawText(lines[i], textSize / 2, bitmap.getHeight() - textSize * (2.7f - i), paint);
        }

        try (FileOutputStream out = new FileOutputStream(file)) {
            // Overwrites the captured file as a JPEG at quality 90. A write error returns false,
            // and the caller then deletes the file.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
