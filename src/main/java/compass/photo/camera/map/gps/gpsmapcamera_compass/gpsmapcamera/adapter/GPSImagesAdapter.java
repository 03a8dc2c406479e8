/*
 * Shows each Exifmodel entry as an image loaded from its file path in a RecyclerView and reports
 * the path of a tapped image to a listener. The constructor keeps the given list,
 * onCreateViewHolder inflates one item layout, and onBindViewHolder sets the image and attaches a
 * click handler. The handler calls the listener passed to setOnItemSelected, so that listener must
 * be set before any image is tapped.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.Exifmodel;

import java.util.List;

public class GPSImagesAdapter extends RecyclerView.Adapter<GPSImagesAdapter.GPSImageViewHolder> {

    List<Exifmodel> arrayList;
    private Context mContext;

    public GPSImagesAdapter(List<Exifmodel> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public GPSImageViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_gps_image, null);
        return new GPSImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GPSImageViewHolder gpsImageViewHolder, int i) {
        Exifmodel nd = arrayList.get(i);
        gpsImageViewHolder.iv_gps_image.setImageURI(Uri.parse(nd.getFile_path()));

        // A fresh listener replaces the old one on every bind, so a recycled holder reports the
        // path of the entry it now shows.
        gpsImageViewHolder.iv_gps_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListner.selectedpath(nd.getFile_path());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Stays null until setOnItemSelected is called.
     */
    onItemSelected mListner;

    /**
     * Caches the item's ImageView so binding skips repeated findViewById lookups.
     */
    class GPSImageViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_gps_image;

        public GPSImageViewHolder(@NonNull View view) {
            super(view);
            iv_gps_image = view.findViewById(R.id.iv_custom_gps_image);

        }
    }

    public void setOnItemSelected(onItemSelected listener) {
        mListner = listener;
    }


    public interface onItemSelected {

        /**
         * Receives the tapped entry's file path string, unchanged from getFile_path.
         */
        void selectedpath(String path);
    }
}
