// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the real map view is a native OpenGL renderer, which the
// JVM host can't run. This plain view keeps the markers and camera it is given. Only the members the app calls.
package com.amap.api.maps.model;

import java.util.function.Consumer;

/** A marker added to a map; showInfoWindow() asks the map to show its info window. */
public final class Marker {
    private final MarkerOptions options;
    private final Consumer<Marker> infoWindowShower;

    public Marker(MarkerOptions options, Consumer<Marker> infoWindowShower) {
        this.options = options;
        this.infoWindowShower = infoWindowShower;
    }

    public String getTitle() { return options.title; }
    public LatLng getPosition() { return options.position; }
    public BitmapDescriptor getIcon() { return options.icon; }
    public boolean isFlat() { return options.flat; }

    public void showInfoWindow() {
        infoWindowShower.accept(this);
    }
}
