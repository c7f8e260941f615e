// Stand-in for the Google Maps Android API (needs Google Play services on the device): keeps the map type,
// layers, UI settings, camera position and markers, and shows the camera target and markers as text.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private final List<Marker> markers = new ArrayList<Marker>();
    private TextView view;

    GoogleMap() {
    }

    void setView(TextView view) {
        this.view = view;
        show();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * This always returns true; the library's map returns false when indoor maps cannot be
     * enabled.
     */
    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
        show();
    }

    // no animation: the camera is where the update puts it at once
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /**
     * The icon in the options is ignored here; the marker shows only as a "title: position" line
     * of text.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, new Runnable() {
            @Override
            public void run() {
                show();
            }
        });
        markers.add(marker);
        show();
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    private void show() {
        if (view == null)
            return;
        StringBuilder text = new StringBuilder("Camera: " + cameraPosition.target + " zoom " + cameraPosition.zoom);
        for (Marker marker : markers)
            text.append("\n").append(marker.getTitle()).append(": ").append(marker.getPosition());
        view.setText(text);
    }
}
