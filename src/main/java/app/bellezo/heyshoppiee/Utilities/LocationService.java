/*
 * Finds a device location through the platform LocationManager. getLocation checks which providers
 * are on, registers this object for updates and copies the provider's last known fix into the
 * location field. The constructor runs getLocation only on API 23 and later; on older versions a
 * caller has to call it. canGetLocation reflects the provider state seen by the last getLocation,
 * and showSettingsAlert offers a way into the location settings.
 */
package app.bellezo.heyshoppiee.Utilities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import app.bellezo.heyshoppiee.R;

/**
 * Chooses GPS or network location, requests updates and reads the last known fix. It works with
 * the Context passed in, which also answers the permission checks.
 */
public class LocationService extends Service implements LocationListener {

    /**
     * These are set by getLocation from the providers' state at call time; nothing updates them
     * when providers change later.
     */
    boolean isGpsEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    /**
     * Holds the last known fix read by getLocation; it is null when the provider has none yet or
     * no check has run.
     */
    Location location;
    protected LocationManager locationManager;
    private static String TAG = LocationService.class.getName();
    private final Context context;
    /**
     * Stays null when neither provider was enabled, which skips the permission check and the
     * update request.
     */
    private String provider;

    public LocationService(Context context) {
        this.context = context;

        // Context.checkSelfPermission exists only from API 23, so on older versions getLocation is
        // not run here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getLocation();
        }
    }

    public boolean canGetLocation() {
        return this.canGetLocation;
    }

    public void getLocation() {
        try {
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // GPS wins when both providers are enabled; the network provider is the fallback.
            isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGpsEnabled) {
                this.canGetLocation = true;
                Log.d(TAG, "Application use GPS Service");
                provider = LocationManager.GPS_PROVIDER;
            }
            else if (isNetworkEnabled) {
                this.canGetLocation = true;
                Log.d(TAG, "Application use Network State to get GPS coordinates");
                provider = LocationManager.NETWORK_PROVIDER;
            }
            if(provider != null && !provider.isEmpty()) {
                // Returns early only when both fine and coarse permission are denied; either one
                // is enough to go on.
                if(context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                // Asks for updates no more often than every 60,000 ms (1000 * 60, one minute) and
                // only after a move of at least 10 m. The first update removes the listener again.
                locationManager.requestLocationUpdates(provider, 1000 * 60, 10, this);

                if (locationManager != null) {
                    // This can be null right after registration, because no fix may exist yet;
                    // updateCoordinates checks for that.
                    location = locationManager
                            .getLastKnownLocation(provider);
                    updateCoordinates();
                }
            }
        } catch (Exception ex) {
            // Any failure, such as a SecurityException, is logged, and the fields are left as far
            // as they got.
            Log.e(TAG, "Impossible to connect to LocationManager", ex);
        }
    }

    /**
     * Will show an alert dialog to user to enable the gps settings
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(R.string.GPSAlertDialogTitle);

        // Setting Dialog Message
        alertDialogBuilder.setMessage(R.string.GPSAlertDialogMessage);

        // On pressing Settings button
        alertDialogBuilder.setPositiveButton(R.string.action_settings, new DialogInterface.OnClickListener() {
            // Opens the system location-source screen; a newly enabled provider is picked up only
            // when getLocation runs again.
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(intent);
            }
        });

        // on pressing cancel button
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialogBuilder.show();
    }

    /**
     * Reads the coordinates of the last known location
     */
    public void updateCoordinates() {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
        }
    }

    @Override
    public void onLocationChanged(Location gpsLocation) {
        locationManager.removeUpdates(this);
    }

    /**
     * These provider callbacks are empty, so enabling or disabling a provider leaves isGpsEnabled,
     * isNetworkEnabled and canGetLocation unchanged until getLocation runs again.
     */
    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so a client binding to this service gets no interface.
        return null;
    }
}
