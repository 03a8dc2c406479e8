/*
 * Reads a path array and a start index from the launching intent and hands them to a ViewPager
 * whose adapter decodes each page's bitmap straight from its path when the pager asks for it.
 * onCreate wires the home, share and delete buttons to this activity's onClick, which first reads
 * the pager's current item, so the index it uses is the page on screen. Delete asks for
 * confirmation, removes the file and moves on to MainActivity instead of updating the pager.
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

import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.imageviewpager.MagicTransformer;
import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.imageviewpager.TransitionEffect;

import java.io.File;

/**
 * Pages through the photo paths passed from HistoryActivity, starting at the tapped position, with
 * share and delete acting on the photo on screen.
 */
public class ImageViewer extends AppCompatActivity implements
        View.OnClickListener {
    boolean isActive = true;
    /**
     * Overwritten by every instantiateItem call, so it holds the most recently decoded page, which
     * may be a prefetched neighbour rather than the page on screen.
     */
    private Bitmap currentBitmap;
    /**
     * Starts as the tapped index from the intent and is reset to the pager's current item on every
     * button click.
     */
    private int position;
    private String[] filePaths;
    private ImageView pageImageView;
    private ViewPager viewPager;
    private ImageView fullImageView;
    private ImagePagerAdapter pagerAdapter;
    private RelativeLayout viewContainer;
    private File selectedFile;
    private ImageView shareButton;
    private ImageView homeButton;
    private ImageView deleteButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        // Empty VM policy so file:// URIs can be passed to the share intent
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent intent = getIntent();
        // Both extras are expected: position must be a valid index into the filepath array, as
        // HistoryActivity supplies them.
        position = intent.getExtras().getInt("position");
        filePaths = intent.getStringArrayExtra("filepath");
        Log.d("GPSPOSITION", String.valueOf(position));

        shareButton = findViewById(R.id.btnShare);
        homeButton = findViewById(R.id.btnHome);
        viewContainer = findViewById(R.id.relative_view);
        deleteButton=findViewById(R.id.btnDelete);
        shareButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        viewPager = findViewById(R.id.pager);

        // Instantiate a ViewPager and a PagerAdapter.
        pagerAdapter = new ImagePagerAdapter(this);
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, since the pager needs the adapter's count before it can jump to
        // position.
        viewPager.setCurrentItem(position);
        Log.d("POSITION", String.valueOf(position));
        final boolean reverseDrawingOrder = true;
        // Passing true asks ViewPager to draw pages in reverse order while the transformer
        // animates them.
        viewPager.setPageTransformer(reverseDrawingOrder, MagicTransformer
                .getPageTransformer(TransitionEffect.ZoomStack));
        // Only the pages beside the one on screen are kept alive, so a full folder's bitmaps are
        // not all decoded in memory at once.
        viewPager.setOffscreenPageLimit(1);

        fullImageView = findViewById(R.id.full_image_view);
    }

    /**
     * Inflates one page per path; the inflated view is itself the key object, which is why
     * isViewFromObject compares by identity and destroyItem removes that same object.
     */
    class ImagePagerAdapter extends PagerAdapter {

        final Context context;
        final LayoutInflater inflater;

        public ImagePagerAdapter(ImageViewer activity) {
            super();
            context = activity;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {

            Log.d("Postion", String.valueOf(position));
            // attachToRoot is false because the page is added to the container explicitly below,
            // as PagerAdapter requires.
            View view = inflater.inflate(R.layout.activity_swipping,
                    container, false);
            pageImageView = view.findViewById(R.id.imageView);
            // decodeFile returns null for a file that cannot be read, which leaves that page blank
            // rather than throwing.
            currentBitmap = BitmapFactory.decodeFile(filePaths[position]);
            pageImageView.setImageBitmap(currentBitmap);
            pageImageView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                }
            });

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so removing it detaches exactly
            // that page.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // The count is fixed at the length of the array from the intent and does not change
            // when a file is deleted.
            return filePaths.length;
        }
    }


    public void onClick(View v) {
        // Share and delete act on the page on screen.
        position = viewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.btnHome:
                Intent intent = new Intent(getApplicationContext(),
                        MainActivity.class);
                startActivity(intent);
                break;

            case R.id.btnShare:
                // The file is resolved from the current path on every press instead of being kept
                // from an earlier one.
                selectedFile = new File(filePaths[position]);
                Log.d("SHARE.POSITION", String.valueOf(filePaths[position]));
                Log.d("FILEPATHPOSI", filePaths[position]);
                Intent shareIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                shareIntent.setType("image/*");

                shareIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                        Uri.fromFile(selectedFile));
                startActivity(Intent.createChooser(shareIntent,
                        "Share with:"));
                break;
            case R.id.btnDelete:
                // selectedFile is set here; the YES handler deletes whatever the field holds when
                // it is tapped, which is this file unless another press changes it first.
                selectedFile = new File(filePaths[position]);
                Log.d("DELPOSITION", String.valueOf(filePaths[position]));
                try {
                    final AlertDialog.Builder alert = new AlertDialog.Builder(
                            ImageViewer.this);
                    alert.setTitle("Delete Image");
                    alert.setMessage("Are you Sure Want To Delete permanently");
                    alert.setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    selectedFile.delete();
                                    Toast.makeText(getApplicationContext(),
                                            "Deleted Successfully",
                                            Toast.LENGTH_SHORT).show();

                                    // After deleting, MainActivity is started and this screen
                                    // finishes, so the pager never shows the removed path again.
                                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                                    startActivity(intent);
                                    finish();

                                }
                            });
                    alert.setNegativeButton("NO",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    // NO only closes the dialog; the file and the pager stay as
                                    // they were.
                                    dialog.cancel();
                                }
                            });
                    alert.create().show();
                } catch (Exception e) {
                }
                break;
            default:
                break;

        }
    }
}
