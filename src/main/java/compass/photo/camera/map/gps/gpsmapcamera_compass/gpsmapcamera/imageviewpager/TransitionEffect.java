package compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.imageviewpager;

import android.view.View;

/**
 * Page effects for the image pager; MagicTransformer hands each one to the ViewPager as its
 * PageTransformer.
 */
public enum TransitionEffect {
    /**
     * The page on the right stays behind and slides in at half the speed of the page leaving on
     * top of it. The pager must draw its pages in reverse order, so the left page is on top.
     */
    SlowBackground {
        @Override
        void transformPage(View page, float position) {
            // Only the page entering from the right is moved; the centre page and any page outside
            // (0, 1) keep their place.
            if (position > 0 && position < 1) {
                // Example: at position 0.5 the page is shifted a quarter width left, so it shows a
                // quarter width from the centre instead of half.
                page.setTranslationX(-position * page.getWidth() / 2);
            } else {
                page.setTranslationX(0);
            }
        }
    },
    /**
     * The page on the right stays behind the page leaving on top of it and grows from three
     * quarters to full size as it comes forward. The pager must draw its pages in reverse order.
     */
    ZoomStack {
        @Override
        void transformPage(View page, float position) {
            float scale = 1;
            if (position > 0 && position < 1) {
                // Cancels the pager's own offset, so the entering page stays centred under the
                // leaving one.
                page.setTranslationX(-position * page.getWidth());
                // Example: position 1 gives 0.75, position 0.5 gives 0.875, position 0 gives 1.
                scale = 1 - position / 4;
            } else {
                page.setTranslationX(0);
            }
            // Set on every call, so a page that leaves the range returns to full size.
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    };

    /**
     * position is the page's offset from the centre in page widths: 0 on screen, -1 one page to
     * the left, 1 one page to the right.
     */
    abstract void transformPage(View page, float position);
}
