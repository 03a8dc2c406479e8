package compass.photo.camera.map.gps.gpsmapcamera_compass.nearby;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages leaving the centre shrink to 85 % and fade to half; pages off screen are hidden.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // More than one page from the centre.
            page.setAlpha(0f);
        } else {
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Maps scale 0.85 to 1 onto alpha 0.5 to 1. Example: position 0.1 gives scale 0.9 and
            // alpha 0.5 + 0.05 / 0.15 * 0.5 ≈ 0.67; from 0.15 on, both stay at their minimum.
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
