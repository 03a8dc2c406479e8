/*
 * Binds a list of named locations to RecyclerView rows. Each row shows the name and a Street View
 * Static API image of its coordinates loaded by Glide, and a tap passes those coordinates to the
 * listener. The list is kept by reference, so later changes to it appear only after the caller
 * notifies the adapter. SetOnItemSelecte must be called before any row is tapped, since the click
 * handler calls the listener without a null check.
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

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class StreetviewAdapter extends RecyclerView.Adapter<StreetviewAdapter.StreetViewHolder> {
    /**
     * Its size decides getItemCount; positions index straight into it.
     */
    List<Streetviewmodel> al_streetview;
    Context mContext;
    /**
     * Null until SetOnItemSelecte is called.
     */
    StreetviewAdapter.streetviewselected mListner;

    public StreetviewAdapter(List<Streetviewmodel> streetviewmodels, Context mContext) {
        this.al_streetview = streetviewmodels;
        this.mContext = mContext;
    }

    @NonNull
    @NotNull
    @Override
    public StreetViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // With a null parent, the row root's layout_ attributes are dropped and RecyclerView
        // applies default wrap-content params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_streetview, null);
        return new StreetViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull StreetViewHolder holder, int position) {
        Streetviewmodel streetviewmodel = al_streetview.get(position);

        holder.streetview.setText(streetviewmodel.getStreet_view_name());


        LatLng street_latlng = streetviewmodel.getStreet_latlng();

        // UNSPECIFIED in both dimensions gives the row's wrap-content size, which becomes the
        // requested image size, for example "size=400x300".
        holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Fixed camera settings (90 degree field of view, heading 235, pitch 10) make every image
        // face the same way; coordinates print as plain doubles, e.g. location=12.5,-3.25.
        String image_url = AdsConstants.GOOGLE_MAPS_HOST + "/maps/api/streetview?size="
                + holder.itemView.getMeasuredWidth() +
                "x" + holder.itemView.getMeasuredHeight() +
                "&location=" + street_latlng.latitude + "," + street_latlng.longitude +
                "&fov=90&heading=235&pitch=10&key=" + mContext.getResources().getString(R.string.map_api_key);
        // Logs only up to "&key=", which the URL always contains, so the API key stays out of the
        // log.
        Log.d("MYTAG", "onBindViewHolder: " + image_url.substring(0, image_url.indexOf("&key=")));
        // into on a recycled holder cancels that view's earlier request; both listener methods
        // return false, so Glide sets the image or failure state as it normally would.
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
        // Replaced on every bind and captures this position's model, so a recycled row reports its
        // current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng street_latlng = streetviewmodel.getStreet_latlng();
                mListner.StretViewSelected(street_latlng);
            }
        });
    }

    @Override
    public int getItemCount() {
        return al_streetview.size();
    }

    public void SetOnItemSelecte(streetviewselected mListner) {
        this.mListner = mListner;
    }

    /**
     * Same signature as StreetViewInterface but a separate type, so one can't be passed where the
     * other is expected.
     */
    public interface streetviewselected {
        void StretViewSelected(LatLng latLng);
    }

    class StreetViewHolder extends RecyclerView.ViewHolder {
        ImageView street_image;
        TextView streetview;

        public StreetViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            street_image = itemView.findViewById(R.id.street_image);
            streetview = itemView.findViewById(R.id.tv_streetview_name);
            // A TextView with marquee ellipsizing scrolls only while selected; this sets it once
            // per holder.
            streetview.setSelected(true);
        }
    }
}
