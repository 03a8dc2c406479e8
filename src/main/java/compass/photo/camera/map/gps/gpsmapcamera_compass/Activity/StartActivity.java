/*
 * Shows the activity_start layout and nothing more; it has no state or listeners of its own.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

public class StartActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }


}
