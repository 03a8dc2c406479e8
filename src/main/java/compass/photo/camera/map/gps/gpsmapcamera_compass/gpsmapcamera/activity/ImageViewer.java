/*
 * Pages through the files in the "GPS Map - Camera & Compass" folder of external storage, starting
 * at the index passed as the "file_position" extra. onCreate lists that folder into an array of
 * paths, which filepath also refers to. The inner CustomPagerAdapter reads that array for its page
 * count and for the file decoded on each page, so array index equals page index. Clicks on home,
 * delete and share go to onClick, which uses the pager's current item to pick the file. Delete
 * asks for confirmation, removes the file, and returns to CameraActivity.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.imageviewpager.MagicTransformer;
import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.imageviewpager.TransitionEffect;

import java.io.File;

public class ImageViewer extends AppCompatActivity implements View.OnClickListener {

    CustomPagerAdapter mCustomPagerAdapter;
    ViewPager mViewPager;
    ImageView delbtn,sharebtn,homebtn;
    RelativeLayout relativeLayout;
    TextView text;
    int id;
    boolean isVisble = true;

    /**
     * Absolute paths in the order listFiles returned them; entry i is shown on page i.
     */
    private String[] FilePathStrings = new String[0];
    private File[] listFile;

    ImageView walbtn, imageview;
    public static TransitionEffect transitionEffect;
    ImageView imageView;

    String[]filepath;
    Bitmap bmp;
    int posi;

    File f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        // Empty VM policy so file:// URIs can be passed to the share intent
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Intent intent = getIntent();

        File file = new File(Environment.getExternalStorageDirectory(), "/GPS Map - Camera & Compass/");
        Log.d("PATH", "" + file.length());
        // FilePathStrings is filled only when the folder exists; otherwise it stays empty and the
        // pager shows no page.
        if (file.isDirectory()) {
            // File.listFiles promises no particular order, so the caller's position only points at
            // the intended file if its own listing has the same order.
            listFile = file.listFiles();
            // Sized exactly to the listing, e.g. three files give pages 0 to 2.
            FilePathStrings = new String[listFile.length];
            Log.d("FILEPATHSTRINGS", String.valueOf(listFile.length));
            for (int i = 0; i < listFile.length; i++) {
                FilePathStrings[i] = listFile[i].getAbsolutePath();
            }
        }
        // Requires the intent to carry extras; getInt returns 0 when the key is absent, opening
        // the first page.
        posi = intent.getExtras().getInt("file_position");
        // Both names refer to the same array, which the adapter reads through filepath.
        filepath = FilePathStrings;
        Log.d("GPSPOSITION", "" + posi);

        sharebtn = findViewById(R.id.btnShare);
        homebtn = findViewById(R.id.btnHome);
        relativeLayout = findViewById(R.id.relative_view);
        delbtn = findViewById(R.id.btnDelete);

        sharebtn.setOnClickListener(this);
        homebtn.setOnClickListener(this);
        delbtn.setOnClickListener(this);

        mViewPager = findViewById(R.id.pager);
        mCustomPagerAdapter = new CustomPagerAdapter(this);
        mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mCustomPagerAdapter);
        // Runs after setAdapter because the pager can only move to a page its adapter reports;
        // ViewPager clamps an index beyond the last page to the last page.
        mViewPager.setCurrentItem(posi);
        Log.d("POSITION", String.valueOf(posi));


        // Passing true draws pages in reverse order while the transformer animates them.
        mViewPager.setPageTransformer(true, MagicTransformer.getPageTransformer(TransitionEffect.SlowBackground));
        // Keeps only the pages beside the one on screen alive, so a full folder's bitmaps are not
        // all decoded in memory at once.
        mViewPager.setOffscreenPageLimit(1);
        imageview = findViewById(R.id.full_image_view);

    }

    @Override
    public void onClick(View v) {

        // Delete and share act on the page on screen.
        posi = mViewPager.getCurrentItem();
        switch (v.getId()) {

            case R.id.btnHome: {
                // Unlike delete, home leaves this activity on the back stack.
                Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
                startActivity(intent);
                break;

            }
            case R.id.btnDelete: {
                    // The file is fixed before the dialog opens, so confirming deletes the page
                    // that was on screen at click time.
                    f = new File(filepath[posi]);
                    Log.d("DELPOSITION", String.valueOf(filepath[posi]));
                try {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ImageViewer.this);
                    alertDialog.setTitle("Delete Image");
                    alertDialog.setMessage("Are you Sure Want To Delete permanently");

                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            f.delete();
                            Toast.makeText(getApplicationContext(), "Deleted Successfully", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
                            startActivity(intent);
                            // Finishing means this pager, whose path list still holds the removed
                            // file, is not shown again.
                            finish();
                        }
                    });

                    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    alertDialog.create().show();

                }catch (Exception e){

                }
                break;
            }
            case R.id.btnShare: {
                f = new File(filepath[posi]);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(f));
                startActivity(Intent.createChooser(shareIntent, "Share with:"));
                break;
            }
        }

    }

    /**
     * Inflates one activity_swipping layout per page and decodes that page's file at full size.
     * The pager keeps at most the neighbouring pages alive.
     */
    class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        File f;

        public CustomPagerAdapter(ImageViewer context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Follows the path array, so the count is zero when the folder is absent.
            return filepath.length;
        }


        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            Log.d("Postion", String.valueOf(position));
            View itemView = mLayoutInflater.inflate(R.layout.activity_swipping, container, false);
            // imageView and bmp are activity fields overwritten for every page created, so they
            // hold the most recently built page, not necessarily the one on screen.
            imageView = itemView.findViewById(R.id.imageView);
            // decodeFile returns null for a file it cannot decode, and setImageBitmap(null) then
            // leaves the page blank.
            bmp = BitmapFactory.decodeFile(filepath[position]);
            imageView.setImageBitmap(bmp);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The page view is both added to the container and returned as the page key;
            // isViewFromObject then matches the two by identity.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs the root of activity_swipping to be a RelativeLayout.
            container.removeView((RelativeLayout) object);

        }
    }
}
