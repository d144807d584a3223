// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the real map view is a native OpenGL renderer, which the
// JVM host can't run. This plain view keeps the markers and camera it is given. Only the members the app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/** A camera change, made by {@link CameraUpdateFactory}. */
public final class CameraUpdate {
    private final CameraPosition position;
    private final Float zoom;

    CameraUpdate(CameraPosition position, Float zoom) {
        this.position = position;
        this.zoom = zoom;
    }

    CameraPosition applyTo(CameraPosition current) {
        if (position != null) return position;
        return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
    }
}
