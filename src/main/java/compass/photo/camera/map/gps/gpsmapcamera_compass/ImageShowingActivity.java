/*
 * Displays an image passed in the launching intent together with the current location as a map
 * link, and offers save, share, retake and history actions, each gated behind an interstitial ad.
 * onCreate reads coordinates from LocationTracker, builds mapLink, loads the image with Glide and
 * sets up the ad and the click listeners. onClick records the chosen action in pendingAction; if
 * an ad is loaded it is shown and the AdListener's onAdClosed performs the action, otherwise the
 * action runs at once. Save and share render the displayed ImageView into a bitmap with
 * captureView and write it out with saveBitmap, which sets savedImagePath for the share intent.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.activity.CameraActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.LocationTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageShowingActivity extends AppCompatActivity implements View.OnClickListener, InterstitialAdListener {

    private ImageView imageView;
    private String savedImagePath;
    private LinearLayout locationPanel;
    /**
     * Starts true, so the first tap on the image hides the location panel.
     */
    private boolean panelVisible = true;
    private LocationTracker locationTracker;
    private Double longitude;
    private Double latitude;
    private String locationInfo;
    private String mapLink;
    private InterstitialAd interstitialAd;

    // Action to run once the interstitial ad is closed (1 try again, 2 save, 3 share, 4 history).
    private int pendingAction;

    /**
     * Renders the view through its drawing cache and copies the cache into a new bitmap, so the
     * result is what the ImageView currently shows at its on-screen size. Returns null if enabling
     * or building the cache throws, or if both copy attempts run out of memory; the second attempt
     * follows a System.gc() call. The cache is switched off in finally whether or not the copy
     * worked.
     */
    private Bitmap captureView(View v) {
        Bitmap returnBitmap = null;
        try {
            v.setDrawingCacheEnabled(true);
            v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        } catch (Exception e) {
            return returnBitmap;
        }
        try {
            v.buildDrawingCache();
            try {
                returnBitmap = Bitmap.createBitmap(v.getDrawingCache());
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                try {
                    returnBitmap = Bitmap.createBitmap(v.getDrawingCache());
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                }
            }
            try {

                BitmapDrawable draw = new BitmapDrawable(returnBitmap);
            } catch (Exception e) {
            }
        } catch (Exception e) {
            return returnBitmap;
        } finally {
            try {
                v.setDrawingCacheEnabled(false);
            } catch (Exception e) {

            }
        }
        return returnBitmap;
    }

    /**
     * Writes the bitmap as a JPEG at quality 40 into a dot-prefixed folder and registers it with
     * MediaStore where it is allowed; if the file is not written it says so and clears
     * savedImagePath.
     */
    private void saveBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The JPEG is encoded into memory first, so a null bitmap or a failed compress throws
            // before any file is created and lands in the catch at the end.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);
            // savedImagePath first holds the folder and gets the file name appended below; the
            // final catch resets it to null if any step throws.
            savedImagePath = Environment.getExternalStorageDirectory()
                    + "/.GPS Map - Camera & Compass/";
            File directory = new File(savedImagePath);
            try {
                if (!directory.exists()) {
                    directory.mkdirs();
                }
            } catch (Exception e) {

            }

            // The file is named by the current millisecond value, e.g. a save at 123456 ms gives
            // 123456.jpeg.
            savedImagePath = savedImagePath + System.currentTimeMillis() + ".jpeg";

            File handleimage = new File(savedImagePath);
            // A file with the same millisecond name is deleted and recreated, so two saves within
            // one millisecond leave only the second.
            if (handleimage.exists()) {
                handleimage.delete();
            }
            handleimage.createNewFile();
            FileOutputStream fo = new FileOutputStream(handleimage);
            fo.write(bytes.toByteArray());
            fo.close();
            // Registering the path with MediaStore lets gallery apps list the file; DATA carries
            // the absolute path just written.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATE_TAKEN,
                    System.currentTimeMillis());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.MediaColumns.DATA, handleimage.getAbsolutePath());
            try {
                getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (Exception e) {
                // Newer Android versions refuse the file path here; the file is saved all the same.
            }
            Toast.makeText(getApplicationContext(), "Image Saved Successfully",
                    Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            savedImagePath = null;
            Toast.makeText(getApplicationContext(), "Image not saved",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called from onCreate and again from the Google AdListener after every load and close, so a
     * fresh ad is requested for the next action.
     */
    private void requestAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * The com.facebook.ads listener callbacks below are all empty; the Google AdListener set in
     * onCreate is what runs the pending actions.
     */
    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }
    @Override
    public void onBackPressed() {
        Intent back_intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(back_intent);
        finish();
    }

    /**
     * Each button sets pendingAction before checking the ad, so onAdClosed can run the same action
     * after the ad; the four actions are written out both here and in onAdClosed and must be
     * changed together.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ivviewimages:
                pendingAction = 4;

                if (interstitialAd.isLoaded()) {
                    // Showing the ad defers the action to the listener's onAdClosed callback in onCreate.
                    interstitialAd.show();

                } else {
                    // Without a loaded ad the history screen opens immediately and this activity
                    // finishes, as in the onAdClosed branch for 4.
                    Intent local_intent_history = new Intent(
                            getApplicationContext(),
                            HistoryActivity.class);
                    startActivity(local_intent_history);
                    finish();
                }
                break;

            case R.id.ivShare:
                pendingAction = 3;

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                } else {
                    try {
                        // Share saves a fresh capture first so savedImagePath names that file; if
                        // the save fails, savedImagePath is null, so building the share intent
                        // below throws and its catch reports it.
                        Bitmap image = captureView(imageView);
                        saveBitmap(image);
                    } catch (Exception e) {
                    }
                    try {
                        Intent shareIntent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        // EXTRA_TEXT carries the map link, so the recipient gets the location
                        // along with the image.
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                "My Location:\n" + mapLink);
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                Uri.fromFile(new File(savedImagePath)));
                        startActivity(Intent.createChooser(shareIntent,
                                "Share Image via"));
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Exception occured",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ivSave:
                pendingAction = 2;

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                } else {
                    // This branch starts MainActivity without finishing, while the onAdClosed save
                    // path also calls finish.
                    Bitmap image = captureView(imageView);
                    saveBitmap(image);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));

                }
                break;
            case R.id.ivtry:
                pendingAction = 1;

                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();

                } else {
                    // Retake starts CameraActivity without finishing this activity.
                    startActivity(new Intent(getApplicationContext(), CameraActivity.class));

                }
                break;
            default:
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_showing);
        // Empty VM policy so file:// URIs can be passed to the share intent
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());



        locationTracker = new LocationTracker(this);


        // The ad and its listener are created before the buttons get their listeners, so
        // interstitialAd is non-null by the time any onClick runs.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                requestAd();
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                // A new ad is requested first, then the action chosen in onClick runs;
                // pendingAction stays set after the action, so only a new button press changes
                // what the next close does.
                requestAd();
                if (pendingAction == 1) {
                    startActivity(new Intent(getApplicationContext(), CameraActivity.class));
                } else if (pendingAction == 2) {
                    Bitmap image = captureView(imageView);
                    saveBitmap(image);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                } else if (pendingAction == 3) {
                    try {
                        // Same save-then-share sequence as the no-ad branch in onClick: a failed
                        // save leaves savedImagePath null and the share attempt falls into the
                        // toast.
                        Bitmap image = captureView(imageView);
                        saveBitmap(image);
                    } catch (Exception e) {
                    }
                    try {
                        Intent shareIntent = new Intent(
                                android.content.Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                                "My Location:\n" + mapLink);
                        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                                Uri.fromFile(new File(savedImagePath)));
                        startActivity(Intent.createChooser(shareIntent,
                                "Share Image via"));

                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Exception occured",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (pendingAction == 4) {
                    Intent local_intent_history = new Intent(
                            getApplicationContext(),
                            HistoryActivity.class);
                    startActivity(local_intent_history);
                    finish();
                }


                super.onAdClosed();
            }
        });

        requestAd();



        imageView = findViewById(R.id.image_show);
        ImageView tryagain = findViewById(R.id.ivtry);
        ImageView save = findViewById(R.id.ivSave);
        ImageView share = findViewById(R.id.ivShare);
        ImageView viewImages = findViewById(R.id.ivviewimages);
        EditText editText = findViewById(R.id.tv_url);
        locationPanel = findViewById(R.id.imageshowing_linear);
        imageView
                .setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        // Each tap flips the panel between VISIBLE and GONE and keeps panelVisible
                        // in step with it.
                        if (!panelVisible) {
                            locationPanel.setVisibility(View.VISIBLE);
                            panelVisible = true;
                        } else {
                            locationPanel.setVisibility(View.GONE);
                            panelVisible = false;
                        }
                    }
                });
        share.setOnClickListener(this);
        save.setOnClickListener(this);
        tryagain.setOnClickListener(this);
        viewImages.setOnClickListener(this);

        // Coordinates are read once when the screen is created; mapLink and the text box are not
        // refreshed afterwards.
        longitude = locationTracker.getLongitude();
        latitude = locationTracker.getLatitude();

        locationInfo = "Latitude: " + latitude
                + "\nLongitude:" + longitude;
        // The link puts latitude before longitude.
        mapLink = "http://maps.google.com/?q=" + latitude
                + "," + longitude;

        // For latitude 12.5 and longitude 77.25, the link ends in ?q=12.5,77.25 and the box shows
        // it after the Location: prefix.
        editText.setText("Location:" + mapLink);
        String image_data = getIntent().getStringExtra("image_data");
        // image_data is loaded as given by the caller; a missing extra passes null to Glide.
        Glide.with(this).load(image_data).into(imageView);


    }
}
