// Stand-in for the AMap 3D map SDK (com.amap.api.maps): the real map view is a native OpenGL renderer, which the
// JVM host can't run. This plain view keeps the markers and camera it is given. Only the members the app calls.
package com.amap.api.maps;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link TextureMapView}: keeps its camera and markers; a marker's info window (from the
 * InfoWindowAdapter, else the marker title) is shown as a child view centred in the map view.
 */
public final class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final FrameLayout view;
    /**
     * Markers stay here until clear(), and getMapScreenMarkers returns every one of them, unlike
     * AMap, which lists only the markers within the visible screen area.
     */
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private InfoWindowAdapter infoWindowAdapter;
    private View infoWindow;

    AMap(FrameLayout view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.applyTo(camera);
    }

    public CameraPosition getCameraPosition() { return camera; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this::showInfoWindow);
        markers.add(marker);
        return marker;
    }

    /** The markers added so far. */
    public List<Marker> getMapScreenMarkers() { return new ArrayList<>(markers); }

    private void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window == null) {
            TextView title = new TextView(view.getContext());
            title.setText(marker.getTitle());
            window = title;
        }
        hideInfoWindow();
        infoWindow = window;
        view.addView(window, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private void hideInfoWindow() {
        if (infoWindow != null) view.removeView(infoWindow);
        infoWindow = null;
    }

    /** Removes every marker and the info window. */
    public void clear() {
        hideInfoWindow();
        markers.clear();
    }

    void destroy() {
        clear();
    }
}
