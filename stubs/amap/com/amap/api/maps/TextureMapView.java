// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the real map view is a native OpenGL renderer, which the
// JVM host can't run. This plain view keeps the markers and camera it is given. Only the members the app calls.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A map view: a plain frame holding its {@link AMap} (camera, markers, info window). */
public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() { return map; }

    /**
     * Empty here, as are onResume and onPause, whereas in AMap these drive the map's rendering
     * lifecycle.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the markers and the info window. */
    public void onDestroy() {
        map.destroy();
    }
}
