/*
 * Home screen that asks for storage and then camera permission, fills a native ad slot, and sends
 * its three buttons to the camera, history and settings screens, showing an interstitial ad first
 * when one is ready. Each button records its target in selectedScreen and tries the Audience
 * Network interstitial first. That ad's dismissal callback does nothing, so the button also
 * records lastScreen and the screen is opened from onRestart. If only the AdMob interstitial is
 * ready, its onAdClosed opens the target; with no ad loaded the target starts at once. Only the
 * start button also requires an active network and otherwise shows a non-cancelable dialog that
 * leads to system settings.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.activity.CameraActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements InterstitialAdListener {


    /**
     * Kept so the anonymous click listeners can hand the activity to isNetworkConnected.
     */
    Context context = this;
    /**
     * Created in onCreate before the first loadAdMobInterstitial call, which calls loadAd on this
     * field and so needs it set.
     */
    private InterstitialAd adMobInterstitial;
    /**
     * Holds the most recent offline dialog from the start button; each offline click builds a new
     * one and replaces it.
     */
    private AlertDialog connectionDialog;
    /**
     * Target code for the AdMob close callback: 1 is CameraActivity, 2 is HistoryActivity, 3 is
     * MainSettingsActivity. Any other value, including the initial 0, opens nothing.
     */
    private int selectedScreen;
    /**
     * Uses the same codes as selectedScreen. It is set only when the Audience Network
     * interstitial is shown, whose close opens no screen, so the onRestart after that ad opens the
     * target once and clears it.
     */
    private int lastScreen;
    /**
     * Both permission requests use request code 0, and onRequestPermissionsResult forwards every
     * result here.
     */
    private final PermissionHelper permissionHelper = new PermissionHelper();

    private NativeAd nativeAd;

    /**
     * Looked up only inside the native ad's onAdLoaded, so it stays null until a native ad
     * arrives.
     */
    private LinearLayout nativeAdContainer;
    private LinearLayout nativeAdView;


    /**
     * Looked up and loaded only in the native ad's onError, so the AdMob banner fills the slot
     * only when the native ad fails.
     */
    private AdView adView;

    /**
     * Requests an Audience Network native ad. On success it inflates ad_unit_home into
     * native_ad_container and binds the ad's text, icon, media and AdChoices view. On error it
     * loads the AdMob banner in main_adView instead, so at most one of the two ad types is filled
     * per call.
     */
    private void loadNativeAd(){
        nativeAd = new NativeAd(this, "YOUR_NATIVE_AD_PLACEMENT_ID");
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Add the Ad view into the ad container.
                nativeAdContainer = findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
                // The container is passed only so the inflated view gets its layout params;
                // attachToRoot is false because the next line adds the view explicitly.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.ad_unit_home,nativeAdContainer, false);
                nativeAdContainer.addView(nativeAdView);

                // Create native UI using the ad metadata.
                ImageView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdTitle());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBody());
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                // Download and display the ad icon.
                NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);

                // Download and display the cover image.
                nativeAdMedia.setNativeAd(nativeAd);

                // Add adChoices icon
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                // The AdChoices view goes into its own container, separate from the inflated ad
                // unit.
                com.facebook.ads.AdChoicesView adChoicesView = new com.facebook.ads.AdChoicesView(MainActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView);

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<View>();
                // Only the title and the call-to-action button are passed as clickable views,
                // although the whole container is registered for impressions.
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                nativeAd.registerViewForInteraction(nativeAdContainer ,clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError error) {

                adView = findViewById(R.id.main_adView);
                AdRequest adRequests = new AdRequest.Builder().build();
                adView.loadAd(adRequests);
                // The listener is attached after loadAd; it only makes the banner visible on load,
                // so a failed banner request leaves the visibility set in the layout.
                adView.setAdListener(
                        new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                adView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // Code to be executed when an ad request fails.
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdClosed() {
                            }

                            @Override
                            public void onAdClicked() {
                            }
                        });
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });


        // Called after the listener is set, so both the success and the error callbacks reach the
        // code above.
        nativeAd.loadAd();
    }



    //Facebook Interstitial
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    //Here you will get your facebook Interstitial ads start of app
    private void loadFacebookInterstitial() {
        // Built with the application context and loaded only from onCreate; nothing here reloads
        // it after it has been shown, so each activity instance shows it at most once.
        facebookInterstitial = new com.facebook.ads.InterstitialAd(this.getApplicationContext(), "YOUR_INTERSTITIAL_PLACEMENT_ID");
        // This activity is the listener, and all of its Audience Network callbacks below are
        // empty, so closing this ad opens nothing and navigation happens in onRestart.
        facebookInterstitial.setAdListener(this);
        facebookInterstitial.loadAd();
    }

    // Overrides for AudienceNetwork AdListener
    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }


    // Permission
    private void requestCameraPermission() {

        // Request code 0 is shared with the storage request; the helper receives both results
        // through onRequestPermissionsResult.
        permissionHelper.requestPermissions(this, 0, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {

            }

            @Override
            public void onPermissionDenied() {

                // The dialog is non-cancelable, so the user must either retry the request with OK
                // or choose Cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage(getResources().getString(R.string.app_name) + " Require CAMERA Permission Please Allow");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCameraPermission();
                        dialog.dismiss();
                    }

                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel ends the whole process, so the app cannot go on without camera
                        // permission.
                        System.exit(0);
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            }
        }, Manifest.permission.CAMERA);

    }

    private void requestStoragePermission() {
        permissionHelper.requestPermissions(this, 0, new PermissionHelper.PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                // Camera permission is requested only after storage is granted, which puts the two
                // system prompts in a fixed order.
                requestCameraPermission();
            }

            @Override
            public void onPermissionDenied() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage(getResources().getString(R.string.app_name) + " Require Storage Permission Please Allow");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestStoragePermission();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Unlike the camera denial, Cancel here only finishes this activity.
                        finish();
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    // Load the Google interstitial ad
    private void loadAdMobInterstitial() {
        AdRequest adsrequestInterstitial = new AdRequest.Builder().build();
        // Needs adMobInterstitial to be created already. It is called from onCreate and again from
        // the ad's onAdLoaded and onAdClosed callbacks.
        adMobInterstitial.loadAd(adsrequestInterstitial);
    }

    //CHECK INTERNET CONNECTION
    public boolean isNetworkConnected(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connected = false;
        // A null NetworkInfo means no active network and returns false. Only the CONNECTED state
        // counts, so a network that is still CONNECTING also returns false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null)
            connected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
        return connected;
    }

    //BACK BUTTON
    @Override
    public void onBackPressed() {
        // Goes back to MainScreen by starting it again with no flags, then finishes this activity.
        startActivity(new Intent(getApplicationContext(), MainScreen.class));
        finish();
    }

    //----------ON CREATE--------------------------------------------------------------//
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The permission request, both ad loads and the AdMob setup all start here before the
            // buttons are wired, so an ad can finish loading before the first click.
            setContentView(R.layout.activity_main);

            // ask for storage, then camera
            requestStoragePermission();
            //get fb Native
            loadNativeAd();
            //fb interstital
            loadFacebookInterstitial();
            //admod initialize
            adMobInterstitial = new InterstitialAd(this);
            //admob ad unit id
            adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
            //admod listner
            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }

                        @Override
                        public void onAdLoaded() {
                            // Both this callback and onAdClosed() reload, so a fresh AdMob
                            // interstitial is requested for the next click.
                            loadAdMobInterstitial();
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            // The next interstitial is requested first, and then the screen chosen
                            // by the last button click is opened.
                            loadAdMobInterstitial();

                            // selectedScreen is never cleared, but each button sets it before it
                            // shows an ad, so the value read here always comes from the most
                            // recent click.
                            if (selectedScreen == 1) {
                                startActivity(new Intent(MainActivity.this, CameraActivity.class));
                            } else if (selectedScreen == 2) {
                                startActivity(
                                        new Intent(MainActivity.this,
                                                HistoryActivity.class)
                                );
                            } else if (selectedScreen == 3) {
                                startActivity(
                                        new Intent(MainActivity.this,
                                                MainSettingsActivity.class)
                                );
                            }
                            super.onAdClosed();
                        }
                    }
            );
            loadAdMobInterstitial();

            ImageView start = findViewById(R.id.btnStart);
            ImageView settings = findViewById(R.id.btnSettings);
            ImageView history = findViewById(R.id.btnHistory);


            history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg) {
                    selectedScreen = 2;

                    // This button, like settings, does not check the network before showing an ad
                    // or opening its screen.
                    if (facebookInterstitial.isAdLoaded()) {
                        lastScreen = 2;
                        facebookInterstitial.show();
                    } else if (adMobInterstitial.isLoaded()) {
                        adMobInterstitial.show();
                    } else {
                        // Final Action
                        startActivity(
                                new Intent(getApplicationContext(),
                                        HistoryActivity.class)
                        );
                    }
                }
            });


            start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg) {

                    selectedScreen = 1;

                    //Check network connection
                    if (isNetworkConnected(context)) {
                        if (facebookInterstitial.isAdLoaded()) {
                            lastScreen = 1;
                            facebookInterstitial.show();
                        } else if (adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                        } else {
                            startActivity(
                                    new Intent(getApplicationContext(),
                                            CameraActivity.class)
                            );
                        }
                    } else {


                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                        builder.setTitle("Internet Connection Failed");
                        builder.setMessage(getResources().getString(R.string.app_name) + " Requires Internet Connection");
                        builder.setCancelable(false);

                        String strButtonMessage = "Enable";
                        // Because the dialog is non-cancelable, Enable is its only button; it
                        // opens system settings, and the user must tap start again after
                        // returning.
                        builder.setPositiveButton(strButtonMessage, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent i = new Intent(android.provider.Settings.ACTION_SETTINGS);
                                startActivity(i);
                            }
                        });


                        connectionDialog = builder.create();
                        connectionDialog.show();

                    }
                }
            });
            settings.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg) {
                            selectedScreen = 3;


                            // Same order as the other buttons: Audience Network first, then AdMob,
                            // then a direct start of MainSettingsActivity.
                            if (facebookInterstitial.isAdLoaded()) {
                                lastScreen = 3;
                                facebookInterstitial.show();
                            } else if (adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();
                            } else {
                                // Final Action
                                startActivity(
                                        new Intent(getApplicationContext(),
                                                MainSettingsActivity.class)
                                );
                            }

                        }
                    }
            );
        }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets the helper match request code 0 to the callback registered in
        // requestStoragePermission or requestCameraPermission.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onRestart() {
        // Coming back from the Audience Network interstitial opens the chosen screen once; any
        // other return stays here.
        if (lastScreen == 1) {
            startActivity(new Intent(getApplicationContext(), CameraActivity.class));
        } else if (lastScreen == 2) {
            startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
        } else if(lastScreen == 3) {
            startActivity(new Intent(getApplicationContext(), MainSettingsActivity.class));
        }
        // Example: with the Audience Network ad loaded, tapping history sets lastScreen to 2 and
        // shows the ad. Closing the ad restarts this activity, which starts HistoryActivity and
        // resets the value to 0. Coming back from history restarts it again with 0, so it stays
        // here.
        lastScreen = 0;
        super.onRestart();


    }
}
