// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the real map view is a native OpenGL renderer, which the
// JVM host can't run. This plain view keeps the markers and camera it is given. Only the members the app calls.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, null);
    }
}
