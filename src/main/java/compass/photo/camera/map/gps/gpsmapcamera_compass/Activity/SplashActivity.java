/*
 * Shows a terms screen on first launch and a short countdown on later launches. onCreate reads the
 * stored acceptance flag from PrefUtils. When the flag is false, the terms panel stays up and the
 * only way on is the continue button, which stores the flag and opens SelectLanguage. When it is
 * true, the panel is hidden and a three-second CountDownTimer runs; its finish hands control to
 * MyApplication to show an app open ad, and then to startHomeActivity. onStop cancels the timer
 * and onRestart starts a fresh one, so the countdown cannot finish while the activity is stopped.
 */
package compass.photo.camera.map.gps.gpsmapcamera_compass.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import compass.photo.camera.map.gps.gpsmapcamera_compass.MyApplication;
import compass.photo.camera.map.gps.gpsmapcamera_compass.R;
import compass.photo.camera.map.gps.gpsmapcamera_compass.selectlanguage.SelectLanguage;
import compass.photo.camera.map.gps.gpsmapcamera_compass.utils.PrefUtils;

public class SplashActivity extends Activity implements  View.OnClickListener {


    /**
     * Whole seconds shown on the countdown label, set on each tick and reset to 0 when the timer
     * finishes.
     */
    private long secondsRemaining;
    /**
     * Countdown length in seconds; createTimer multiplies it by 1000 to get the timer's
     * milliseconds.
     */
    private static final long COUNTER_TIME = 3;
    /**
     * Read once in onCreate; it also decides whether onRestart starts the countdown again.
     */
    private boolean isTermsAccepted;
    private CountDownTimer countDownTimer;

    TextView tvTermsConditionLink;
    LinearLayout llTermsandconditon;
    Button btnTermsContinue;
    PrefUtils prefUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefUtils = new PrefUtils(getApplicationContext());
        // Read before the layout is set. It is false when nothing was stored yet, which keeps the
        // terms panel visible and the timer off.
        isTermsAccepted = prefUtils.getBooleanFromPreference(PrefUtils.KEY_CONDTIONS_ACCEPTED, false);
        setContentView(R.layout.activity_splash);

        tvTermsConditionLink = findViewById(R.id.tv_terms_condition_link);
        btnTermsContinue = findViewById(R.id.btn_terms_continue);
        llTermsandconditon = findViewById(R.id.ll_termsandconditon);


        btnTermsContinue.setOnClickListener(this);
        tvTermsConditionLink.setOnClickListener(this);


        if(isTermsAccepted) {

            llTermsandconditon.setVisibility(View.GONE);
            createTimer(COUNTER_TIME);
        }

    }

    /**
     * Called from the timer's finish path: directly when the application is not MyApplication,
     * otherwise from the ad listener callback.
     */
    public void startHomeActivity() {


        Intent homeSceeenIntent = new Intent(this, HomeActivity.class);
        startActivity(homeSceeenIntent);
        // Finished so Back from the home screen does not return to the finished splash.
        finish();

    }


    /**
     * Each call builds a new timer and overwrites countDownTimer, so onStop can cancel only the
     * latest one.
     */
    private void createTimer(long seconds) {
        final TextView counterTextView = findViewById(R.id.timer);

        countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {




                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Rounds the remaining time up to whole seconds: 2999 ms left gives 2 + 1
                        // = 3 and 999 ms gives 0 + 1 = 1, so the label never shows 0 while
                        // ticking.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                        counterTextView.setText("App is done loading in: " + secondsRemaining);
                    }

                    @Override
                    public void onFinish()
                    {
                        secondsRemaining = 0;
                        counterTextView.setText("Done.");

                        Application application = getApplication();

                        // If the application is not an instance of MyApplication, log an error message and
                        // start the HomeActivity without showing the app open ad.
                        if (!(application instanceof MyApplication)) {
                            Log.e("ERROR", "Failed to cast application to MyApplication.");
                            startHomeActivity();
                            return;
                        }
                        // Show the app open ad.

                        ((MyApplication) application)
                                .showAdIfAvailable(
                                        SplashActivity.this,
                                        new MyApplication.OnShowAdCompleteListener() {
                                            @Override
                                            public void onShowAdComplete() {
                                                // The home screen opens only when this callback
                                                // runs.
                                                startHomeActivity();
                                            }
                                        });
                    }
                };
        countDownTimer.start();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving before the countdown ends opens neither the home screen nor the ad.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back counts down again from the start.
        if (isTermsAccepted) {
            createTimer(COUNTER_TIME);
        }
    }


    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.btn_terms_continue)
        {

            // Stored before leaving, so the next launch hides the panel and goes through the
            // countdown instead.
            prefUtils.saveBoolen(PrefUtils.KEY_CONDTIONS_ACCEPTED, true);


            // A first acceptance goes to language selection rather than the home screen, and
            // finish keeps Back from returning to the terms.
            Intent in = new Intent(SplashActivity.this, SelectLanguage.class);
            startActivity(in);
            finish();

        }
        else if (id == R.id.tv_terms_condition_link)
        {
            // Create a new AlertDialog
            androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(this);

            // Set the dialog title
            alert.setTitle("Privacy Policy");

            // Load the webpage on a WebView
            WebView wv = new WebView(this);
            wv.loadUrl("https://privacy-policy.example/privacy-policy.html");
            wv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link in the same view and returning true keeps navigation inside
                    // the dialog instead of handing the URL to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
            // Set the dialog view
            alert.setView(wv);

            // Set the dialog button
            alert.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            alert.show();
        }
    }

}
