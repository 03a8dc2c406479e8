/*
 * Builds one row per review from the serialized "reviews" argument and adds the rows to
 * reviews_list in list order. There is no adapter or recycling, so every row exists at once.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.PlaceDetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

/**
 * The REVIEW tab: each review of the "reviews" argument with its author, rating and text.
 */
public class ReviewsFragment extends Fragment {

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.place_reviews_fragment, container, false);
        LinearLayout list = view.findViewById(R.id.reviews_list);
        ArrayList<HashMap<String, String>> reviews =
                (ArrayList<HashMap<String, String>>) getArguments().getSerializable("reviews");
        // The rating entry goes through Float.parseFloat, so each review needs a number string
        // there, such as "4.5".
        for (HashMap<String, String> review : reviews) {
            // attachToRoot false gives the row the list's layout params, and addView then attaches
            // it.
            View row = inflater.inflate(R.layout.place_review_row, list, false);
            ((TextView) row.findViewById(R.id.review_author)).setText(review.get("author_name"));
            ((RatingBar) row.findViewById(R.id.review_rating)).setRating(Float.parseFloat(review.get("rating")));
            ((TextView) row.findViewById(R.id.review_text)).setText(review.get("text"));
            list.addView(row);
        }
        return view;
    }
}
