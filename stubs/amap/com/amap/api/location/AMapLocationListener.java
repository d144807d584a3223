// Stand-in for the AMap location SDK (com.amap.api.location): the real client needs a device and network, which the
// JVM host lacks. It reports the position held in AMapLocationClient.testLocation. Only the members the app calls.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
