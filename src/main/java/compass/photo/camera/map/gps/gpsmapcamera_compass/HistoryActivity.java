/*
 * Shows the photos in the app's external-storage folder as a grid, newest first, and opens
 * ImageViewer at the tapped photo. onCreate checks that external storage is mounted and creates
 * the folder if needed. It then lists the folder, sorts the files by modification time and copies
 * their absolute paths into photoPaths, which both the grid adapter and the click listener read.
 * When storage is missing or the folder is empty, an empty-state image replaces the grid. Back
 * returns to MainActivity and closes this screen.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class HistoryActivity extends AppCompatActivity {

    /**
     * Stays null when storage is not mounted, and the directory check below relies on that to skip
     * listing.
     */
    private File folder;
    private GridView gridView;
    private ImageView emptyView;
    private ImageGridAdapter gridAdapter;
    /**
     * Absolute paths in the same newest-first order as files, so one grid position indexes both
     * arrays; null when the folder was not listed.
     */
    private String[] photoPaths;
    private File[] files;

    @Override
    public void onBackPressed() {
        // Starts MainActivity explicitly and finishes, instead of returning to whatever screen
        // launched this one.
        Intent back_intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(back_intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        emptyView = findViewById(R.id.nohistry);

        String state = Environment.getExternalStorageState();

        if (!state.equals(Environment.MEDIA_MOUNTED))
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();

        else {
            folder = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "GPS Map - Camera & Compass/");
            // The mkdirs result is ignored; the isDirectory check below decides whether listing
            // happens.
            folder.mkdirs();
        }

        if (folder != null && folder.isDirectory()) {

            files = folder.listFiles();
            // listFiles returns null on an I/O error, so an empty array lets the sort and the loop
            // below see zero entries instead of null.
            if (files == null) {
                files = new File[0];
            }

            // Newest files first.
            Arrays.sort(files, new Comparator() {
                public int compare(Object o1, Object o2) {

                    // Sorts descending by lastModified: a file stamped 2000 ms sorts before one
                    // stamped 1000 ms because compare returns -1 for it.
                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return -1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return 1;
                    } else {
                        return 0;
                    }
                }

            });

            photoPaths = new String[files.length];
            Log.d("FILEPATHSTRINGS", String.valueOf(files.length));
            for (int i = 0; i < files.length; i++) {
                photoPaths[i] = files[i].getAbsolutePath();
            }
        }

        gridView = findViewById(R.id.gridview);
        gridAdapter = new ImageGridAdapter(this, photoPaths);
        // files is null when storage was not mounted or the path is not a directory; that case and
        // an empty folder both show the empty-state view, and the adapter is only attached
        // otherwise.
        if (files == null || files.length == 0) {
            emptyView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
        } else {

            emptyView.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(gridAdapter);

        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                Intent intent = new Intent(HistoryActivity.this, ImageViewer.class);
                // The whole path array and the tapped index are passed so ImageViewer can page
                // through every photo starting from this one.
                intent.putExtra("filepath", photoPaths);
                intent.putExtra("position", position);
                startActivity(intent);
            }

        });

    }

}
