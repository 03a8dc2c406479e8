/*
 * Backs a grid with a String array of image paths, where the count, the item and the id all come
 * from the array index. getView reuses the ImageView the grid hands back for recycling and builds
 * a new one only when there is none, then loads the image for the current path into whichever view
 * it has.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * GridView adapter that shows one square thumbnail per file path, loaded with Glide.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final String[] paths;

    public ImageGridAdapter(Context context, String[] paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any convertView came from this adapter, so the cast holds; its height and crop were set
        // when it was built, so only the image load below is repeated.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            int size = context.getResources().getDimensionPixelSize(R.dimen._100sdp);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Glide clears an earlier request on a reused view, so a recycled cell does not end up
        // showing the previous path's image.
        Glide.with(context).load(paths[position]).into(imageView);
        return imageView;
    }
}
