/*
 * Shows the home screen's feature tiles, one per HomeIconModel, each with an icon and a display
 * name, and passes taps on to a listener. The list is kept by reference, and both getItemCount and
 * onBindViewHolder read it directly. A tap stores the tile's feature name in the feature field and
 * hands it to the GpsCameraInitListener set through initgpscamers, so that listener must be set
 * before any tile is tapped. navigatetoactivity maps a feature name to a screen by comparing it,
 * ignoring case, against string resources.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.Altimeter.AltimeterActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.AreaCalculator.AreaMeasureMapActivity;
import compass.photo.camera.map.gps.gpsmapcamera_compass.MyLocation.MyLocation;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.TrafficAlerts.TrafficAlerts;
import compass.photo.camera.map.gps.gpsmapcamera_compass.compass.CompassMain;
import compass.photo.camera.map.gps.gpsmapcamera_compass.model.HomeIconModel;
import compass.photo.camera.map.gps.gpsmapcamera_compass.selectlanguage.SelectLanguage;
import compass.photo.camera.map.gps.gpsmapcamera_compass.speedometer.SpeedoMeterMain;
import compass.photo.camera.map.gps.gpsmapcamera_compass.streetpanormaview.StreetView;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;
import compass.photo.camera.map.gps.gpsmapcamera_compass.weather.WeatherMain;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.HomeViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show only after the
     * adapter is notified.
     */
    List<HomeIconModel> al_home;
    private String feature;
    private final Context mContext;
    /**
     * Built from the adapter's context; only the settings branch of navigatetoactivity writes
     * through it.
     */
    PrefUtils prefUtils;

    public HomeAdapter(List<HomeIconModel> al_home, Context mContext) {
        this.al_home = al_home;
        this.mContext = mContext;
        prefUtils = new PrefUtils(mContext);

    }

    @Override
    public HomeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the item layout's own root layout attributes are not
        // resolved against the RecyclerView; the view gets default params when it is attached.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_home_icons, null);
        return new HomeViewHolder(view);
    }

    /**
     * onBind of view holder
     *
     * @param holder   -  Instance of HomeViewHolder
     * @param position -  index of the item
     */
    @Override
    public void onBindViewHolder(final HomeViewHolder holder, final int position) {
        // RecyclerView supplies a position in 0..size-1 of al_home.
        final HomeIconModel homeIconModel = al_home.get(position);
        // set image to imageview
        holder.iv_home_icon.setImageResource(homeIconModel.getHome_icon());
        holder.tv_feature_name.setText(homeIconModel.getHome_display_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The internal feature name, not the display name, is what identifies the tile to
                // the listener.
                feature = homeIconModel.getHome_feature_name();
                // The listener is called without a null check, so initgpscamers must already have
                // run when a tile is tapped.
                gpsCameraInitListener.gpscamera(feature);
            }
        });
    }

    /**
     * Navigate to screens on the Features that the user selects
     *
     * @param feature -  feature name
     */
    private void navigatetoactivity(String feature) {
        // Checks run top to bottom and the first match wins; a name that matches none of the
        // resources does nothing.
        if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_compass))) {
            mContext.startActivity(new Intent(mContext, CompassMain.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_gps_map))) {
            // Unlike the other branches, the GPS map feature starts no activity here and is handed
            // to the listener instead.
            gpsCameraInitListener.gpscamera(feature);
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_weather))) {
            mContext.startActivity(new Intent(mContext, WeatherMain.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_mylocation))) {
            mContext.startActivity(new Intent(mContext, MyLocation.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_navigation))) {
            // navigation opens no screen
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_trafficalerts))) {
            mContext.startActivity(new Intent(mContext, TrafficAlerts.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_altimeter))) {
            mContext.startActivity(new Intent(mContext, AltimeterActivity.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_area_calculator))) {
            mContext.startActivity(new Intent(mContext, AreaMeasureMapActivity.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_streetview))) {
            mContext.startActivity(new Intent(mContext, StreetView.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_speedometer))) {
            mContext.startActivity(new Intent(mContext, SpeedoMeterMain.class));
        } else if (feature.equalsIgnoreCase(mContext.getResources().getString(R.string.feature_name_settings))) {
            // The flag is saved before SelectLanguage starts, so that screen can read it when it
            // opens.
            prefUtils.saveBoolen(PrefUtils.KEY_ISFROMSETTING, true);
            mContext.startActivity(new Intent(mContext, SelectLanguage.class));
        }
    }

    @Override
    public int getItemCount() {
        return al_home.size();
    }

    class HomeViewHolder extends RecyclerView.ViewHolder {
        private final TextView tv_feature_name;
        private final ImageView iv_home_icon;

        public HomeViewHolder(View itemView) {
            super(itemView);
            iv_home_icon = itemView.findViewById(R.id.iv_home_icon);
            tv_feature_name = itemView.findViewById(R.id.tv_home_feature_name);
            // Selecting the label lets marquee ellipsizing scroll long feature names, if the
            // layout enables it.
            tv_feature_name.setSelected(true);
        }
    }

    /**
     * Callback that receives the feature name of each tapped tile.
     */
    public interface GpsCameraInitListener {
        void gpscamera(String feature);
    }

    HomeAdapter.GpsCameraInitListener gpsCameraInitListener;

    /**
     * Replaces any listener set earlier; only the latest one gets taps.
     */
    public void initgpscamers(HomeAdapter.GpsCameraInitListener gpsCameraInitListener) {
        this.gpsCameraInitListener = gpsCameraInitListener;
    }

}
