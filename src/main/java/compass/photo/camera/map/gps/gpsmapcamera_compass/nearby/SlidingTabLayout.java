package compass.photo.camera.map.gps.gpsmapcamera_compass.nearby;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/**
 * Material's TabLayout with the three calls PlaceDetail makes on its tab strip.
 */
public class SlidingTabLayout extends TabLayout {

    /**
     * This class only ever asks for position 0.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tabs share the strip's width equally. */
    public void distributeEvenly() {
        // Fixed mode with fill gravity gives every tab the same width, with no scrolling.
        setTabMode(MODE_FIXED);
        setTabGravity(GRAVITY_FILL);
    }

    /** TabLayout has one indicator colour: the colorizer's colour for the first tab. */
    public void setCustomTabColorizer(TabColorizer colorizer) {
        setSelectedTabIndicatorColor(colorizer.getIndicatorColor(0));
    }

    public void setViewPager(ViewPager viewPager) {
        // Tabs are created from the pager adapter's page titles and follow the selected page.
        setupWithViewPager(viewPager);
    }
}
