/*
 * Full-screen swipe gallery over the image files passed in the "filepath" extra, opening at the
 * "position" extra. ImagePagerAdapter decodes each page's file into a bitmap. Tapping an image
 * toggles the controls overlay. The share and delete buttons always act on the page currently on
 * screen. The home button shows an interstitial ad when one is loaded, and pendingAction tells
 * onAdClosed which action to carry out once the ad closes. Back always leads to HistoryActivity.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.imageviewpager.MagicTransformer;
import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.imageviewpager.TransitionEffect;

import java.io.File;

public class ViewImage extends AppCompatActivity {


    private ViewPager viewPager;
    private ViewImage.ImagePagerAdapter adapter;
    /**
     * Holds the most recently decoded image; each page creation overwrites it, so it is not tied
     * to any one page.
     */
    private Bitmap bitmap;
    private ImageView shareButton, fullImageView,deleteButton,pageImageView;
    private RelativeLayout relativeLayout;
    /**
     * Flipped by image taps; it starts true, so the first tap hides the overlay.
     */
    private boolean controlsVisible = true;
    /**
     * The launch index from the intent, not the page currently shown.
     */
    private int position;
    private String[] filePaths;
    private static TransitionEffect transitionEffect = TransitionEffect.ZoomStack;

    private InterstitialAd interstitialAd;
    // action chosen before the interstitial is shown: 1 = go home, 2 = delete image
    private int pendingAction;
    private ImageView homeButton;

    /**
     * A fresh request is built on every call: at startup and after each ad closes, so an ad can be
     * ready for the next tap.
     */
    private void loadAdRequest() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Back ignores the activity stack, opens HistoryActivity and finishes this one.
        startActivity(new Intent(getApplicationContext(), HistoryActivity.class));
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All setup sits in one try with an empty catch, so a failure here (for example, missing
        // extras) leaves the activity partly built with no message to the user.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_view_image);
            // Empty VM policy so file:// URIs can be passed to the share intent
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());


            //Interstitial Ads Initialization
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    loadAdRequest();
                    super.onAdLoaded();
                }

                @Override
                public void onAdClosed() {
                    // The next ad is requested before acting, so a later tap can show it.
                    loadAdRequest();

                    if (pendingAction == 1) {
                        // After an ad, MainActivity is opened without finishing this activity,
                        // unlike the no-ad path in the home listener.
                        startActivity(new Intent(ViewImage.this, MainActivity.class));
                    } else if (pendingAction == 2) {


                        try {
                            // The page on screen.
                            final File file = new File(filePaths[viewPager.getCurrentItem()]);

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                    ViewImage.this);

                            alertDialog.setTitle("Delete Image");


                            alertDialog.setMessage("Are you Sure Want To Delete permanently");


                            alertDialog.setPositiveButton("YES",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {


                                            file.delete();


                                            // After a deletion this path leaves the gallery for
                                            // HistoryActivity and finishes, so the removed file's
                                            // page is never shown again.
                                            try {
                                                Intent intent = new Intent(getApplicationContext(), HistoryActivity.class);
                                                startActivity(intent);
                                                finish();
                                            } catch (Exception e) {


                                            }
                                            Toast.makeText(getApplicationContext(), "Deleted Successfully", Toast.LENGTH_SHORT).show();

                                        }
                                    });

                            alertDialog.setNegativeButton("NO",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });


                            alertDialog.create().show();


                        } catch (Exception e) {

                        }
                    }
                    super.onAdClosed();
                }
            });
            loadAdRequest();

            Intent in = getIntent();
            // getExtras() must return a bundle; otherwise the call throws and the outer catch ends
            // setup early.
            position = in.getExtras().getInt("position");
            filePaths = in.getStringArrayExtra("filepath");

            adapter = new ViewImage.ImagePagerAdapter(this);
            viewPager = findViewById(R.id.pager);
            viewPager.setAdapter(adapter);
            // Set after the adapter so the index is within range; for example, position 3 with
            // five paths opens on the fourth image.
            viewPager.setCurrentItem(position);
            // transitionEffect is a static field holding the page effect, ZoomStack unless changed.
            viewPager.setPageTransformer(true, MagicTransformer.getPageTransformer(transitionEffect));






            fullImageView = findViewById(R.id.full_image_view);
            shareButton = findViewById(R.id.sharebutton);
            homeButton = findViewById(R.id.homeButton);

            relativeLayout = findViewById(R.id.relative_view);

            fullImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });


            homeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingAction = 1;
                    // When no ad is loaded, it navigates home immediately and finishes. Otherwise
                    // onAdClosed does the navigation, using pendingAction 1.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                    }
                }
            });


            try {
                deleteButton = findViewById(R.id.deletebutton);
            } catch (Exception e) {

            }


            // Shows the launch image in fullImageView; the pager pages decode their own copies
            // separately.
            bitmap = BitmapFactory.decodeFile(filePaths[position]);
            fullImageView.setImageBitmap(bitmap);

        } catch (Exception e) {

        }


    }


    /**
     * Each page inflates its own layout, and share and delete are rebound on every instantiation;
     * when tapped they act on the page on screen.
     */
    class ImagePagerAdapter extends PagerAdapter {
        final Context context;
        final LayoutInflater inflater;
        // file acted on by the share and delete buttons
        File imageFile;

        public ImagePagerAdapter(ViewImage context) {
            this.context = context;
            // The inflater is taken from the activity passed in and used for every page.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        }

        @Override
        public int getCount() {
            // One page per path; the array comes from the launch intent and is not changed here.
            return filePaths.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its root view, which instantiateItem returns as the page
            // object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            Log.d("Postion", String.valueOf(position));
            // Inflated without attaching, then added to the container explicitly at the end of
            // this method, as PagerAdapter requires.
            View child = inflater.inflate(R.layout.activity_swipping, container, false);

            pageImageView = child.findViewById(R.id.imageView);

            // Decodes the file at full size each time a page is created, replacing the activity's
            // bitmap field.
            bitmap = BitmapFactory.decodeFile(filePaths[position]);


            // Both branches assign the same file, built from the activity's launch position and
            // not the page being built; share and delete take the page on screen when tapped.
            if (filePaths[position].length() > 1) {
                this.imageFile = new File(filePaths[ViewImage.this.position]);
                Toast.makeText(this.context, "len <1", Toast.LENGTH_SHORT).show();
            } else {
                this.imageFile = new File(filePaths[ViewImage.this.position]);
                Toast.makeText(this.context, "len 1", Toast.LENGTH_SHORT).show();
            }

            // shareButton and deleteButton belong to the activity, so each page creation replaces
            // their listeners. Reading the current item at click time keeps them correct whichever
            // page was built last.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page on screen.
                    imageFile = new File(filePaths[viewPager.getCurrentItem()]);

                    Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.setType("image/*");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share image File"));

                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page on screen.
                    imageFile = new File(filePaths[viewPager.getCurrentItem()]);

                    try {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                ViewImage.this);

                        alertDialog.setTitle("Delete Image");


                        alertDialog.setMessage("Are you Sure Want To Delete permanently");


                        alertDialog.setPositiveButton("YES",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        // This path keeps the gallery open and does not tell the
                                        // adapter, so the page for the deleted file stays in the
                                        // pager.
                                        imageFile.delete();
                                        Toast.makeText(getApplicationContext(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                                    }
                                });

                        alertDialog.setNegativeButton("NO",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });


                        alertDialog.create().show();


                    } catch (Exception e) {

                    }


                }
            });


            pageImageView.setImageBitmap(bitmap);
            // Every page's image toggles the same shared overlay and flag, so the visibility state
            // carries across swipes.
            pageImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!controlsVisible) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        controlsVisible = true;
                    } else {
                        relativeLayout.setVisibility(View.GONE);
                        controlsVisible = false;
                    }

                }
            });
            container.addView(child);
            return child;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast assumes each page root is a RelativeLayout, the object that instantiateItem
            // returned for this position.
            container.removeView((RelativeLayout) object);
        }

    }

}
