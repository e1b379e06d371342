/*
 * Shows a Google map in the fragment with id map. Once the map is ready, it puts one titled marker
 * at latitude -34, longitude 151 and moves the camera there. onCreate requests the map with
 * getMapAsync(this), and the library later calls onMapReady, which is the only place map is
 * assigned.
 */
package app.bellezo.heyshoppiee.Activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.bellezo.heyshoppiee.R;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs.
     */
    private GoogleMap map;

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        LatLng sydney = new LatLng(-34, 151);
        map.addMarker(new MarkerOptions().position(sydney).title("Marker in Sydney"));
        // newLatLng changes only the camera target, so the jump keeps the current zoom and is not
        // animated.
        map.moveCamera(CameraUpdateFactory.newLatLng(sydney));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }
}
