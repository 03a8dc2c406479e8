package compass.photo.camera.map.gps.gpsmapcamera_compass;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.AdsConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubWebServer;

/**
 * Starts the app under Robolectric as the launcher does (the manifest's MAIN/LAUNCHER activity) and
 * prints what its screen shows. Run: mvn -B test -Dtest=StartApp
 * A screen with no tile starts the same way when named: -Dtest=StartApp -Dscreen=.MainScreen
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The process lifecycle initializer is set up before any activity starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The web answers come from the stand-in server, as in the tests.
        StubWebServer server = StubWebServer.start();
        // Both hosts must point at the stub server before the activity is built.
        AdsConstants.OPENWEATHER_HOST = server.baseUrl();
        AdsConstants.GOOGLE_MAPS_HOST = server.baseUrl();
        Context context = RuntimeEnvironment.getApplication();
        String screen = System.getProperty("screen");
        // The screen property is appended straight to the package name, so it must start with a
        // dot: ".MainScreen" gives the package name plus ".MainScreen".
        Intent launch = screen == null ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, context.getPackageName() + screen);
        // The named class must be an Activity, or asSubclass throws.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Posted updates run so the printed text is what the screen settles on.
        shadowOf(getMainLooper()).idle();
        System.out.println("Started " + launcher.getName() + " in " + context.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only text views with non-empty text are printed, all at the same indent whatever their
        // depth.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
