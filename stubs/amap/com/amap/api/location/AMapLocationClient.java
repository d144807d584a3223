// Stand-in for the AMap location SDK (com.amap.api.location): the real client needs a device and network, which the
// JVM host lacks. It reports the position held in AMapLocationClient.testLocation. Only the members the app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * startLocation() delivers {@link #testLocation} to the listener on the main looper (one fix per start); when it
 * is null, a fix with error code 12 (no location available) is delivered instead.
 */
public class AMapLocationClient {
    /** The position every client reports: the one setting of this stand-in (default: Hangzhou, Yuhang). */
    public static AMapLocation testLocation = defaultLocation();

    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationListener(AMapLocationListener listener) { this.listener = listener; }
    public void setLocationOption(AMapLocationClientOption option) { this.option = option; }

    public void startLocation() {
        started = true;
        // Posts one fix per start even when onceLocation is false, whereas the AMap client in
        // continuous mode keeps reporting fixes at its interval until stopLocation.
        main.post(() -> {
            if (!started || listener == null) return;
            if (option.isOnceLocation()) started = false;
            AMapLocation fix = testLocation;
            if (fix == null) {
                fix = new AMapLocation("lbs");
                fix.setErrorCode(12);
                fix.setErrorInfo("no location available");
            }
            listener.onLocationChanged(fix);
        });
    }

    public void stopLocation() { started = false; }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private static AMapLocation defaultLocation() {
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(30.39);
        fix.setLongitude(120.3);
        fix.setAdCode("330110");
        fix.setProvince("浙江省");
        fix.setCity("杭州市");
        fix.setDistrict("余杭区");
        fix.setAddress("浙江省杭州市余杭区");
        return fix;
    }
}
