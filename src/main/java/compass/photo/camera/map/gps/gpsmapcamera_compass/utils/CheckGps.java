package compass.photo.camera.map.gps.gpsmapcamera_compass.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import compass.photo.camera.map.gps.gpsmapcamera_compass.R;

/**
 * Network checks for the screens that look addresses up, and the alert that sends the user to the
 * wireless settings when there is no connection.
 */
public class CheckGps {

    /**
     * True only when there is an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when no network is active. isConnected then rules out a network that is
        // still connecting.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Shows the message with a Settings button that opens the wireless settings and a Cancel
     * button that only closes the alert.
     */
    public static void showInternetDisabledAlertToUser(final Context context, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // The alert cannot be cancelled, so Back and outside taps leave it open until a button is
        // pressed.
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getResources().getString(R.string.no_internet_settings), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // This opens the system wireless settings, and the alert closes by itself
                        // after the tap.
                        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    }
                });
        alertDialogBuilder.setNegativeButton(context.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        alertDialogBuilder.create().show();
    }
}
