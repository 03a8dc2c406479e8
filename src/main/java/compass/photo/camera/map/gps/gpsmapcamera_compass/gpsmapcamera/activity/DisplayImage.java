package compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Activity.HomeActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import java.io.File;

public class DisplayImage extends AppCompatActivity implements View.OnClickListener {
    public DisplayImage(){}
    /**
     * Extra key that callers must use for the image path; onCreate reads it from the intent's
     * extras.
     */
    public static final String FILE_PATH_KEY = "file_path";
    ImageView zoomableImageView,delbtn,sharebtn,homebtn;
    File f;
    /**
     * Set only in onCreate; every button action works from this path.
     */
    String filepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);

        // Empty VM policy so file:// URIs can be passed to the share intent
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        zoomableImageView = findViewById(R.id.ziv_displayimage);

        delbtn = findViewById(R.id.btnDelete);
        sharebtn = findViewById(R.id.btnShare);
        homebtn = findViewById(R.id.btnHome);

        // All three buttons share this activity's onClick, which tells them apart by view id.
        delbtn.setOnClickListener(this);
        sharebtn.setOnClickListener(this);
        homebtn.setOnClickListener(this);

        final Bundle bundle = getIntent().getExtras();
        // When the intent has no extras, filepath stays null and no image is set.
        if (bundle != null) {
            filepath = bundle.getString(FILE_PATH_KEY);
            zoomableImageView.setImageURI(Uri.parse(filepath));
        }
    }


    @Override
    public void onClick(View v) {

        // Rebuilt on each click from the launch path, so share always targets the image this
        // screen was opened with.
        f = new File(filepath);
        switch (v.getId()) {
            case R.id.btnDelete:
                try {
                    // The file is only removed in the positive button's listener, after the user
                    // confirms.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(DisplayImage.this);
                    alertDialog.setTitle("Delete Image");
                    alertDialog.setMessage("Are you Sure Want To Delete permanently");

                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                            f = new File(filepath);
                            f.delete();
                            // Opening the picture list and finishing keeps Back from returning to
                            // a screen whose file was just removed.
                            startActivity(new Intent(getApplicationContext(), ShowPicActivity.class));
                            finish();
                            }catch (Exception e){
                                Toast.makeText(DisplayImage.this, "Error!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only closes the dialog; the file is left in place.
                            dialog.cancel();
                        }
                    });

                    alertDialog.create().show();
                }catch (Exception e){

                }
                break;


            case R.id.btnHome:
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                // Finishing removes this viewer from the back stack.
                finish();
                break;

            case R.id.btnShare:
                Uri scard = Uri.parse("file://" + f.getAbsolutePath());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, scard);
                share.setType("image/*");
                // Lets the app picked in the chooser read the shared URI.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share image File"));
                break;
        }

    }
}
