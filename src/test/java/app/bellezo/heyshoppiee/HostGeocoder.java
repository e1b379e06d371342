package app.bellezo.heyshoppiee;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's geocoding service, absent here: answers a reverse geocode with the addresses a test
 * sets, whichever Geocoder the app creates.
 */
@Implements(Geocoder.class)
public class HostGeocoder {

    static List<Address> answer = new ArrayList<>();

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(answer.subList(0, Math.min(maxResults, answer.size())));
    }
}
