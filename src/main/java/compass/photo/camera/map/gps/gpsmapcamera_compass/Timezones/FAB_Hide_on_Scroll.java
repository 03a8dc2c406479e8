package compass.photo.camera.map.gps.gpsmapcamera_compass.Timezones;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Behavior that hides the button while content scrolls down and shows it again when content
 * scrolls back up; attached to a FloatingActionButton inside a CoordinatorLayout.
 */
public class FAB_Hide_on_Scroll extends FloatingActionButton.Behavior {
    /**
     * Two-argument constructor lets the behavior be named from a layout attribute; both arguments
     * are ignored.
     */
    public FAB_Hide_on_Scroll(Context context, AttributeSet attributeSet) {
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child,
                               @NonNull View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // Only consumed vertical scroll counts; a positive dyConsumed means content moved toward
        // its end. The visibility checks keep repeated scroll events from calling hide or show
        // again. A hidden button is left INVISIBLE, not GONE, because the coordinator sends no
        // nested scroll to GONE views and the button could then never come back.
        if (child.getVisibility() == View.VISIBLE && dyConsumed > 0) {
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (child.getVisibility() == View.INVISIBLE && dyConsumed < 0) {
            child.show();
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes) {
        // Accepts vertical-only scrolls; returning false skips onNestedScroll for this gesture, so
        // horizontal scrolls never toggle the button.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

}
