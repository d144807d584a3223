// Stand-in for the AMap location SDK (com.amap.api.location): the real client needs a device and network, which the
// JVM host lacks. It reports the position held in AMapLocationClient.testLocation. Only the members the app calls.
package com.amap.api.location;

import android.location.Location;

/** A position fix with its area fields; errorCode 0 means success. */
public class AMapLocation extends Location {
    private String adCode, address, province, city, district, errorInfo = "success";
    private int errorCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
}
