package compass.photo.camera.map.gps.gpsmapcamera_compass.gpsmapcamera.imageviewpager;

import androidx.viewpager.widget.ViewPager;

/**
 * Turns a TransitionEffect into the PageTransformer a ViewPager takes.
 */
public class MagicTransformer {

    public static ViewPager.PageTransformer getPageTransformer(TransitionEffect transitionEffect) {
        // transformPage has the PageTransformer signature, so a method reference to it serves as
        // the transformer.
        return transitionEffect::transformPage;
    }
}
