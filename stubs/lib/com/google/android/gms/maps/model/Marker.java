// Stand-in for the Google Maps Android API (needs Google Play services on the device): a marker on the map.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String title;
    private final Runnable onMove;
    private LatLng position;

    public Marker(MarkerOptions options, Runnable onMove) {
        this.title = options.getTitle();
        this.position = options.getPosition();
        this.onMove = onMove;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        onMove.run();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
