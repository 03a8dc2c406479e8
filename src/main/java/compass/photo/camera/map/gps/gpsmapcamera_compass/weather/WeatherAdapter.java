/*
 * Feeds a list of WeatherModel items into a RecyclerView, one card per item. onCreateViewHolder
 * inflates the custom_weather layout and keeps its views in a WeatherViewHolder, and
 * onBindViewHolder copies the item's label, value and icon resource into them. The list is kept by
 * reference, so the count and the contents follow whatever the caller's list holds each time the
 * RecyclerView asks.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

import java.util.ArrayList;

public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder> {
    ArrayList<WeatherModel> al_weather;
    private final Context mContext;

    public WeatherAdapter(ArrayList<WeatherModel> al_weather, Context mContext) {
        this.al_weather = al_weather;
        this.mContext = mContext;
    }


    @Override
    public WeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_weather, null);
        return new WeatherViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeatherViewHolder holder, int position) {
        // The RecyclerView only asks for positions below getItemCount, so get stays in range while
        // the list is unchanged.
        WeatherModel wm = al_weather.get(position);
        holder.weather_label.setText(wm.getWeather_label());
        holder.weather_value.setText(wm.getWeather_value());
        // weather_icon is a drawable resource id and is passed as is to setImageResource.
        holder.iv_weather_icon.setImageResource(wm.getWeather_icon());
    }

    @Override
    public int getItemCount() {
        return al_weather.size();
    }

    class WeatherViewHolder extends RecyclerView.ViewHolder {
        private final TextView weather_label;
        private final ImageView iv_weather_icon;
        private final CardView cardView;
        private final TextView weather_value;

        /**
         * Looks up the child views once per inflated card, so binding does not search the view
         * tree again.
         */
        public WeatherViewHolder(View itemView) {
            super(itemView);

            weather_label = itemView.findViewById(R.id.tv_weather_label);
            weather_value = itemView.findViewById(R.id.tv_weather_values);
            iv_weather_icon = itemView.findViewById(R.id.iv_weather_icon);
            cardView = itemView.findViewById(R.id.cardview_weather);

        }
    }
}
