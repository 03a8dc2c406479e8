/*
 * Preference screen built from R.xml.mainprefs with a toolbar inserted above the list. The Update,
 * Version, MoreApp, RateUs, ShareApp and FeedBack preferences are each looked up by key and given
 * a click handler, or a summary in the case of Version. Update and RateUs open this package's
 * store page and fall back to the web page when no app handles the market scheme. FeedBack builds
 * an email whose body carries the device name, SDK level and screen size. Back and the toolbar
 * arrow both return to MainScreen and finish this screen.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

public class MainSettingsActivity extends PreferenceActivity {

    private Intent shareIntent;
    private final Context context = this;


    /**
     * Upper-cases the first letter at the start and the first letter after each whitespace,
     * leaving all other characters as they are. For example, "3g phone" becomes "3G Phone",
     * because the flag waits past the digit for the first letter, and "iPHONE" becomes "IPHONE".
     * Null or empty input is returned unchanged.
     */
    private static String capitalizeWords (String str) {
        if (!TextUtils.isEmpty(str)) {
            char[] chars = str.toCharArray();
            str = "";

            boolean capitalizeNext = true;
            for (char c : chars) {
                if (capitalizeNext && Character.isLetter(c)) {
                    c = Character.toUpperCase(c);
                    capitalizeNext = false;
                } else if (Character.isWhitespace(c)) {
                    capitalizeNext = true;
                }
                str += c;
            }
        }
        return str;
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-sensitive prefix test avoids repeating the maker. Manufacturer "maker" with
        // model "maker one" gives "Maker One", while model "x1" gives "Maker x1", because the
        // model is capitalized only in the first branch.
        if (model.startsWith(manufacturer)) {
            return capitalizeWords(model);
        } else {
            return capitalizeWords(manufacturer) + " " + model;
        }
    }


    //BACK BUTTON
    @Override
    public void onBackPressed() {
        // Finished, as the toolbar's back arrow does, so settings does not pile up beneath
        // MainScreen; the flags bring back the MainScreen beneath instead of starting another.
        startActivity(new Intent(getApplicationContext(), MainScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.mainprefs);


        // Climbs three parents up from the preference list to reach the root layout and casts it
        // to LinearLayout, so this relies on the nesting of the PreferenceActivity layout.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        root.setBackgroundResource(R.mipmap.background);
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, root, false);
        root.addView(bar, 0); // insert at top
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flags and finish as onBackPressed, so the arrow and the back key behave
                // alike.
                startActivity(new Intent(getApplication(), MainScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });


        // get Version
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 fetches basic package info, which includes the versionName used for the
            // Version summary and the feedback subject.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final String versionName = packageInfo.versionName;


        Preference updatePrefrence = findPreference("Update");
        updatePrefrence
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        try {
                            // The market scheme opens the store app; when no activity handles it,
                            // the catch retries with the web URL for the same package.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id="
                                            + context.getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://play.google.com/store/apps/details?id="
                                            + context.getPackageName())));
                        }
                        return true;
                    }
                });

        Preference version = findPreference("Version");
        version.setSummary("Current Version:" + versionName);

        Preference moreApp = findPreference("MoreApp");
        moreApp
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        // Opens a fixed developer page URL rather than this package's own listing.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID&hl=en")));
                        return true;
                    }
                });

        Preference rateUs = findPreference("RateUs");
        rateUs
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("market://details?id="
                                            + context.getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("http://play.google.com/store/apps/details?id="
                                            + context.getPackageName())));
                        }
                        return true;
                    }
                });

        Preference shareApp = findPreference("ShareApp");
        shareApp
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {

                        // A new send intent is built on every click, so the text always carries
                        // the current package name.
                        shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        String sharePath = "Install Now\n" + getResources().getString(R.string.app_name) + "\nSend your location with Google Maps,Address,Weather,Photo.Install this Free App. \n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharePath);
                        startActivity(Intent.createChooser(shareIntent, "Share " + getResources().getString(R.string.app_name)));

                        return true;
                    }
                });


        Preference feedBack = findPreference("FeedBack");
        feedBack.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Screen size is measured at click time, so width and height follow the current
                // orientation.
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int height = displaymetrics.heightPixels;
                int width = displaymetrics.widthPixels;

                // ask for FeedBack
                Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                // The message/rfc822 type steers the chooser toward email apps.
                emailIntent.setType("message/rfc822");
                emailIntent
                        .putExtra(android.content.Intent.EXTRA_EMAIL,
                                new String[]{"feedback@mail.example"});
                // The subject puts the app name and the version on separate lines.
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + "\n" + versionName);
                emailIntent
                        .putExtra(
                                android.content.Intent.EXTRA_TEXT,
                                "\n Device :"
                                        + getDeviceName()
                                        + "\n SystemVersion:"
                                        + android.os.Build.VERSION.SDK_INT
                                        + "\n Display Height  :"
                                        + height
                                        + "px\n Display Width  :"
                                        + width
                                        + "px"
                                        + "\n\n Please write your feedback or any suggestion to us we will try our best to solve it..\n");
                startActivity(Intent.createChooser(emailIntent, "Send Email"));
                return true;
            }
        });


    }
}
