// Stand-in for the Baidu location SDK (outside service): fixes come from Android's LocationManager, addresses from android.location.Geocoder.
package com.baidu.location;

import java.util.List;

public class BDLocation {
    /** GPS 定位结果 */
    public static final int TypeGpsLocation = 61;
    /** 无法获取有效定位依据（没有任何定位来源的结果） */
    public static final int TypeCriteriaException = 62;
    /** 网络定位结果 */
    public static final int TypeNetWorkLocation = 161;
    /** 服务端定位失败 */
    public static final int TypeServerError = 167;

    /**
     * These fields are package-private and are set only by this package's LocationClient, whereas
     * the SDK's BDLocation also has public setters such as setLocType and setLatitude.
     */
    int locType;
    double latitude;
    double longitude;
    float radius;
    Address address = new Address(null, null, null, null, null);
    String locationDescribe;
    List<Poi> poiList;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getStreet() {
        return address.street;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
