/*
 * Connects to the Google Play services location API during construction. Once connected, it reads
 * the last known fused location into the latitude and longitude fields. Each successful read
 * pushes the tracker itself to subscribers of a PublishSubject, so observers read the coordinates
 * through the getters after each notification. A suspended connection, a failed connection and a
 * SecurityException during the read are only logged, and their tag and message strings come from
 * decryptString.
 */
package app.location;

import io.reactivex.Observable;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import com.google.android.gms.location.LocationServices;

import io.reactivex.subjects.PublishSubject;

import cipher.CipherState;

public final class LocationTracker implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private Context context;
    private GoogleApiClient apiClient;
    private double latitude;
    private double longitude;
    /**
     * A PublishSubject replays nothing, so a subscriber added after an emission misses that value
     * and sees only later fetches.
     */
    private PublishSubject<LocationTracker> locationSubject = PublishSubject.create();


    public LocationTracker(Context context) {
        this.context = context;
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // The connection completes asynchronously, and onConnected then performs the first
        // location read.
        apiClient.connect();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Observable<LocationTracker> getLocationUpdates() {
        return locationSubject;
    }

    public void fetchLastLocation() {
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        // A null last location leaves the previous coordinates unchanged and emits nothing to
        // subscribers.
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
            locationSubject.onNext(this);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(decryptString("", Color.red(0) + 50951).intern(), decryptString("", Color.rgb(0, 0, 0) + 16803315).intern());
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d(decryptString("", 50951 - TextUtils.getOffsetAfter("", 0)).intern(), decryptString("", TextUtils.indexOf("", "", 0) + 23957).intern());
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            // getLastLocation throws SecurityException when the location permission is missing.
            // Catching it here keeps the connection callback from crashing.
            fetchLastLocation();
        } catch (SecurityException e) {
            Log.d(decryptString("", TextUtils.lastIndexOf("", '0') + 50952).intern(), decryptString("", KeyEvent.getDeadChar(0, 0) + 25673).intern() + e.getMessage());
        }
    }

    /**
     * decryptString mixes this value into every character. The cast to char keeps only the low 16
     * bits of the combined XOR.
     */
    private static long xorKey = 4901013962480150963L;

    // XOR-decodes an obfuscated string using the shared cipher state
    private static String decryptString(String encryptedString, int key) {
        // The loop writes to the shared CipherState key and index fields, so holding the lock
        // stops concurrent calls from overwriting each other's state mid-loop.
        synchronized (CipherState.lock) {
            CipherState.key = key;
            char[] encryptedCharArray = encryptedString.toCharArray();
            char[] decryptedBuffer = new char[encryptedCharArray.length];
            for (CipherState.index = 0; CipherState.index < encryptedCharArray.length; CipherState.index++) {
                decryptedBuffer[CipherState.index] = (char) (encryptedCharArray[CipherState.index] ^ (CipherState.key * CipherState.index) ^ xorKey);
            }
            return new String(decryptedBuffer);
        }
    }

}
