// Stand-in for the Google Maps Android API (needs Google Play services on the device): hears when the map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
