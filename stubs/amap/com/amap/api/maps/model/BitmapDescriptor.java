// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the real map view is a native OpenGL renderer, which the
// JVM host can't run. This plain view keeps the markers and camera it is given. Only the members the app calls.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/** A marker icon. */
public final class BitmapDescriptor {
    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() { return bitmap; }
}
