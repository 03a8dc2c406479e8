/*
 * Shows the photo grid. The adapter is given arrayList once in onCreate, and onResume refills that
 * same list and calls notifyDataSetChanged, so the adapter is never replaced. A tap on a photo
 * comes back through selectedpath, which opens DisplayImage with the photo's path. Photos appear
 * in the order listFiles returns them, which java.io.File does not guarantee.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.Exifmodel;
import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.adapter.GPSImagesAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo list: a grid of the photos in the app's folder on external storage; a tap opens the
 * photo in DisplayImage.
 */
public class ShowPicActivity extends AppCompatActivity implements GPSImagesAdapter.onItemSelected {
    RecyclerView rc_gps_images;
    GPSImagesAdapter gpsImagesAdapter;
    List<Exifmodel> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pic);

        rc_gps_images = findViewById(R.id.rc_gps_images);
        // Lays the grid out in three columns.
        rc_gps_images.setLayoutManager(new GridLayoutManager(this, 3));
        gpsImagesAdapter = new GPSImagesAdapter(arrayList, this);
        gpsImagesAdapter.setOnItemSelected(this);
        rc_gps_images.setAdapter(gpsImagesAdapter);
    }

    /**
     * The list is read again on every return, so a photo deleted in the meantime is gone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The list is cleared in place, not replaced, because the adapter was given this same
        // object in onCreate.
        arrayList.clear();
        File[] files = new File(Environment.getExternalStorageDirectory(), "/GPS Map - Camera & Compass/").listFiles();
        // listFiles returns null when the folder does not exist or cannot be read, for example
        // before the first photo, and the grid then stays empty.
        if (files != null) {
            // Every entry in the folder is added, with no check of the file type.
            for (File file : files) {
                arrayList.add(new Exifmodel(file.getAbsolutePath()));
            }
        }
        gpsImagesAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectedpath(String path) {
        Intent intent = new Intent(getApplicationContext(), DisplayImage.class);
        // path is the absolute path held by the tapped Exifmodel.
        intent.putExtra(DisplayImage.FILE_PATH_KEY, path);
        startActivity(intent);
    }
}
