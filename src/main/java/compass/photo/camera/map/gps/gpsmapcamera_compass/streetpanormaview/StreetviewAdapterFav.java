/*
 * Binds StreetViewDBMode entries to RecyclerView rows the same way StreetviewAdapter binds its
 * models. The name is the stored timestamp name, and the coordinates are rebuilt from a text
 * latitude and a numeric longitude. Each row shows a Street View Static API image loaded by Glide,
 * and a tap passes the rebuilt LatLng to the listener from SetOnItemSelecte, which must be set
 * first. The list is held by reference, so changes appear only after the adapter is notified.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.model.LatLng;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.db.StreetViewDBMode;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class StreetviewAdapterFav extends RecyclerView.Adapter<StreetviewAdapterFav.StreetViewHolder>{
    /**
     * Entries as given by the caller; positions index straight into it.
     */
    List<StreetViewDBMode> al_streetview;
    Context mContext;
    /**
     * Null until SetOnItemSelecte is called.
     */
    streetviewselected mListner;

    public StreetviewAdapterFav(List<StreetViewDBMode> streetviewmodels, Context mContext) {
        this.al_streetview = streetviewmodels;
        this.mContext = mContext;
    }

    @NonNull
    @NotNull
    @Override
    public StreetViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Null parent: the row root's layout_ attributes are dropped and RecyclerView gives
        // default wrap-content params.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_streetview,null);
        return new StreetViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull StreetViewHolder holder, int position) {
        StreetViewDBMode streetviewmodel=al_streetview.get(position);

        holder.streetview.setText(streetviewmodel.getStreetview_name());

        // Parses the stored text latitude; Double.valueOf throws NumberFormatException on
        // non-numeric text, while a value written with String.valueOf parses back to the same
        // double, e.g. "12.5" to 12.5.
        double lati=Double.valueOf(streetviewmodel.getLatitude());
        LatLng street_latlng=new LatLng(lati,streetviewmodel.getLongitue());

        // Measuring with UNSPECIFIED both ways gives the row's wrap-content size, which is put
        // into the URL as the image size, e.g. 400 by 300 px gives size=400x300.
        holder.itemView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        // Fixed field of view 90, heading 235 and pitch 10 give every image the same camera angle.
        String image_url = AdsConstants.GOOGLE_MAPS_HOST + "/maps/api/streetview?size=" +  holder.itemView.getMeasuredWidth() +
                "x" + holder.itemView.getMeasuredHeight() +
                "&location=" + street_latlng.latitude + "," + street_latlng.longitude +
                "&fov=90&heading=235&pitch=10&key=" + mContext.getResources().getString(R.string.map_api_key);
        // Cuts the URL at "&key=", always present here, so the key is not logged.
        Log.d("MYTAG", "onBindViewHolder: "+image_url.substring(0, image_url.indexOf("&key=")));
        // Loading into a recycled view cancels its earlier request; returning false lets Glide
        // handle success and failure itself.
        Glide.with(mContext).load(image_url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable @org.jetbrains.annotations.Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(holder.street_image);
        // Set again on every bind; the latitude is parsed again at tap time rather than reusing
        // the bind-time value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double latitude=Double.valueOf(streetviewmodel.getLatitude());
                LatLng street_latlng=new LatLng(latitude,streetviewmodel.getLongitue());
                mListner.StretViewSelected(street_latlng);
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_streetview.size();
    }

    public void SetOnItemSelecte(streetviewselected mListner){
        this.mListner=mListner;
    }
    /**
     * Separate from StreetviewAdapter.streetviewselected and StreetViewInterface despite the same
     * method, so a listener for one doesn't fit the others.
     */
    public interface streetviewselected{
     void StretViewSelected(LatLng latLng);
    }

    class StreetViewHolder extends RecyclerView.ViewHolder{
        ImageView street_image;
        TextView streetview;
        public StreetViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            street_image=itemView.findViewById(R.id.street_image);
            streetview=itemView.findViewById(R.id.tv_streetview_name);
            // Marquee-ellipsized text scrolls only while selected, so this turns it on once per
            // holder.
            streetview.setSelected(true);

        }
    }
}
